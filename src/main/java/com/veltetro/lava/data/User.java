/*
 * User holds one user's profile and is filled in one of three ways: from a CommonUser, whose
 * extend JSON goes through parseExtendData; from the all-fields constructor; or from a Parcel. The
 * relation field is a bit mask that the RELATION_* constants read and change. Display helpers
 * build coloured HTML name fragments, a localized gender label, an age from the birth year and a
 * Calendar from the birthday string. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. header_type, has_pwd, relation, extend, show_follow and show_follower
 * are not parceled, so they come back as false, 0 or null.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.greendb.R;
import com.veltetro.http.model.CommonUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class User extends DBDataModel implements Parcelable {

    private long uid;
    private String nick_name;
    private String avatar_url;
    private int ucode;
    private int status;
    private String birthday;
    private int gender;
    private long topic_count;
    private long circle_count;
    private long follow_count;
    private long follower_count;
    private String mobile;
    private String cover_url;
    private String signature;
    private String area;
    private int header_type;
    private boolean has_pwd;
    private int relation;
    private UserExtend extend;
    private boolean show_follow;
    private boolean show_follower;
    private String constellation;

    public User() {
    }

    /**
     * Sets only header_type and nick_name, so uid, the counts and relation stay 0 and the strings
     * stay null.
     */
    public User(int header_type, String nick_name) {
        this.header_type = header_type;
        this.nick_name = nick_name;
    }

    /**
     * The counts, relation, has_pwd and the show_follow/show_follower flags come from the extend
     * JSON and are set only when it is present.
     */
    public User(CommonUser ser) {
        super();
        this.uid = ser.getUid();
        this.nick_name = ser.getNick_name();
        this.avatar_url = ser.getAvatar_url();
        this.status = ser.getStatus();
        this.ucode = ser.getUcode();
        this.status = ser.getStatus();
        this.gender = ser.getGender();
        this.birthday = ser.getBirthday();
        this.mobile = ser.getMobile();
        this.cover_url = ser.getCover_url();
        this.signature = ser.getSignature();
        this.constellation = ser.getConstellation();
        // An empty or null extend JSON skips parseExtendData, so the counts, relation and flags
        // keep their defaults of 0 and false.
        if (!TextUtils.isEmpty(ser.getExtendJson())) {
            UserExtend ext = ser.getExtend(UserExtend.class);
            parseExtendData(ext);
        }
        this.area = ser.getArea();
    }

    /**
     * has_pwd, show_follow, show_follower and header_type have no parameter here, so they stay
     * false or 0.
     */
    public User(long uid, String nick_name, String avatar_url, int status, int ucode, String birthday,
                int gender, String constellation, long topic_count, long circle_count, long follow_count, long follower_count,
                String mobile, int relation, String cover_url, String signature, String area) {
        super();
        this.uid = uid;
        this.nick_name = nick_name;
        this.avatar_url = avatar_url;
        this.status = status;
        this.ucode = ucode;
        this.birthday = birthday;
        this.gender = gender;
        this.constellation = constellation;
        this.topic_count = topic_count;
        this.circle_count = circle_count;
        this.follow_count = follow_count;
        this.follower_count = follower_count;
        this.mobile = mobile;
        this.relation = relation;
        this.cover_url = cover_url;
        this.signature = signature;
        this.area = area;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    @Override
    public String toString() {
        // Produces uid, nickname and avatar URL joined by colons, with a trailing colon, for
        // example "42:Ann:u:". Null fields print as "null".
        return this.uid + ":" + this.nick_name + ":" + this.avatar_url + ":";
    }

    public int getUcode() {
        return ucode;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(long topic_count) {
        this.topic_count = topic_count;
    }

    public long getCircle_count() {
        return circle_count;
    }

    public void setCircle_count(long circle_count) {
        this.circle_count = circle_count;
    }

    public long getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public long getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }

    public boolean isHas_pwd() {
        return has_pwd;
    }

    public void setHas_pwd(boolean has_pwd) {
        this.has_pwd = has_pwd;
    }

    /**
     * A null ext leaves every field unchanged. A null stats keeps the previous counts instead of
     * resetting them. relation is replaced as a whole, so bits set earlier by buddyManualy or
     * blockManualy are overwritten.
     */
    public void parseExtendData(UserExtend ext) {
        if (ext != null) {
            this.has_pwd = ext.isHas_pwd();
            this.relation = ext.getRelation();
            this.show_follow = ext.isShow_follow();
            this.show_follower = ext.isShow_follower();
            UserStats stats = ext.getStats();
            if (stats != null) {
                this.topic_count = stats.getTopic_count();
                this.circle_count = stats.getCircle_count();
                this.follow_count = stats.getFollow_count();
                this.follower_count = stats.getFollower_count();
            }
        }
    }

    /**
     * Wraps the nickname in a font tag with a fixed dark colour. A null nickname becomes the text
     * "null" inside the tag.
     */
    public String getNickNameRichText() {
        return "<font color=\"#1A1A1A\">" + getNick_name() + "</font>";
    }

    public String getReplyNickNameRichText() {
        return "<font color=\"#EB9D00\">@" + getNick_name() + "</font>";
    }

    public String getXingZuo() {
        return getConstellation();
    }

    /**
     * Only gender code 1 counts as male. Code 2 is female, and any other value, including the
     * default 0, is neither.
     */
    public boolean isMale() {
        return this.gender == 1;
    }

    /**
     * Maps 1 to the male label and 2 to the female label through the application instance, so
     * BaseApplication.getInstance() must be available. Any other code returns an empty string.
     */
    public String getDisplayGender() {
        if (gender == 1) {
            return BaseApplication.getInstance().getString(R.string.male);
        } else if (gender == 2) {
            return BaseApplication.getInstance().getString(R.string.female);
        } else {
            return "";
        }
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getHeader_type() {
        return header_type;
    }

    public void setHeader_type(int header_type) {
        this.header_type = header_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; reordering or adding a
        // field on only one side misreads every later value.
        dest.writeLong(this.uid);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar_url);
        dest.writeInt(this.status);
        dest.writeInt(this.ucode);
        dest.writeString(this.birthday);
        dest.writeInt(this.gender);
        dest.writeLong(this.topic_count);
        dest.writeLong(this.circle_count);
        dest.writeLong(this.follow_count);
        dest.writeLong(this.follower_count);
        dest.writeString(this.mobile);
        dest.writeString(this.cover_url);
        dest.writeString(this.signature);
        dest.writeString(this.area);
        dest.writeString(this.constellation);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Fields that are not parceled keep
     * their defaults.
     */
    protected User(Parcel in) {
        this.uid = in.readLong();
        this.nick_name = in.readString();
        this.avatar_url = in.readString();
        this.status = in.readInt();
        this.ucode = in.readInt();
        this.birthday = in.readString();
        this.gender = in.readInt();
        this.topic_count = in.readLong();
        this.circle_count = in.readLong();
        this.follow_count = in.readLong();
        this.follower_count = in.readLong();
        this.mobile = in.readString();
        this.cover_url = in.readString();
        this.signature = in.readString();
        this.area = in.readString();
        this.constellation = in.readString();
    }

    public boolean isBuddyOfMe() {
        // Tests one bit, for example relation 0x06 & 0x02 = 0x02 gives true, while 0x05 & 0x02 = 0
        // gives false.
        return (relation & RELATION_BUDDY_ME) == RELATION_BUDDY_ME;
    }

    /**
     * Only the year is compared: the first four characters of birthday are subtracted from the
     * current year, and month and day are ignored. A birthday of four characters or fewer, or a
     * non-numeric year, returns 0; the NumberFormatException is caught. A birth year after the
     * current year also gives 0.
     */
    public int getAge() {
        if (TextUtils.isEmpty(this.birthday)) return 0;
        // Formats only the current year, with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        try {
            String birthDateStr = this.birthday;
            String birthDay;
            Date d = new Date();
            long timeStamp = System.currentTimeMillis();
            d.setTime(timeStamp);
            String currentDateStr = format.format(d);
            if (birthDateStr != null && birthDateStr.length() > 4) {
                birthDay = birthDateStr.substring(0, 4);
                int debugThis = Integer.parseInt(currentDateStr) - Integer.parseInt(birthDay);
                if (debugThis < 0) {
                    return 0;
                }
                return debugThis;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Each flag is a separate bit (0x01, 0x02, 0x04, 0x08, 0x10), so several can be set in
     * relation at once. 0X010 is hex, that is 16.
     */
    private static final int RELATION_SELF = 0X01;
    public static final int RELATION_BUDDY_ME = 0X02;
    private static final int RELATION_BUDDY_OP = 0X04;
    private static final int RELATION_BLOCKED = 0X08;
    private static final int RELATION_STAR = 0X010;

    public boolean isBuddyBlocked() {
        return (relation & RELATION_BLOCKED) == RELATION_BLOCKED;
    }

    public boolean isSelf() {
        return (relation & RELATION_SELF) == RELATION_SELF;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Sets or clears only the buddy-me bit and leaves the others alone, for example 0x09 with true
     * gives 0x0B, and 0x0B with false gives 0x09 again.
     */
    public void buddyManualy(boolean isBuddyOfMe) {
        if (isBuddyOfMe) {
            this.relation |= RELATION_BUDDY_ME;
        } else {
            this.relation &= ~RELATION_BUDDY_ME;
        }
    }

    /**
     * Sets or clears only the blocked bit, for example 0x02 with true gives 0x0A, and clearing it
     * restores 0x02.
     */
    public void blockManualy(boolean toBlock) {
        if (toBlock) {
            this.relation |= RELATION_BLOCKED;
        } else {
            this.relation &= ~RELATION_BLOCKED;
        }
    }

    /**
     * Delegates to the Parcel constructor. newArray returns an array of the requested size filled
     * with nulls.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return parcelToUser(source);
        }

        @Override
        public User[] newArray(int size) {
            return newUserArray(size);
        }

        public User parcelToUser(Parcel source) {
            return new User(source);
        }

        public User[] newUserArray(int size) {
            return new User[size];
        }
    };

    public UserExtend getExtend() {
        return extend;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isShow_follow() {
        return show_follow;
    }

    public boolean isShow_follower() {
        return show_follower;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * Parses birthday as year-month-day in the default time zone, giving a Calendar at midnight of
     * that day. An empty birthday or a parse failure returns null. SimpleDateFormat is lenient by
     * default, so out-of-range parts such as month 13 roll over into the next year instead of
     * failing.
     */
    public Calendar getBirthdayCal() {
        if (TextUtils.isEmpty(birthday)) return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(birthday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
