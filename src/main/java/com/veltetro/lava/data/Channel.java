/*
 * Models a channel inside a space and moves it between Android components as a Parcelable. Besides
 * plain properties it carries the viewer's permission value and a list of EditablePermission
 * entries. The role and value helpers look up the entry whose value equals one of three private
 * constants, then either return its roles filtered to those passing Role.isCallRole, or echo the
 * constant back. isCanAddManagerSize and isCanDelete derive yes/no and count answers from the
 * manager role's limit, the channel type, the fixed flag and a permission value fetched from
 * CCApplication by channel id.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.BitMaskUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Channel implements Parcelable {
    /**
     * Values for the type field; isFeedChannel compares against TYPE_FEED.
     */
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_FEED = 3;
    public static final int TYPE_TASK = 4;

    private long id;
    private long space_id;
    private int type;
    private int sub_type;
    private String name;
    private int is_private;
    private int is_fix; // 1: fixed.
    private int max_sub;    //最多子channel数
    private int allow_add_sub;
    private long parent_id;
    private int position;
    private long creator_id;
    private SpaceMember creator;
    private int notify_disable;

    private List<SpaceMember> managers;
    private long manager_role_id;
    private Role manager_role;

    private long my_permission;
    private List<EditablePermission> editable_permission;
    /**
     * Matched by exact equality against EditablePermission.getValue(), not tested as bit masks, so
     * an entry holding a combined value matches none of them.
     */
    private static final long CHANNEL_SEND_MSG = 0x100000L;
    private static final long CHANNEL_MSG_ALL = 0x400000L;
    private static final long CHANNEL_IN = 0x80000L;
    private int channelSendMsgValue = 0;

    /**
     * Reads fields in the exact order writeToParcel writes them, which is not declaration order
     * (max_sub and allow_add_sub come before is_fix); a new field must be added at the same
     * position on both sides. creator, manager_role and the two lists come back null when they
     * were written as null.
     */
    protected Channel(Parcel in) {
        id = in.readLong();
        space_id = in.readLong();
        type = in.readInt();
        sub_type = in.readInt();
        max_sub = in.readInt();
        allow_add_sub = in.readInt();
        is_fix = in.readInt();
        name = in.readString();
        is_private = in.readInt();
        parent_id = in.readLong();
        position = in.readInt();
        creator_id = in.readLong();
        creator = in.readParcelable(SpaceMember.class.getClassLoader());
        notify_disable = in.readInt();
        managers = in.createTypedArrayList(SpaceMember.CREATOR);
        manager_role_id = in.readLong();
        manager_role = in.readParcelable(Role.class.getClassLoader());
        my_permission = in.readLong();
        editable_permission = in.createTypedArrayList(EditablePermission.CREATOR);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public SpaceMember getCreator() {
        return creator;
    }

    public void setCreator(SpaceMember creator) {
        this.creator = creator;
    }

    public int getNotify_disable() {
        return notify_disable;
    }

    public void setNotify_disable(int notify_disable) {
        this.notify_disable = notify_disable;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public int getIs_fix() {
        return is_fix;
    }

    public void setIs_fix(int is_fix) {
        this.is_fix = is_fix;
    }

    public int getMax_sub() {
        return max_sub;
    }

    public void setMax_sub(int max_sub) {
        this.max_sub = max_sub;
    }

    public int getAllow_add_sub() {
        return allow_add_sub;
    }

    public void setAllow_add_sub(int allow_add_sub) {
        this.allow_add_sub = allow_add_sub;
    }

    public List<SpaceMember> getManagers() {
        return managers;
    }

    public void setManagers(List<SpaceMember> managers) {
        this.managers = managers;
    }

    public long getManager_role_id() {
        return manager_role_id;
    }

    public void setManager_role_id(long manager_role_id) {
        this.manager_role_id = manager_role_id;
    }

    public Role getManager_role() {
        return manager_role;
    }

    public void setManager_role(Role manager_role) {
        this.manager_role = manager_role;
    }

    public long getMy_permission() {
        return my_permission;
    }

    public void setMy_permission(long my_permission) {
        this.my_permission = my_permission;
    }

    public List<EditablePermission> getEditable_permission() {
        return editable_permission;
    }

    public void setEditable_permission(List<EditablePermission> editable_permission) {
        this.editable_permission = editable_permission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(space_id);
        dest.writeInt(type);
        dest.writeInt(sub_type);
        dest.writeInt(max_sub);
        dest.writeInt(allow_add_sub);
        dest.writeInt(is_fix);
        dest.writeString(name);
        dest.writeInt(is_private);
        dest.writeLong(parent_id);
        dest.writeInt(position);
        dest.writeLong(creator_id);
        // flags are passed on so the nested creator and manager_role are written with the same
        // write flags as this channel.
        dest.writeParcelable(creator, flags);
        dest.writeInt(notify_disable);
        dest.writeTypedList(managers);
        dest.writeLong(manager_role_id);
        dest.writeParcelable(manager_role, flags);
        dest.writeLong(my_permission);
        dest.writeTypedList(editable_permission);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Returns only call roles from the CHANNEL_IN entry, or a new empty list when there is no such
     * entry. Entries are removed through the iterator, which avoids
     * ConcurrentModificationException and edits the list that getRoles returned, as no copy is
     * made here.
     */
    public List<Role> getChannelInRoles() {
        List<Role> userList = getChannelRolesByType(CHANNEL_IN);
        if (userList == null) return new ArrayList<>();
        Iterator<Role> roleIterator = userList.iterator();
        while (roleIterator.hasNext()) {
            Role role = roleIterator.next();
            if (!role.isCallRole()) {
                roleIterator.remove();
            }
        }

        return userList;
    }

    /**
     * Linear scan returning the roles of the first entry whose value equals limitType; returns
     * null when editable_permission is null or no entry matches.
     */
    public List<Role> getChannelRolesByType(long limitType) {
        if(editable_permission == null) return  null;
        List<Role> userList = null;
        for (int i = 0; i < editable_permission.size(); i++) {
            EditablePermission editablePermission = editable_permission.get(i);
            if (editablePermission.getValue() == limitType) {
                userList = editablePermission.getRoles();
                break;
            }
        }
        return userList;
    }

    /**
     * Same call-role filtering as getChannelInRoles, applied to the CHANNEL_SEND_MSG entry.
     */
    public List<Role> getChannelSendMsgRoles() {
        List<Role> userList = getChannelRolesByType(CHANNEL_SEND_MSG);
        if (userList == null) return new ArrayList<>();
        Iterator<Role> roleIterator = userList.iterator();
        while (roleIterator.hasNext()) {
            Role role = roleIterator.next();
            if (!role.isCallRole()) {
                roleIterator.remove();
            }
        }

        return userList;
    }

    /**
     * Same call-role filtering, applied to the CHANNEL_MSG_ALL entry.
     */
    public List<Role> getChannelMsgAllRoles() {
        List<Role> userList = getChannelRolesByType(CHANNEL_MSG_ALL);
        if (userList == null) return new ArrayList<>();
        Iterator<Role> roleIterator = userList.iterator();
        while (roleIterator.hasNext()) {
            Role role = roleIterator.next();
            if (!role.isCallRole()) {
                roleIterator.remove();
            }
        }

        return userList;
    }

    /**
     * The matched value always equals the constant, so the result is either CHANNEL_SEND_MSG
     * (0x100000) or -1, which makes it a presence test for that entry.
     */
    public long getChannelSendMsgValue() {
        long value = -1;
        if (editable_permission == null) return value;
        for (int i = 0; i < editable_permission.size(); i++) {
            EditablePermission editablePermission = editable_permission.get(i);
            if (editablePermission.getValue() == CHANNEL_SEND_MSG) {
                value = editablePermission.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Returns CHANNEL_IN (0x80000) if an entry with that value exists, otherwise -1, including
     * when the list is null.
     */
    public long getChannelInValue() {
        long value = -1;
        if (editable_permission == null) return value;
        for (int i = 0; i < editable_permission.size(); i++) {
            EditablePermission editablePermission = editable_permission.get(i);
            if (editablePermission.getValue() == CHANNEL_IN) {
                value = editablePermission.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Same presence test for CHANNEL_MSG_ALL: returns 0x400000 or -1.
     */
    public long getChannelMsgAllValue() {
        long value = -1;
        if (editable_permission == null) return value;
        for (int i = 0; i < editable_permission.size(); i++) {
            EditablePermission editablePermission = editable_permission.get(i);
            if (editablePermission.getValue() == CHANNEL_MSG_ALL) {
                value = editablePermission.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Remaining manager slots are the role's max_member_count minus the current managers: a limit
     * of 5 with 2 managers gives 3, and null or empty managers give the full limit. manager_role
     * must be set or this throws NullPointerException. The result is not clamped, so having more
     * managers than the limit yields a negative number.
     */
    public int isCanAddManagerSize() {
        if (managers == null || managers.isEmpty()) {
            return getManager_role().getMax_member_count();
        } else {
            return getManager_role().getMax_member_count() - getManagers().size();
        }
    }

    public boolean isFeedChannel() {
        return type == TYPE_FEED;
    }

    /**
     * Checks run in order: feed channels are never deletable, then the permission stored in
     * CCApplication for this channel id must pass BitMaskUtils.hasFlag10000, and fixed channels
     * (is_fix == 1) are refused last.
     */
    public boolean isCanDelete() {
        if (isFeedChannel()) return false;
        if (!BitMaskUtils.hasFlag10000(CCApplication.getInstance2().getPermission(id))) return false;
        if(is_fix == 1) return false;
        return true;
    }
}
