/*
 * UserSetting holds three string settings and can be passed in a Parcel. writeToParcel writes
 * feed_notify, show_online and nick_name, and the protected Parcel constructor reads them back in
 * that same order. The only declared constructor takes a Parcel, so code outside the class and its
 * package gets instances from CREATOR.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSetting implements Parcelable {

    private String feed_notify;
    private String show_online;
    private String nick_name;

    public String getFeed_notify() {
        return feed_notify;
    }

    public void setFeed_notify(String feed_notify) {
        this.feed_notify = feed_notify;
    }

    public String getShow_online() {
        return show_online;
    }

    public void setShow_online(String show_online) {
        this.show_online = show_online;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; swapping two writes silently swaps the
        // values read back.
        dest.writeString(this.feed_notify);
        dest.writeString(this.show_online);
        dest.writeString(this.nick_name);
    }

    protected UserSetting(Parcel in) {
        this.feed_notify = in.readString();
        this.show_online = in.readString();
        this.nick_name = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<UserSetting> CREATOR = new Creator<UserSetting>() {
        @Override
        public UserSetting createFromParcel(Parcel source) {
            return parcelToUserSetting(source);
        }

        @Override
        public UserSetting[] newArray(int size) {
            return newUserSettingArray(size);
        }

        public UserSetting[] newUserSettingArray(int size) {
            return new UserSetting[size];
        }

        public UserSetting parcelToUserSetting(Parcel source) {
            return new UserSetting(source);
        }
    };

}
