/*
 * Holds one member's view of a space: the member's ids, in-space nickname, level and experience,
 * the linked User, roles and notification flag, plus a type used for placeholder entries. One
 * constructor builds a placeholder from a type and a text, and the other copies a User's nick name
 * and uid. Equality and hashing use only uid, so list and set lookups match members by user across
 * spaces. The object moves between components as a Parcel, written and read in one fixed field
 * order; permissions is not part of that parcel, so a copy read back has it null.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.lava.CCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceMember implements Parcelable {

    public static final int TYPE_ALL_USER = 3;

    private long space_id;
    private long uid;
    private String nick_name;  //群昵称
    private long level;
    private long exp;
    private User user;
    private List<Role> roles;
    private int notify_disable;
    private Map<Long, Long> permissions;
    private int type;

    /**
     * Builds a placeholder row: the text is kept in nick_name and uid stays 0, so under equals
     * every such placeholder equals every other one.
     */
    public SpaceMember(int type, String empty_tip) {
        this.type = type;
        this.nick_name = empty_tip;
    }

    /**
     * The user must not be null. Its nick name and uid are copied once here, so later changes to
     * the User are not reflected in these two fields.
     */
    public SpaceMember(long space_id, User user) {
        this.space_id = space_id;
        this.user = user;
        this.nick_name = user.getNick_name();
        this.uid = user.getUid();
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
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

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public int getNotify_disable() {
        return notify_disable;
    }

    public void setNotify_disable(int notify_disable) {
        this.notify_disable = notify_disable;
    }

    /**
     * Returns an empty string rather than null when no User is attached, so callers can pass it
     * straight on.
     */
    public String getAvatar_url() {
        return user == null ? "" : user.getAvatar_url();
    }

    public String getLevelStr() {
        return "Lv." + level;
    }

    /**
     * Uses the in-space nickname and falls back to the User's nick name when it is null or empty.
     * For example, nick_name "" with a user nick "A" gives "A".
     */
    public String getDispalyNameInSapce() {
        if (TextUtils.isEmpty(nick_name)) {
            return user.getNick_name();
        }

        return nick_name;
    }

    /**
     * Two members are equal when their uid matches; space_id, nickname and roles are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SpaceMember)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        return this.uid == ((SpaceMember) o).uid;
    }

    @Override
    public int hashCode() {
        // Hashes the uid alone, which keeps it consistent with equals.
        return new Long(uid).hashCode();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<Long, Long> getPermissions() {
        return permissions;
    }

    public void setPermissions(Map<Long, Long> permissions) {
        this.permissions = permissions;
    }

    public static final Creator<SpaceMember> CREATOR = new Creator<SpaceMember>() {
        @Override
        public SpaceMember createFromParcel(Parcel in) {
            return new SpaceMember(in);
        }

        @Override
        public SpaceMember[] newArray(int size) {
            return new SpaceMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field, or
     * every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(space_id);
        dest.writeLong(uid);
        dest.writeString(nick_name);
        dest.writeLong(level);
        dest.writeLong(exp);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.roles);
        dest.writeInt(this.notify_disable);
        dest.writeInt(this.type);
    }

    protected SpaceMember(Parcel in) {
        this.space_id = in.readLong();
        this.uid = in.readLong();
        this.nick_name = in.readString();
        this.level = in.readLong();
        this.exp = in.readLong();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.roles = in.createTypedArrayList(Role.CREATOR);
        this.notify_disable = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Returns a new list that holds only manager or normal roles, in their original order. It is
     * empty when roles is null or empty, so callers never get null.
     */
    public List<Role> getShowRoles() {
        List<Role> showRoles = new ArrayList<>();
        if (roles != null && !roles.isEmpty()) {
            for (Role role : roles) {
                if (role.isManagerRole() || role.isNormalRole()) {
                    showRoles.add(role);
                }
            }
        }
        return showRoles;
    }

    /**
     * Compares against the creator of the application's current space, not the space named by
     * space_id. A current space must be set, because the result of getCurrentSpace is dereferenced
     * without a check.
     */
    public boolean isSpaceGod() {
        Space space = CCApplication.getInstance().getCurrentSpace();
        return space.getCreator_id() == this.uid;
    }
}
