/*
 * One poll option with its text, vote count, avatar URLs, a display percent and a selected flag.
 * The only constructor takes the description; every other field is set afterwards, and isSelected
 * is set by Vote.parseExtendData when this option's id appears in the vote's voted options.
 */
package com.veltetro.lava.data;

import java.util.List;

public class VoteOption {
    /**
     * Matched as decimal text against Vote's voted_options.
     */
    private long id;
    private long vote_id;
    private String option_desc;
    private long vote_count;
    private List<String> avatar_urls;
    private boolean isSelected = false;
    /**
     * Only stored here; nothing shown derives it from vote_count.
     */
    private int percent;

    public VoteOption(String option_desc){
        this.option_desc = option_desc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOption_desc() {
        return option_desc;
    }

    public void setOption_desc(String option_desc) {
        this.option_desc = option_desc;
    }

    public long getVote_count() {
        return vote_count;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getVote_id() {
        return vote_id;
    }

    public void setVote_id(long vote_id) {
        this.vote_id = vote_id;
    }

    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
