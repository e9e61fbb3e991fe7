/*
 * Holds a poll being composed locally, with options as plain strings, and converts it into a Vote
 * through toLFeedVote. required_option starts at 1 and the other settings start at their zero
 * values. Unlike Vote, its isExpired treats an expire_time of 0 as already past.
 */
package com.veltetro.lava.data;

import java.util.ArrayList;
import java.util.List;

public class VoteLocal {
    private String content;
    private long img_id;
    private int allow_multi;
    private long expire_time;
    private int allow_anonymous;
    private int required_option = 1;
    private List<String> options;
    private String voteImg;


    public VoteLocal() {

    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getVoteImg() {
        return voteImg;
    }

    public void setVoteImg(String voteImg) {
        this.voteImg = voteImg;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isExpired() {
        // No zero check here, so an unset expire_time of 0 counts as expired, whereas Vote treats
        // 0 as no deadline.
        return System.currentTimeMillis() > expire_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public int getAllow_multi() {
        return allow_multi;
    }

    public void setAllow_multi(int allow_multi) {
        this.allow_multi = allow_multi;
    }

    public int getRequired_option() {
        return required_option;
    }

    public void setRequired_option(int required_option) {
        this.required_option = required_option;
    }

    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    public void setAllow_anonymous(int allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
    }

    /**
     * Copies content, deadline, options, required option count and the multi flag into a new Vote;
     * img_id and allow_anonymous are left out, and the Vote keeps id 0 and vote_count 0.
     */
    public Vote toLFeedVote() {
        Vote vote = new Vote();
        vote.setContent(content);
        vote.setExpire_time(expire_time);
        vote.setOptions(getViteOptions());
        vote.setRequired_option(required_option);
        vote.setAllow_multi(allow_multi);
        // Always attaches an ImageInfo built from voteImg, even when voteImg is null.
        vote.setImage(new ImageInfo(voteImg));
        return vote;
    }

    /**
     * Wraps each option string in a new VoteOption with default id 0 and no votes; the loop throws
     * if options is null.
     */
    private List<VoteOption> getViteOptions() {
        List<VoteOption> result = new ArrayList<>();
        for (String s : options) {
            result.add(new VoteOption(s));
        }
        return result;
    }
}
