/*
 * Holds a topic's ids, name, images and followed flag, plus a selected flag that exists only on
 * the client. selected starts false and is not part of the Parcel, so it resets to false on every
 * copy read back. The only constructor shown takes a Parcel, and CREATOR uses it to rebuild
 * instances.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable {
    private long id;
    private long parent_id;
    private String topic_name;
    private String cover_url;
    private String topic_icon;
    private String background;
    private String small_background;
    private boolean followed;

    /**
     * Client-side selection state kept apart from the topic data; it is not parceled.
     */
    private boolean selected = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getTopic_icon() {
        return topic_icon;
    }

    public void setTopic_icon(String topic_icon) {
        this.topic_icon = topic_icon;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSmall_background() {
        return small_background;
    }

    public void setSmall_background(String small_background) {
        this.small_background = small_background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.parent_id);
        dest.writeString(this.topic_name);
        dest.writeString(this.cover_url);
        dest.writeString(this.topic_icon);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.background);
        dest.writeString(this.small_background);
    }

    /**
     * Reads in the same order as writeToParcel; any non-zero byte becomes followed = true, and
     * selected keeps its default of false.
     */
    protected Topic(Parcel in) {
        this.id = in.readLong();
        this.parent_id = in.readLong();
        this.topic_name = in.readString();
        this.cover_url = in.readString();
        this.topic_icon = in.readString();
        this.followed = in.readByte() != 0;
        this.background = in.readString();
        this.small_background = in.readString();
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
