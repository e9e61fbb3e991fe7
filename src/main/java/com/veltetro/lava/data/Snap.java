/*
 * Snap is a flat data model for one chat item, which may hold text, an image, voice, video or
 * party data. It can be built in three ways: from its full constructor, from the protected Parcel
 * constructor through CREATOR, or by filling an existing instance in place with updateData.
 * writeToParcel and Snap(Parcel) must stay in step field by field. getOwner_head is the one
 * accessor with logic: for the current user's own items it can return an application-wide value
 * instead of the stored one. obtainBlanTitle makes marker items that carry only the title flag and
 * optional day and year text.
 */
package com.veltetro.lava.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.lava.CCApplication;

public class Snap extends com.veltetro.lava.data.DBDataModel implements Parcelable {
    private long id;
    private long ownerId;
    private String play_url;
    private String cover_url;
    private long cover_id;
    private int unread;
    private long chatbox_id;
    private long create_time;
    private long prev_snap_id;
    /**
     * Read through getIsRecording rather than an is-prefixed getter, and parceled as a single
     * byte.
     */
    private boolean isRecording;
    private String owner_head;
    private String owner_name;

    private int type;
    private String text_content;
    private String img_original_url;
    private long img_id;
    private int img_width;
    private int img_height;
    private long party_id;
    private String party_users_head;
    private String party_subject;
    private String party_key;

    private int snap_send_status;
    private long local_id;
    private int voice_duration;
    private String voice_url;
    private String json_content;
    private long space_id;
    private long channel_id;

    /**
     * These five fields are set by neither the full constructor nor updateData. They change only
     * through setters or obtainBlanTitle, yet writeToParcel and Snap(Parcel) still carry them.
     */
    private boolean isBlankTitle = false;
    private String dayDescStr;
    private String yearDescStr;
    private long video_id;
    private long voice_id;

    public Snap() {
    }

    /**
     * Sets 29 of the 34 fields. isBlankTitle stays false, dayDescStr and yearDescStr stay null,
     * and video_id and voice_id stay 0 until their setters are called.
     */
    public Snap(long id, long ownerId, String play_url, String cover_url,
                long cover_id, int unread, long chatbox_id, long create_time,
                long prev_snap_id,boolean isRecording, String owner_head,
                String owner_name,int type, String text_content, String img_original_url,
                long img_id, int img_width, int img_height, long party_id,
                String party_users_head, String party_subject, String party_key,
                int snap_send_status, long local_id, int voice_duration, String voice_url,String json_content
            ,long space_id ,long channel_id) {
        this.id = id;
        this.ownerId = ownerId;
        this.play_url = play_url;
        this.cover_url = cover_url;
        this.cover_id = cover_id;
        this.unread = unread;
        this.chatbox_id = chatbox_id;
        this.create_time = create_time;
        this.prev_snap_id = prev_snap_id;
        this.isRecording = isRecording;
        this.owner_head = owner_head;
        this.owner_name = owner_name;
        this.type = type;
        this.text_content = text_content;
        this.img_original_url = img_original_url;
        this.img_id = img_id;
        this.img_width = img_width;
        this.img_height = img_height;
        this.party_id = party_id;
        this.party_users_head = party_users_head;
        this.party_subject = party_subject;
        this.party_key = party_key;
        this.snap_send_status = snap_send_status;
        this.local_id = local_id;
        this.voice_duration = voice_duration;
        this.voice_url = voice_url;
        this.json_content = json_content;
        this.space_id = space_id;
        this.channel_id = channel_id;
    }

