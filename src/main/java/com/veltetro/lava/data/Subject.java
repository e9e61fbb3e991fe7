/*
 * Models a topic within a space: name, description, banner, bonus data, recent participants,
 * participant count, type, creator and owning space. Several methods read application-wide state
 * from CCApplication: the space lookup, the current user code and a string resource. The Space is
 * looked up by space_id on first use and cached. Only part of the fields go into the Parcel, so a
 * copy read back keeps ids, text, banner, recent users, count and channel, and loses the rest.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Subject implements Parcelable {
    private long id;
    private String name;
    private String description;

    private float bonus;
    private String banner_url;
    private long bannerUrlId;
    private long space_id;

    private List<SpaceMember> latest_users;     //最近参与人员名单
    private long user_count;                    //参与人数统计
    private long expire_time;                   //红包专题过期时间
    private long bonus_rank_limit;
    private long channel_id;

    private long feed_id;
    private int joined;                         // 是否参加了
    private int type;                           //专题类型
    private SpaceMember creator;                //创建者
    private Space space;                        //所属空间

    public Subject() {}

    public Subject(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Prefixes the name with "#"; a null name gives "#null".
     */
    public String getDisplayName() {
        return "#" + name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public long getBannerUrlId() {
        return bannerUrlId;
    }

    public void setBannerUrlId(long bannerUrlId) {
        this.bannerUrlId = bannerUrlId;
    }

    public List<SpaceMember> getLatest_users() {
        return latest_users;
    }

    /**
     * Builds avatar URLs from latest_users in list order, stopping early based on userNum. When
     * latest_users is null it returns the shared immutable empty list, so callers must not add to
     * the result.
     */
    public List<String> getLatest_userHeads(int userNum) {
        if (latest_users != null) {
            List<String> urls = new ArrayList<>();
            int index = 0;
            for (SpaceMember member : latest_users) {
                urls.add(member.getAvatar_url());
                if(index >= userNum) {
                    break;
                }
                index++;
            }
            return urls;
        } else {
            return Collections.EMPTY_LIST;
        }
    }

    public long getUser_count() {
        return user_count;
    }

    public void setUser_count(long user_count) {
        this.user_count = user_count;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    /**
     * Formats user_count with AppUtils.formatCount and puts it into the subject_member_count
     * string resource.
     */
    public String getMemberCountStr() {
        return CCApplication.getInstance().getString(R.string.subject_member_count, AppUtils.formatCount(getUser_count()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, description, banner, space_id, bannerUrlId, latest users, user_count and
     * channel_id only. Bonus, expire time, bonus rank limit, feed_id, joined, type, creator and
     * space are left out, so after a round trip isHongBao returns false and getSpace falls back to
     * a lookup by space_id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.banner_url);
        dest.writeLong(this.space_id);
        dest.writeLong(this.bannerUrlId);
        dest.writeTypedList(this.latest_users);
        dest.writeLong(this.user_count);
        dest.writeLong(this.channel_id);
    }

    /**
     * Reads in the same order as writeToParcel; the recent users are rebuilt through
     * SpaceMember.CREATOR.
     */
    protected Subject(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.banner_url = in.readString();
        this.space_id = in.readLong();
        this.bannerUrlId = in.readLong();
        this.latest_users = in.createTypedArrayList(SpaceMember.CREATOR);
        this.user_count = in.readLong();
        this.channel_id = in.readLong();
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    /**
     * Only the value 1 counts as joined; 0 or any other value reads as false.
     */
    public boolean isJoined() {
        return joined == 1;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 1 marks the red-packet kind of subject; every other type returns false.
     */
    public boolean isHongBao() {
        return getType() == 1;
    }

    public long getBonus_rank_limit() {
        return bonus_rank_limit;
    }

    public void setBonus_rank_limit(long bonus_rank_limit) {
        this.bonus_rank_limit = bonus_rank_limit;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Looks the Space up by space_id on first use and caches it. A null result is not cached, so
     * the lookup runs again on the next call.
     */
    public Space getSpace() {
        if (space == null) {
            space = CCApplication.getInstance().getSpaceById(space_id);
        }

        return space;
    }

    /**
     * Returns an empty string when no Space can be found for space_id.
     */
    public String getSpaceName() {
        return getSpace() == null ? "" : getSpace().getName();
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public SpaceMember getCreator() {
        return creator;
    }

    public void setCreator(SpaceMember creator) {
        this.creator = creator;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    /**
     * True only when a creator is set and its uid equals the current user code from the
     * application.
     */
    public boolean isMine() {
        return creator != null
                && creator.getUid() == CCApplication.getInstance().getUcode();
    }

    /**
     * Only red-packet subjects can expire. expire_time is compared with the current epoch
     * milliseconds, so an expire_time of 0 on such a subject always reads as expired.
     */
    public boolean isHongBaoExired() {
        return isHongBao() && expire_time < System.currentTimeMillis();
    }
}
