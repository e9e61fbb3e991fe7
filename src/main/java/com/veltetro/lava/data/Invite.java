/*
 * Carries an invitation to a space: space id, invite code, expiry time and join rank. It can be
 * passed between Android components as a Parcelable, and getShareSpaceUrl builds a share link from
 * the id and code.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Invite implements Parcelable {

    private long space_id;

    private String code;

    private long expire_time;

    private int join_rank;

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public int getJoin_rank() {
        return join_rank;
    }

    public void setJoin_rank(int join_rank) {
        this.join_rank = join_rank;
    }

    /**
     * Concatenates space_id and code into the query string without encoding, so a null code
     * appears as the text null.
     */
    public String getShareSpaceUrl() {
        return "https://share.example/space?s=" + space_id + "&c=" + code;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel stores values by position, so this order (long, string, long, int) must match
        // the Parcel constructor exactly.
        dest.writeLong(this.space_id);
        dest.writeString(this.code);
        dest.writeLong(this.expire_time);
        dest.writeInt(this.join_rank);
    }

    protected Invite(Parcel in) {
        this.space_id = in.readLong();
        this.code = in.readString();
        this.expire_time = in.readLong();
        this.join_rank = in.readInt();
    }

    /**
     * Lets Android rebuild an Invite from a parcel through the protected constructor.
     */
    public static final Creator<Invite> CREATOR = new Creator<Invite>() {
        @Override
        public Invite createFromParcel(Parcel source) {
            return new Invite(source);
        }

        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }
    };
}