    /**
     * Overwrites the same 29 fields the full constructor sets, id included, so every existing
     * reference to this object sees the new values. isBlankTitle, dayDescStr, yearDescStr,
     * video_id and voice_id keep their old values. A null newSnap throws NullPointerException at
     * the first getter.
     */
    public void updateData(Snap newSnap){
        this.id = newSnap.getId();
        this.ownerId = newSnap.getOwnerId();
        this.play_url = newSnap.getPlay_url();
        this.cover_url = newSnap.getCover_url();
        this.cover_id = newSnap.getCover_id();
        this.unread = newSnap.getUnread();
        this.chatbox_id = newSnap.getChatbox_id();
        this.create_time = newSnap.getCreate_time();
        this.prev_snap_id = newSnap.getPrev_snap_id();
        this.isRecording = newSnap.getIsRecording();
        // This copies through getOwner_head rather than the raw field. If newSnap belongs to the
        // current user and the environment name is non-empty, that name gets stored as this snap's
        // owner_head.
        this.owner_head = newSnap.getOwner_head();
        this.owner_name = newSnap.getOwner_name();
        this.type = newSnap.getType();
        this.text_content = newSnap.getText_content();
        this.img_original_url = newSnap.getImg_original_url();
        this.img_id = newSnap.getImg_id();
        this.img_width = newSnap.getImg_width();
        this.img_height = newSnap.getImg_height();
        this.party_id = newSnap.getParty_id();
        this.party_users_head = newSnap.getParty_users_head();
        this.party_subject = newSnap.getParty_subject();
        this.party_key = newSnap.getParty_key();
        this.snap_send_status = newSnap.getSnap_send_status();
        this.local_id = newSnap.getLocal_id();
        this.voice_duration = newSnap.getVoice_duration();
        this.voice_url = newSnap.getVoice_url();
        this.json_content = newSnap.getJson_content();
        this.space_id = newSnap.getSpace_id();
        this.channel_id = newSnap.getChannel_id();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getCover_id() {
        return cover_id;
    }

    public void setCover_id(long cover_id) {
        this.cover_id = cover_id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getChatbox_id() {
        return chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getPrev_snap_id() {
        return prev_snap_id;
    }

    public void setPrev_snap_id(long prev_snap_id) {
        this.prev_snap_id = prev_snap_id;
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * The stored owner_head is returned unless both checks below pass. For example, if ownerId
     * equals the app's ucode and getEnvironmentName returns a non-empty string, that string is
     * returned. If the name is null or empty, or the owner is someone else, the field is returned
     * unchanged.
     */
    public String getOwner_head() {
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls through to
        // the stored value.
        if (ownerId == CCApplication.getInstance2().getUcode()
                && !TextUtils.isEmpty(BaseApplication.getInstance().getEnvironmentName())){
            return BaseApplication.getInstance().getEnvironmentName();
        }
        return owner_head;
    }

    public void setOwner_head(String owner_head) {
        this.owner_head = owner_head;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getImg_original_url() {
        return img_original_url;
    }

    public void setImg_original_url(String img_original_url) {
        this.img_original_url = img_original_url;
    }

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public long getParty_id() {
        return party_id;
    }

    public void setParty_id(long party_id) {
        this.party_id = party_id;
    }

    public String getParty_users_head() {
        return party_users_head;
    }

    public void setParty_users_head(String party_users_head) {
        this.party_users_head = party_users_head;
    }

    public String getParty_subject() {
        return party_subject;
    }

    public void setParty_subject(String party_subject) {
        this.party_subject = party_subject;
    }

    public String getParty_key() {
        return party_key;
    }

    public void setParty_key(String party_key) {
        this.party_key = party_key;
    }

    public int getSnap_send_status() {
        return snap_send_status;
    }

    public void setSnap_send_status(int snap_send_status) {
        this.snap_send_status = snap_send_status;
    }

    /**
     * Returns a Snap whose ids are 0, whose strings are null and whose isBlankTitle is true. Its
     * day and year text can be filled in afterwards through the setters.
     */
    public static Snap obtainBlanTitle(){
        Snap titleItem = new Snap();
        titleItem.isBlankTitle  = true;
        return titleItem;
    }
    public boolean isBlankTitle() {
        return isBlankTitle;
    }

    public String getDayDescStr() {
        return dayDescStr;
    }

    public void setDayDescStr(String dayDescStr) {
        this.dayDescStr = dayDescStr;
    }

    public String getYearDescStr() {
        return yearDescStr;
    }

    public void setYearDescStr(String yearDescStr) {
        this.yearDescStr = yearDescStr;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }


    public int getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public long getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(long voice_id) {
        this.voice_id = voice_id;
    }


    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * The reads must follow exactly the order and types used by writeToParcel. A Parcel has no
     * field names, so reordering or skipping one read shifts every value after it.
     */
    protected Snap(Parcel in) {
        id = in.readLong();
        ownerId = in.readLong();
        play_url = in.readString();
        cover_url = in.readString();
        cover_id = in.readLong();
        unread = in.readInt();
        chatbox_id = in.readLong();
        create_time = in.readLong();
        prev_snap_id = in.readLong();
        // Decodes the byte written as 1 or 0. Any non-zero byte gives true.
        isRecording = in.readByte() != 0;
        owner_head = in.readString();
        owner_name = in.readString();
        type = in.readInt();
        text_content = in.readString();
        img_original_url = in.readString();
        img_id = in.readLong();
        img_width = in.readInt();
        img_height = in.readInt();
        party_id = in.readLong();
        party_users_head = in.readString();
        party_subject = in.readString();
        party_key = in.readString();
        snap_send_status = in.readInt();
        local_id = in.readLong();
        voice_duration = in.readInt();
        voice_url = in.readString();
        json_content = in.readString();
        space_id = in.readLong();
        channel_id = in.readLong();
        // The five extra fields come last on both sides, after the 29 constructor fields, so their
        // position must match the end of writeToParcel.
        isBlankTitle = in.readByte() != 0;
        dayDescStr = in.readString();
        yearDescStr = in.readString();
        video_id = in.readLong();
        voice_id = in.readLong();
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR to rebuild Snap instances and
     * arrays. Each item goes through the protected Parcel constructor.
     */
    public static final Creator<Snap> CREATOR = new Creator<Snap>() {
        @Override
        public Snap createFromParcel(Parcel in) {
            return new Snap(in);
        }

        @Override
        public Snap[] newArray(int size) {
            return new Snap[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(ownerId);
        dest.writeString(play_url);
        dest.writeString(cover_url);
        dest.writeLong(cover_id);
        dest.writeInt(unread);
        dest.writeLong(chatbox_id);
        dest.writeLong(create_time);
        dest.writeLong(prev_snap_id);
        // Booleans go out as one byte, 1 for true and 0 for false, which Snap(Parcel) turns back
        // with != 0.
        dest.writeByte((byte) (isRecording ? 1 : 0));
        dest.writeString(owner_head);
        dest.writeString(owner_name);
        dest.writeInt(type);
        dest.writeString(text_content);
        dest.writeString(img_original_url);
        dest.writeLong(img_id);
        dest.writeInt(img_width);
        dest.writeInt(img_height);
        dest.writeLong(party_id);
        dest.writeString(party_users_head);
        dest.writeString(party_subject);
        dest.writeString(party_key);
        dest.writeInt(snap_send_status);
        dest.writeLong(local_id);
        dest.writeInt(voice_duration);
        dest.writeString(voice_url);
        dest.writeString(json_content);
        dest.writeLong(space_id);
        dest.writeLong(channel_id);
        dest.writeByte((byte) (isBlankTitle ? 1 : 0));
        dest.writeString(dayDescStr);
        dest.writeString(yearDescStr);
        dest.writeLong(video_id);
        dest.writeLong(voice_id);
    }
}
