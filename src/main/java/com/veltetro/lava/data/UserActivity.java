/*
 * UserActivity is one activity entry, with a numeric type and a list of acting members. Depending
 * on the type it also carries the feed, comment, role or channel it refers to.
 * getRichActivityTitle picks the text by type: 8 and 10 are notices that your feed was deleted, 21
 * and 22 build role messages, and 41 and 42 are report messages. Any other type gives the linked
 * actor names followed by getActivityAction. getUsersName lists at most AGRRCOUNT actors. When
 * aggregate_count is above that limit, the templates also show the total count. Every string is
 * read from resources through BaseApplication.getInstance().
 */
package com.veltetro.lava.data;

import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;

import java.util.List;

public class UserActivity {

    private long id;
    private int type;
    private List<SpaceMember> members;
    private Feed feed;
    private Comment comment;
    private long aggregate_count;
    private Comment target_comment;
    private long space_id;
    private long channel_id;
    private long update_time;
    private Role role;//21 and 22
    private SpaceMember target_member;
    private String channel_name;//21 and 22

    /**
     * Serves as both the most names listed and the count threshold. With aggregate_count 5 and
     * three members, only two names appear and the count 5 is added. With aggregate_count 2, no
     * count is shown.
     */
    private static final int AGRRCOUNT = 2;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SpaceMember> getMembers() {
        return members;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public long getAggregate_count() {
        return aggregate_count;
    }

    public void setAggregate_count(long aggregate_count) {
        this.aggregate_count = aggregate_count;
    }

    public String getActivityTitle() {
        // Plain text with no link wrapping. For types where getActivityAction returns "", the
        // result is just the names and a trailing space.
        String str = getUsersName() + " " + getActivityAction();
        return str;
    }

    public String getRichActivityTitle() {
        // Checks the whole-message types first, since those need a different sentence layout than
        // names followed by an action.
        if (type == 8) {
            return BaseApplication.getInstance().getString(R.string.your_feed_is_delted, getFeedTypeStr());
        } else if (type == 10) {
            return BaseApplication.getInstance().getString(R.string.your_feed_is_report_delted, getFeedTypeStr());
        } else if (type == 21) {
            return getRoleAssignStr();
        } else if (type == 22) {
            return getRoleRevokeStr();
        } else if (type == 41) {
            // The count suffix is added after the names only when more than AGRRCOUNT users
            // reported, for example aggregate_count 3.
            return BaseApplication.getInstance().getString(R.string.this_feed_report_by, getFeedTypeStr(),
                    getUsersName() + (aggregate_count > AGRRCOUNT ? BaseApplication.getInstance().getString(R.string.dot_nunber_ren, aggregate_count) : ""));
        } else if (type == 42) {
            return BaseApplication.getInstance().getString(R.string.this_user_report_by, getReportedUserName(),
                    getUsersName() + (aggregate_count > AGRRCOUNT ? BaseApplication.getInstance().getString(R.string.dot_nunber_ren, aggregate_count) : ""));
        } else {
            // Names pass through AppUtils.wrapLink with an empty second argument and the b1a
            // colour resource before the action text is appended.
            String str = AppUtils.wrapLink(getUsersName(), "", R.color.b1a) + " " + getActivityAction();
            return str;
        }
    }

    /**
     * A null role gives "". Role type 2 uses the space-admin text, type 4 uses the channel-admin
     * text with channel_name, and any other type inserts the role's own name.
     */
    private String getRoleAssignStr() {
        if (role == null) {
            return "";
        }
        if (role.getType() == 2) {
            return BaseApplication.getInstance().getString(R.string.role_space_admin_assigned_activity);
        } else if (role.getType() == 4) {
            return BaseApplication.getInstance().getString(R.string.role_channel_admin_assigned_activity,
                    ToastUtils.nonNull(channel_name));
        } else {
            return BaseApplication.getInstance().getString(R.string.role_assigned_activity,
                    ToastUtils.nonNull(role.getName()));
        }
    }

    /**
     * Same branches as getRoleAssignStr, with the revoked texts.
     */
    private String getRoleRevokeStr() {
        if (role == null) {
            return "";
        }
        if (role.getType() == 2) {
            return BaseApplication.getInstance().getString(R.string.role_space_admin_revoked_activity);
        } else if (role.getType() == 4) {
            return BaseApplication.getInstance().getString(R.string.role_channel_admin_revoked_activity,
                    ToastUtils.nonNull(channel_name));
        } else {
            return BaseApplication.getInstance().getString(R.string.role_revoked_activity,
                    ToastUtils.nonNull(role.getName()));
        }
    }

    /**
     * Always returns the same resource string and does not read target_member.
     */
    private String getReportedUserName() {
        return BaseApplication.getInstance().getString(R.string.this_user);
    }

    public String getFeedTypeStr() {
        return feed == null ? "" : feed.getTypeStr();
    }

    public User getFirstUser() {
        // Returns the first member's user, or null when AppUtils.isNotEmpty rejects members.
        if (AppUtils.isNotEmpty(members)) {
            return this.members.get(0).getUser();
        } else {
            return null;
        }
    }

    /**
     * Stops after AGRRCOUNT names and puts "、" between them, for example members A, B and C give
     * "A、B".
     */
    public String getUsersName() {
        if (AppUtils.isNotEmpty(members)) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (SpaceMember m : this.members) {
                if (count >= AGRRCOUNT) {
                    break;
                }
                if (count > 0) {
                    builder.append("、");
                }
                builder.append(m.getDispalyNameInSapce());
                count++;
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Type 1 calls getFeed().getActivityStr() with no null check, so it needs a non-null feed.
     * Types 3 and 6 append "：" and the comment text only when the comment has content. Types 2, 4,
     * 7 and 9 switch to the "more" template with the count when aggregate_count is above
     * AGRRCOUNT. Types 8, 10, 21, 22, 41, 42 and unknown types return "".
     */
    public String getActivityAction() {
        if (type == 1) {
            return getFeed().getActivityStr();
        } else if (type == 2) {
            if (aggregate_count > AGRRCOUNT) {
                return BaseApplication.getInstance().getString(R.string.join_circle_more, aggregate_count);
            } else {
                return BaseApplication.getInstance().getString(R.string.joined_circle);
            }
        } else if (type == 3) {
            return BaseApplication.getInstance().getString(R.string.comment_feed, getFeedTypeStr(),
                    (comment == null || TextUtils.isEmpty(comment.getContent())) ? "" : "：" + comment.getContent());
        } else if (type == 4) {
            if (aggregate_count > AGRRCOUNT) {
                return BaseApplication.getInstance().getString(R.string.like_feed_more, aggregate_count, getFeedTypeStr());
            } else {
                return BaseApplication.getInstance().getString(R.string.like_feed, getFeedTypeStr());
            }
        } else if (type == 5) {
            return BaseApplication.getInstance().getString(R.string.just_follow);
        } else if (type == 6) {
            return BaseApplication.getInstance().getString(R.string.reply_comment,
                    (comment == null || TextUtils.isEmpty(comment.getContent())) ? "" : "：" + comment.getContent());
        } else if (type == 7) {
            if (aggregate_count > AGRRCOUNT) {
                return BaseApplication.getInstance().getString(R.string.like_comment_more, aggregate_count);
            } else {
                return BaseApplication.getInstance().getString(R.string.like_comment);
            }
        } else if (type == 9) {
            if (aggregate_count > AGRRCOUNT) {
                return BaseApplication.getInstance().getString(R.string.take_vote_more, aggregate_count);
            } else {
                return BaseApplication.getInstance().getString(R.string.take_vote);
            }
        } else {
            return "";
        }
    }

    public long getTime() {
        // Returns update_time, the same value as getUpdate_time.
        return update_time;
    }

    public Comment getTarget_comment() {
        return target_comment;
    }

    public long getSpaceId() {
        // Returns space_id, the same value as getSpace_id.
        return space_id;
    }

    public void setMembers(List<SpaceMember> members) {
        this.members = members;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public void setTarget_comment(Comment target_comment) {
        this.target_comment = target_comment;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public SpaceMember getTarget_member() {
        return target_member;
    }

    public void setTarget_member(SpaceMember target_member) {
        this.target_member = target_member;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
