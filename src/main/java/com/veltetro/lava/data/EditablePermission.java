/*
 * Describes one editable permission: a numeric value, a description and the roles tied to it. It
 * can be sent through a Parcel. Its only constructor reads from a Parcel, so apart from
 * subclasses, instances come through CREATOR. Writes and reads follow the same order: long,
 * string, then the typed role list.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EditablePermission implements Parcelable {

    private long value;

    private String desc;

    private List<Role> roles;


    protected EditablePermission(Parcel in) {
        value = in.readLong();
        desc = in.readString();
        // Rebuilds the list with Role.CREATOR; a list written as null by writeTypedList comes back
        // as null here rather than as an empty list.
        roles = in.createTypedArrayList(Role.CREATOR);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
        dest.writeString(desc);
        // Writes each Role through its own Parcelable code, which must match the Role.CREATOR used
        // when reading.
        dest.writeTypedList(roles);
    }

    public static final Creator<EditablePermission> CREATOR = new Creator<EditablePermission>() {
        @Override
        public EditablePermission createFromParcel(Parcel in) {
            return new EditablePermission(in);
        }

        @Override
        public EditablePermission[] newArray(int size) {
            return new EditablePermission[size];
        }
    };
}
