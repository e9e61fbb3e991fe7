/*
 * Holds a recurring task entry within a space and moves it between Android components as a
 * Parcelable. Most fields are read-only from outside, since setExp is the only setter. Values
 * otherwise come from the no-arg constructor's defaults or from the Parcel constructor.
 * getTypeEnum converts the numeric type into a TaskType constant by position.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.ui.task.TaskType;

public class RegularTask implements Parcelable {

    private long id;
    private long space_id;
    private long task_id;
    private int type;
    private String attach_type;
    private String create_time;
    private String role_ids;
    private String repeat_type;
    private String repeat_count;
    private String create_uid;
    private String status;
    private String complete_count;
    private int unclaimed_count;
    private int is_sel;
    private int is_setting;
    private String small_icon;

    /**
     * exp is not written to or read from the parcel, so a copy rebuilt from a parcel has exp 0 and
     * needs setExp again.
     */
    private int exp;

    public long getId() {
        return id;
    }

    public long getSpace_id() {
        return space_id;
    }

    public long getTask_id() {
        return task_id;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses type as an index into TaskType.values(), so it must lie between 0 and the enum's size
     * minus one; any other value throws ArrayIndexOutOfBoundsException. Reordering the enum
     * changes which constant each type maps to.
     */
    public TaskType getTypeEnum(){
        return TaskType.values()[type];
    }

    public String getAttach_type() {
        return attach_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRole_ids() {
        return role_ids;
    }

    public String getRepeat_type() {
        return repeat_type;
    }

    public String getRepeat_count() {
        return repeat_count;
    }

    public String getCreate_uid() {
        return create_uid;
    }

    public String getStatus() {
        return status;
    }

    public String getComplete_count() {
        return complete_count;
    }

    public int getUnclaimed_count() {
        return unclaimed_count;
    }

    public int getIs_sel() {
        return is_sel;
    }

    public int getIs_setting() {
        return is_setting;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getExp() {
        return exp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sixteen fields before exp are written in declaration order, and the Parcel
        // constructor reads them back in the same order. A new field must go at the same position
        // in both.
        dest.writeLong(this.id);
        dest.writeLong(this.space_id);
        dest.writeLong(this.task_id);
        dest.writeInt(this.type);
        dest.writeString(this.attach_type);
        dest.writeString(this.create_time);
        dest.writeString(this.role_ids);
        dest.writeString(this.repeat_type);
        dest.writeString(this.repeat_count);
        dest.writeString(this.create_uid);
        dest.writeString(this.status);
        dest.writeString(this.complete_count);
        dest.writeInt(this.unclaimed_count);
        dest.writeInt(this.is_sel);
        dest.writeInt(this.is_setting);
        dest.writeString(this.small_icon);
    }

    /**
     * Leaves every field at its default, zero for numbers and null for strings, so getTypeEnum
     * maps to the first TaskType constant.
     */
    public RegularTask() {
    }

    protected RegularTask(Parcel in) {
        this.id = in.readLong();
        this.space_id = in.readLong();
        this.task_id = in.readLong();
        this.type = in.readInt();
        this.attach_type = in.readString();
        this.create_time = in.readString();
        this.role_ids = in.readString();
        this.repeat_type = in.readString();
        this.repeat_count = in.readString();
        this.create_uid = in.readString();
        this.status = in.readString();
        this.complete_count = in.readString();
        this.unclaimed_count = in.readInt();
        this.is_sel = in.readInt();
        this.is_setting = in.readInt();
        this.small_icon = in.readString();
    }

    public static final Creator<RegularTask> CREATOR = new Creator<RegularTask>() {
        @Override
        public RegularTask createFromParcel(Parcel source) {
            return new RegularTask(source);
        }

        @Override
        public RegularTask[] newArray(int size) {
            return new RegularTask[size];
        }
    };
}
