/*
 * A Parcelable value holder for a structured chat payload, passed between Android components
 * through a Parcel. It carries a type, an id, cover, content, link URL, subtype, image count,
 * voice duration and text style id. The Parcel constructor and writeToParcel must walk the fields
 * in the same order, so a new field must be added to both at the same position.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatJsonMessage implements Parcelable {

    public ChatJsonMessage(){}

    /**
     * Reads the nine fields in the exact order writeToParcel writes them, with link_url last.
     */
    protected ChatJsonMessage(Parcel in) {
        type = in.readInt();
        id = in.readLong();
        cover = in.readString();
        content = in.readString();
        subtype = in.readInt();
        image_count = in.readInt();
        voice_duration = in.readInt();
        text_style_id = in.readLong();
        link_url = in.readString();
    }

    public static final Creator<ChatJsonMessage> CREATOR = new Creator<ChatJsonMessage>() {
        @Override
        public ChatJsonMessage createFromParcel(Parcel in) {
            return new ChatJsonMessage(in);
        }

        @Override
        public ChatJsonMessage[] newArray(int size) {
            return new ChatJsonMessage[size];
        }
    };

    /**
     * Values meant for type; setType accepts any int, so nothing restricts type to these two.
     */
    public static final int TYPE_FEED = 0;
    public static final int TYPE_LINK = 1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(cover);
        dest.writeString(content);
        dest.writeInt(subtype);
        dest.writeInt(image_count);
        dest.writeInt(voice_duration);
        dest.writeLong(text_style_id);
        dest.writeString(link_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private int type;
    private long id;
    private String cover;
    private String content;
    private int subtype;
    private int image_count;
    private int voice_duration;
    private long text_style_id;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getImage_count() {
        return image_count;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public long getText_style_id() {
        return text_style_id;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public void setText_style_id(long text_style_id) {
        this.text_style_id = text_style_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * Declared apart from the other fields but still parceled, as the last value in both
     * directions.
     */
    private String link_url;
}
