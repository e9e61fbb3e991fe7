/*
 * Models a role within a space, with type constants for normal, space owner, manager and combined
 * roles. Two negative sentinels, HEADER and ADD, are recognised by the type checks. Identity rests
 * on id alone: equals and hashCode both use it, so roles with different names or types but the
 * same id count as one in sets and maps. It is Parcelable, with fields written and read back in
 * the same order.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Role implements Parcelable {

    public static final int VISIBLE_ALL = 0;
    public static final int VISIBLE_NOT_IN_LIST = 1;

    public static final int TYPE_NORMAL = 0;   // 普通身份
    public static final int TYPE_SPACE_GOD = 1; //群主
    public static final int TYPE_SPACE_MASTER = 2; // 管理员
    public static final int TYPE_SPACE_ALL = 3; //包括群主和管理员的身份
    public static final int TYPE_CHANNEL_MASTER = 4;

    public static final int HEADER = -101;
    public static final int ADD = -102;


    private long id;
    private String name;
    private String emoji;
    private long position;
    private boolean have;
    private int type;
    private int member_count;
    private int max_member_count;
    /**
     * No setter, so its value comes only from the parcel or stays 0, which equals VISIBLE_ALL.
     */
    private int visible_constraint;

    /**
     * Leaves id at 0, so every role built this way, such as a HEADER and an ADD row, is equal to
     * every other under equals.
     */
    public Role(int type, String name) {
        this.name = name;
        this.type = type;
    }

    public Role(long id, String name, String emoji) {
        this.id = id;
        this.name = name;
        this.emoji = emoji;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }


    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public boolean isHave() {
        return have;
    }


    public void setHave(boolean have) {
        this.have = have;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getMax_member_count() {
        return max_member_count;
    }

    public void setMax_member_count(int max_member_count) {
        this.max_member_count = max_member_count;
    }

    public int getVisible_constraint() {
        return visible_constraint;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Role)){
            return false;
        }

        if (obj == this){
            return true;
        }

        // Compares only id; name, emoji, type and the counts are ignored.
        return this.id == ((Role) obj).id;
    }

    @Override
    public int hashCode() {
        // Boxing the id and taking Long.hashCode gives (int)(id ^ (id >>> 32)), which keeps equal
        // ids on equal hashes as equals requires.
        return new Long(this.id).hashCode();
    }

    /**
     * Owner and manager types count as manager roles; TYPE_CHANNEL_MASTER (4) and TYPE_SPACE_ALL
     * (3) do not.
     */
    public boolean isManagerRole(){
        return this.type == TYPE_SPACE_MASTER || this.type == TYPE_SPACE_GOD;
    }

    public boolean isDefaultManagerRole(){
        return this.type == TYPE_SPACE_MASTER;
    }

    public boolean isAllRole(){
        return this.type == TYPE_SPACE_ALL;
    }

    public boolean isNormalRole(){
        return this.type == TYPE_NORMAL;
    }

    public boolean isHeaderRole(){
        return this.type == HEADER;
    }

    public boolean isAddRole(){
        return this.type == ADD;
    }


    /**
     * True for types 0 to 3, that is normal, owner, manager and all. False for channel master and
     * for the HEADER and ADD sentinels. isCallRole below checks the same set.
     */
    public boolean isFiltrateRole(){
        return isManagerRole() || isNormalRole() || isAllRole();
    }

    public boolean isCallRole(){
        return isManagerRole() || isNormalRole() || isAllRole();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.emoji);
        dest.writeLong(this.position);
        // have is stored as one byte, 1 for true and 0 for false, and the Parcel constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.have ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.member_count);
        dest.writeInt(this.max_member_count);
        dest.writeInt(this.visible_constraint);
    }

    protected Role(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.emoji = in.readString();
        this.position = in.readLong();
        this.have = in.readByte() != 0;
        this.type = in.readInt();
        this.member_count = in.readInt();
        this.max_member_count = in.readInt();
        this.visible_constraint = in.readInt();
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
