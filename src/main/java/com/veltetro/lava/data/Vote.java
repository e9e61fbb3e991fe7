/*
 * Holds a poll attached to a feed, with its options and the ids of the options the current user
 * already picked, and turns raw fields into display text and colours through the application's
 * string resources. isExpired drives both the status text and its colour, and an expire_time of 0
 * means there is no deadline. getTotalOptionCount computes a total once and caches it in
 * totalOptionCount, so later changes to options or vote_count are not reflected. parseExtendData
 * marks options as selected from voted_options and needs options to be set first.
 */
package com.veltetro.lava.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;

import java.util.List;

public class Vote {
    private long id = 0;
    private String content;
    private long voteImgId;
    /**
     * 0 means single choice in getStatusStr and getTotalOptionCount; any other value is treated as
     * multiple choice.
     */
    private int allow_multi;
    private long expire_time;
    private int allow_anonymous;
    private int required_option;
    private List<VoteOption> options;
    private List<String> voted_options;
    private ImageInfo image;
    private long vote_count;
    /**
     * Starts at -1 and only changes through setType.
     */
    private int type = -1;
    private long totalOptionCount = -1; // -1 until computed

    private long feed_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public List<String> getVoted_options() {
        return voted_options;
    }

    public void setVoted_options(List<String> voted_options) {
        this.voted_options = voted_options;
    }

    public String getVoteImg() {
        // Gives an empty string rather than null when no image is attached.
        return image == null ? "" : image.getImg_url();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getStatusStr() {
        if (isExpired()) {
            return BaseApplication.getInstance().getString(R.string.vote_end);
        } else {
            // The voting string takes the choice-mode label as its format argument, and single
            // choice is chosen only when allow_multi is exactly 0.
            return BaseApplication.getInstance().getString(R.string.voting, allow_multi == 0 ? BaseApplication.getInstance().getString(R.string.single_choice) : BaseApplication.getInstance().getString(R.string.multi_choice));
        }
    }

    public String getExpire_timeStr() {
        // An expire_time of 0 shows the no-deadline text; any other value is formatted by
        // ToastUtils.formatTime and inserted into the deadline string.
        return expire_time == 0 ? BaseApplication.getInstance().getString(R.string.long_time_valid) : BaseApplication.getInstance().getString(R.string.dead_line_time, ToastUtils.formatTime(getExpire_time()));
    }

    public int getStatusStrColorRes() {
        return isExpired() ? R.color.color_expired : R.color.color_normal;
    }

    public boolean isExpired() {
        // Compared with System.currentTimeMillis, so expire_time is read as epoch milliseconds; 0
        // or a negative value never expires, e.g. expire_time 0 gives false at any time.
        return System.currentTimeMillis() > expire_time && expire_time > 0;
    }

    public String getTitile() {
        return content;
    }

    public String getVotedNumberStr() {
        return BaseApplication.getInstance().getString(R.string.voted_number, vote_count);
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getVote_count() {
        return vote_count;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }

    public long getVoteImgId() {
        return voteImgId;
    }

    public void setVoteImgId(long voteImgId) {
        this.voteImgId = voteImgId;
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

    public long getTotalOptionCount() {
        // Computed on the first call only, then the cached value is returned even if options or
        // vote_count change later.
        if (totalOptionCount == -1) {
            // With single choice, or when options is null, the total is vote_count as is.
            if (allow_multi == 0) {
                totalOptionCount = vote_count;
            } else if (options == null) {
                totalOptionCount = vote_count;
            } else {
                // With multiple choice the per-option counts are summed, e.g. options with 3, 5
                // and 2 votes give 10 even if vote_count is 6.
                totalOptionCount = 0;
                for (VoteOption optionEntity : options) {
                    totalOptionCount += optionEntity.getVote_count();
                }
            }
        }
        return totalOptionCount;
    }

    public boolean isMeVoted() {
        return AppUtils.isNotEmpty(voted_options);
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void parseExtendData() {
        if (AppUtils.isNotEmpty(voted_options)) {
            // options is iterated without a null check, so it must be set whenever voted_options
            // has entries.
            for (VoteOption option : options) {
                // voted_options holds ids as text, so the numeric id is turned into its decimal
                // string first, e.g. id 42 matches "42"; selection is only ever set to true here,
                // never cleared.
                if (voted_options.contains("" + option.getId())) {
                    option.setSelected(true);
                }
            }
        }
    }
}
