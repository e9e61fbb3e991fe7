/*
 * Describes a task within a space: its text, role ids, time window, media paths and ids, video
 * size, completion data and per-user status. The class has getters only; in the code shown, fields
 * are set solely by the Parcel constructor, and the no-arg constructor leaves numbers at 0,
 * strings null and flags false. It moves between components as a Parcel in one fixed field order.
 * getEndTimeString turns end_time into display text through string resources.
 */
package com.veltetro.lava.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lava.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SpecialTask implements Parcelable {

    private long id;
    private long space_id;
    private long task_id;
    private String title;
    private String description;
    private String role_ids;
    private long begin_time;
    private long end_time;
    private int voice_duration;
    private int complete_count;
    private String complete_urls;
    private int task_status_by_user;
    private String pic_path;
    private long pic_ids;
    private String video_path;
    private String icon_path;
    private long video_id;
    private String voice_path;
    private long voice_id;
    private String role_emoj;
    private boolean admin;
    private int video_width;
    private int video_height;
    private boolean hasNoRole;

    public long getSpace_id() {
        return space_id;
    }

    public long getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRole_ids() {
        return role_ids;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    /**
     * An end_time of 0 means the task has no end, and the long-term text is shown. Any other value
     * is passed to SimpleDateFormat as epoch milliseconds and printed in the default locale and
     * time zone as "yyyy.MM.dd HH:mm" inside the end_time resource.
     */
    public String getEndTimeString(Context context) {
        if (end_time == 0) {
            return context.getString(R.string.long_term_effective);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return context.getString(R.string.end_time, format.format(end_time));
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public int getComplete_count() {
        return complete_count;
    }

    /**
     * Null is turned into an empty string so callers can split or show it without a null check.
     */
    public String getComplete_urls() {
        return complete_urls == null ? "" : complete_urls;
    }

    public int getTask_status_by_user() {
        return task_status_by_user;
    }

    public String getPic_path() {
        return pic_path;
    }

    public long getPic_ids() {
        return pic_ids;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public long getVideo_id() {
        return video_id;
    }

    public String getVoice_path() {
        return voice_path;
    }

    public long getVoice_id() {
        return voice_id;
    }

    public String getRole_emoj() {
        return role_emoj;
    }

    public boolean isAdmin() {
        return admin;
    }

    public int getVideo_width() {
        return video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    public boolean isHasNoRole() {
        return hasNoRole;
    }

    /**
     * Leaves every field at its Java default; end_time 0 then reads as long-term in
     * getEndTimeString.
     */
    public SpecialTask() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.space_id);
        dest.writeLong(this.task_id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.role_ids);
        dest.writeLong(this.begin_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.voice_duration);
        dest.writeInt(this.complete_count);
        dest.writeString(this.complete_urls);
        dest.writeInt(this.task_status_by_user);
        dest.writeString(this.pic_path);
        dest.writeLong(this.pic_ids);
        dest.writeString(this.video_path);
        dest.writeString(this.icon_path);
        dest.writeLong(this.video_id);
        dest.writeString(this.voice_path);
        dest.writeLong(this.voice_id);
        dest.writeString(this.role_emoj);
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.video_width);
        dest.writeInt(this.video_height);
        dest.writeByte(this.hasNoRole ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order as writeToParcel, and any non-zero byte becomes true.
     */
    protected SpecialTask(Parcel in) {
        this.id = in.readLong();
        this.space_id = in.readLong();
        this.task_id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.role_ids = in.readString();
        this.begin_time = in.readLong();
        this.end_time = in.readLong();
        this.voice_duration = in.readInt();
        this.complete_count = in.readInt();
        this.complete_urls = in.readString();
        this.task_status_by_user = in.readInt();
        this.pic_path = in.readString();
        this.pic_ids = in.readLong();
        this.video_path = in.readString();
        this.icon_path = in.readString();
        this.video_id = in.readLong();
        this.voice_path = in.readString();
        this.voice_id = in.readLong();
        this.role_emoj = in.readString();
        this.admin = in.readByte() != 0;
        this.video_width = in.readInt();
        this.video_height = in.readInt();
        this.hasNoRole = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SpecialTask> CREATOR = new Parcelable.Creator<SpecialTask>() {
        @Override
        public SpecialTask createFromParcel(Parcel source) {
            return new SpecialTask(source);
        }

        @Override
        public SpecialTask[] newArray(int size) {
            return new SpecialTask[size];
        }
    };

    /**
     * Integer codes from 0 to 3 for task states.
     */
    public static final int STATUS_NOT_YET = 0;
    public static final int STATUS_OVERDUE = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_TO_BE_DONE = 3;
}
