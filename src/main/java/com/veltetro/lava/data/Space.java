/*
 * Space models a space with its members, roles, channels and the current user's membership. It
 * also derives display strings, identity checks and channel choices from those fields. Equality
 * and hashing use only id. getFeedChanel lazily caches the first channel of type 3.
 * getChannelPermissionValue looks up per-channel values in the current user's SpaceMember.
 * getCurrentChannel works from application-wide state and PrefsHelper rather than from this
 * object's id. Parceling writes and reads fields in a fixed shared order, but showType,
 * create_rank and status are not included.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.PrefsHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Space implements Parcelable {
    private long id;
    private String cover_url;
    private String name;
    /**
     * May be null. getTopicName handles that case by returning an empty string.
     */
    private Topic topic;
    private long member_count;
    private long feed_count;    //feed数量
    private long online_count;  //在线人数
    private String description; //介绍
    private String background_url;
    /**
     * Kept as a raw int and only passed through its accessors and the parcel.
     */
    private int is_private;
    private int allow_anonymous;//（0-否；1-是）
    private UserSetting user_setting;
    private List<User> latest_members;//最新加入的成员
    /**
     * isCreator prefers this member's uid. creator_id is consulted only when this is null.
     */
    private SpaceMember creator;
    /**
     * This is the raw flag. isJoined also returns true for the official space, whatever this value
     * is.
     */
    private boolean joined;
    private SpaceMember me;
    private long creator_id;
    private List<Role> roles;
    private String welcome_msg;
    private List<Channel> channels;
    private List<SpaceMember> members;

    /**
     * Set by the int constructor and its setter but not parceled, so an unparceled Space has
     * showType 0.
     */
    private int showType;
    /**
     * Neither create_rank nor status is written to the parcel, so both come back as 0 after
     * unparceling.
     */
    private long create_rank; // 创建排名
    private int status;
    private boolean isChecked;
    private int position;

    /**
     * Lazily filled by getFeedChanel and restored from the parcel, so a cached value survives
     * unparceling.
     */
    private Channel feedChanel; // feed频道

    /**
     * Only showType is set here. id stays 0 and all lists and objects stay null.
     */
    public Space(int showType) {
        this.showType = showType;
    }
    /**
     * Builds a Space holding only an id. That is enough for equals and hashCode, which compare
     * nothing else.
     */
    public Space(long spaceId) {
        this.id = spaceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //话题
    public Topic getTopic() {
        return topic;
    }

    /**
     * Returns "" when there is no topic. Otherwise it passes the topic name through
     * ToastUtils.getSafeString.
     */
    public String getTopicName() {
        if (topic != null) {
            return ToastUtils.getSafeString(topic.getTopic_name());
        }

        return "";
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public long getMember_count() {
        return member_count;
    }

    /**
     * Both display counts hand the raw long to AppUtils.formatCount, member_count here and
     * feed_count in getDisplayPosterCount.
     */
    public String getDisplayMemberCount() {
        return AppUtils.formatCount(member_count);
    }

    public void setMember_count(long member_count) {
        this.member_count = member_count;
    }

    public long getFeed_count() {
        return feed_count;
    }

    public String getDisplayPosterCount(){
        return AppUtils.formatCount(feed_count);
    }

    public void setFeed_count(long feed_count) {
        this.feed_count = feed_count;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    /**
     * Returns null when no creator member is set, rather than throwing.
     */
    public User getCreator() {
        return creator == null ? null : creator.getUser();
    }

    public SpaceMember getCreatorSpaceMember() {
        return creator;
    }

    public void setCreator(SpaceMember creator) {
        this.creator = creator;
    }

    /**
     * For example, a Space whose id equals OFFICIAL_ID reports true here even when joined is
     * false.
     */
    public boolean isJoined() {
        return joined || isOfficalFeedBack();
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    public void setAllow_anonymous(int allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
    }

    public UserSetting getUser_setting() {
        return user_setting;
    }

    public void setUser_setting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    public List<User> getLatest_members() {
        return latest_members;
    }

    public void setLatest_members(List<User> latest_members) {
        this.latest_members = latest_members;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public SpaceMember getMe() {
        return me;
    }

    public void setMe(SpaceMember me) {
        this.me = me;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getWelcome_msg() {
        return welcome_msg;
    }

    public void setWelcome_msg(String welcome_msg) {
        this.welcome_msg = welcome_msg;
    }

    public List<SpaceMember> getMembers() {
        return members;
    }

    public void setMembers(List<SpaceMember> members) {
        this.members = members;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Compares against CCApplication's uid. A present creator member decides alone, even when
     * creator_id is set. Otherwise a positive creator_id is compared. When creator is null and
     * creator_id is 0 or negative, the answer is false.
     */
    public boolean isCreator(){
        if (creator != null){
            return creator.getUid() == CCApplication.getInstance2().getUid();
        }
        if (creator_id > 0){
            return creator_id == CCApplication.getInstance2().getUid();
        }
        return false;
    }

    /**
     * Two Spaces are equal when their ids match, whatever their other fields hold. A null or
     * non-Space argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof Space){
            if(obj == this){
                return true;
            }
            return ((Space)obj).id == id;
        }
        return false;
    }

    /**
     * Hashes only id, matching equals, so Spaces with the same id land in the same hash bucket in
     * sets and maps.
     */
    @Override
    public int hashCode() {
        return new Long(id).hashCode();
    }

    /**
     * Checks id against the OFFICIAL_ID constant. isJoined relies on this check.
     */
    public boolean isOfficalFeedBack(){
        return id == OFFICIAL_ID;
    }

    public boolean isAllowAnonymous(){
        return allow_anonymous == 1;
    }

    /**
     * Fixed id that isOfficalFeedBack compares against. The trailing l makes the literal a long.
     */
    public static final long OFFICIAL_ID = 815879544510611456l;

    /**
     * Reads must match writeToParcel exactly in order and type. Nested objects use their own class
     * loaders, and lists are rebuilt through each element type's CREATOR.
     */
    protected Space(Parcel in) {
        id = in.readLong();
        cover_url = in.readString();
        name = in.readString();
        topic = in.readParcelable(Topic.class.getClassLoader());
        member_count = in.readLong();
        feed_count = in.readLong();
        description = in.readString();
        is_private = in.readInt();
        creator = in.readParcelable(SpaceMember.class.getClassLoader());
        me = in.readParcelable(SpaceMember.class.getClassLoader());
        roles = in.createTypedArrayList(Role.CREATOR);
        channels = in.createTypedArrayList(Channel.CREATOR);
        joined = in.readByte() != 0;
        background_url = in.readString();
        allow_anonymous = in.readInt();
        user_setting = in.readParcelable(UserSetting.class.getClassLoader());
        latest_members = in.createTypedArrayList(User.CREATOR);
        creator_id = in.readLong();
        isChecked = in.readByte() != 0;
        feedChanel = in.readParcelable(Channel.class.getClassLoader());
        online_count = in.readLong();
        welcome_msg = in.readString();
        members = in.createTypedArrayList(SpaceMember.CREATOR);
        position = in.readInt();
    }

    public static final Creator<Space> CREATOR = new Creator<Space>() {
        @Override
        public Space createFromParcel(Parcel in) {
            return new Space(in);
        }

        @Override
        public Space[] newArray(int size) {
            return new Space[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cover_url);
        dest.writeString(name);
        dest.writeParcelable(topic, flags);
        dest.writeLong(member_count);
        dest.writeLong(feed_count);
        dest.writeString(description);
        dest.writeInt(is_private);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(me, flags);
        dest.writeTypedList(roles);
        dest.writeTypedList(channels);
        dest.writeByte((byte) (joined ? 1 : 0));
        dest.writeString(background_url);
        dest.writeInt(allow_anonymous);
        dest.writeParcelable(user_setting, flags);
        dest.writeTypedList(latest_members);
        dest.writeLong(creator_id);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeParcelable(feedChanel, flags);
        dest.writeLong(online_count);
        dest.writeString(welcome_msg);
        dest.writeTypedList(members);
        dest.writeInt(position);
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Scans channels only while no feed channel is cached. It stores the first channel whose type
     * is 3 and stops there. Once cached, later changes to channels do not update it unless
     * setFeedChanel is called. With no match it stays null and the scan repeats on the next call.
     */
    public Channel getFeedChanel() {
        if (feedChanel == null && AppUtils.isNotEmpty(channels)) {
            for (Channel chanel : channels) {
                if (chanel.getType() == 3) {
                    this.feedChanel = chanel;
                    break;
                }
            }
        }

        return feedChanel;
    }

    /**
     * Linear search by channel id. Returns null when channels is null, empty or has no match.
     */
    public Channel getChannel(long id) {
        if (AppUtils.isNotEmpty(channels)) {
            for (Channel chanel : channels) {
                if (chanel.getId() == id) {
                    return chanel;
                }
            }
        }
        return null;
    }

    /**
     * 上次查看的频道
     */
    public Channel getCurrentChannel() {

        // This local comes from CCApplication and hides the cached field, so every return below
        // uses the application's feed channel rather than this Space's.
        Channel feedChanel = CCApplication.getInstance2().getFeedChannel();
        // The value is stored under CCApplication's current space id, not this object's id. It is
        // compared with and overwritten by channel ids, so it holds the last chosen channel id.
        long chosenSpaceId = PrefsHelper.getChooseCurrentSpaceId(CCApplication.getInstance2().getCurrentSpaceId());

        // A stored 0 means no channel has been chosen yet. The application feed channel is then
        // stored and returned.
        if (chosenSpaceId == 0) { // 没选过
            PrefsHelper.setChooseCurrentSpaceId(CCApplication.getInstance2().getCurrentSpaceId(), feedChanel.getId());
            return feedChanel;
        } else {
            Channel chosenChannel = null;
            // Looks for the stored channel id among this Space's own channels. A null or empty
            // list leaves chosenChannel null.
            if (channels != null && !channels.isEmpty()) {
                for (Channel channel : channels) {
                    if (chosenSpaceId == channel.getId()) {
                        chosenChannel = channel;
                        break;
                    }
                }
            }

            // 能找到同时有权限，就返回该频道
            if (chosenChannel != null && BitMaskUtils.hasFlag80000(CCApplication.getInstance2().getPermission(chosenChannel.getId()))) {
                // The choice is written back only when the channel exists here and its permission
                // value passes BitMaskUtils.hasFlag80000.
                PrefsHelper.setChooseCurrentSpaceId(CCApplication.getInstance2().getCurrentSpaceId(), chosenChannel.getId());
                return chosenChannel;
            } else { // 默认返回 feedChannel
                // Any failure, either an unknown id or a failed permission check, resets the
                // stored choice to the application feed channel, so the next call takes this
                // branch directly.
                PrefsHelper.setChooseCurrentSpaceId(CCApplication.getInstance2().getCurrentSpaceId(), feedChanel.getId());
                return feedChanel;
            }
        }
    }

    public void setFeedChanel(Channel feedChanel) {
        this.feedChanel = feedChanel;
    }

    /**
     * Returns 0 when no channel of type 3 exists. Each call to getFeedChanel may rescan the list
     * while nothing is cached.
     */
    public long getFeedChanelId() {
        return getFeedChanel() != null ? getFeedChanel().getId() : 0;
    }

    public long getOnline_count() {
        return online_count;
    }

    public void setOnline_count(long online_count) {
        this.online_count = online_count;
    }

    public String getOnline_countStr() {
        // Formats the count with AppUtils.formatCount and inserts it into the online_count string
        // resource. getOnline_countStrStory does the same with a different resource.
        return BaseApplication.getInstance().getString(R.string.online_count, AppUtils.formatCount(online_count));
    }

    public String getOnline_countStrStory() {
        return BaseApplication.getInstance().getString(R.string.online_count_story, AppUtils.formatCount(online_count));
    }

    /**
     * Looks up the permission for the feed channel's id. With no feed channel that id is 0, which
     * usually yields -1 unless the map has a key 0.
     */
    public long getFeedChannelPermissionValue() {
        return getChannelPermissionValue(getFeedChanelId());
    }

    /**
     * Returns -1 in three cases: the current user has no SpaceMember, the member's map is null, or
     * the channel id is not a key. Otherwise it returns the mapped value.
     */
    public long getChannelPermissionValue(long channedId) {
        SpaceMember myMember = getMe();
        if (myMember == null) {
            return -1;
        }
        Map<Long, Long> otherPermissions = myMember.getPermissions();
        if (otherPermissions == null) {
            return -1;
        }
        // For example, with permissions {5: 7}, channel 5 gives 7 and channel 6 gives -1.
        // containsKey runs before get so that an absent key returns -1 rather than null.
        return otherPermissions.containsKey(channedId) ? otherPermissions.get(channedId) : -1;
    }

    public long getCreate_rank() {
        return create_rank;
    }

    public void setCreate_rank(long create_rank) {
        this.create_rank = create_rank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
