/*
 * Maps Snap objects to rows of the SQLite table SNAP for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, updates, loads and keys entities. Each of the 29 fields has one fixed
 * position in four places: its ordinal in Properties, its column order in createTable, its
 * one-based bind index in bindValues (ordinal plus one), and its cursor column in readEntity
 * (offset plus ordinal). Writes go from the entity through bindValues into a prepared statement.
 * Reads go from a cursor through readEntity into a new or reused Snap. createTable must have run
 * before any statement for the table executes, and adding, removing or reordering a column means
 * changing all four places together, or values land in the wrong columns.
 */
package com.veltetro.lava.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.lava.data.Snap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SnapDao extends AbstractDao<Snap, Long> {

    /**
     * Table name used in SQL built for this DAO; it matches the quoted name in createTable, so
     * renaming one without the other makes statements target a table that does not exist.
     */
    public static final String TABLENAME = "SNAP";

    /**
     * Properties of entity Snap.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name,
         * and the ordinal must equal the column's position in createTable and readEntity. Id is
         * the only entry flagged as primary key, and it maps to the column _id rather than ID.
         */
        public final static Property Id=new Property(0, long.class, "id", true, "_id");/** 快照ID **/
public final static Property OwnerId=new Property(1, long.class, "ownerId", false, "OWNER_ID");/** 发送者ID **/
public final static Property Play_url=new Property(2, String.class, "play_url", false, "PLAY_URL");
public final static Property Cover_url=new Property(3, String.class, "cover_url", false, "COVER_URL");
public final static Property Cover_id=new Property(4, long.class, "cover_id", false, "COVER_ID");/** 消息视频封面ID **/
public final static Property Unread=new Property(5, int.class, "unread", false, "UNREAD");/** 未读标识 **/
public final static Property Chatbox_id=new Property(6, long.class, "chatbox_id", false, "CHATBOX_ID");
public final static Property Create_time=new Property(7, long.class, "create_time", false, "CREATE_TIME");/** 消息时间 **/
public final static Property Prev_snap_id=new Property(8, long.class, "prev_snap_id", false, "PREV_SNAP_ID");/** 上一条消息id **/
/**
 * Stored as an INTEGER holding 0 or 1, because SQLite has no boolean column type.
 */
public final static Property IsRecording=new Property(9, boolean.class, "isRecording", false, "IS_RECORDING");/** 是否录制标识 **/
public final static Property Owner_head=new Property(10, String.class, "owner_head", false, "OWNER_HEAD");/** 消息所有者头像 **/
public final static Property Owner_name=new Property(11, String.class, "owner_name", false, "OWNER_NAME");/** 消息所有者昵称 **/
public final static Property Type=new Property(12, int.class, "type", false, "TYPE");/** 消息类型 **/
public final static Property Text_content=new Property(13, String.class, "text_content", false, "TEXT_CONTENT");/** 文本消息 **/
public final static Property Img_original_url=new Property(14, String.class, "img_original_url", false, "IMG_ORIGINAL_URL");/** 图片原始消息 **/
public final static Property Img_id=new Property(15, long.class, "img_id", false, "IMG_ID");/** 图片消息ID **/
public final static Property Img_width=new Property(16, int.class, "img_width", false, "IMG_WIDTH");/** 图片消息宽度 **/
public final static Property Img_height=new Property(17, int.class, "img_height", false, "IMG_HEIGHT");/** 图片消息高度 **/
public final static Property Party_id=new Property(18, long.class, "party_id", false, "PARTY_ID");
public final static Property Party_users_head=new Property(19, String.class, "party_users_head", false, "PARTY_USERS_HEAD");
public final static Property Party_subject=new Property(20, String.class, "party_subject", false, "PARTY_SUBJECT");
public final static Property Party_key=new Property(21, String.class, "party_key", false, "PARTY_KEY");
public final static Property Snap_send_status=new Property(22, int.class, "snap_send_status", false, "SNAP_SEND_STATUS");/** 消息发送状态 **/
public final static Property Local_id=new Property(23, long.class, "local_id", false, "LOCAL_ID");/** 本地ID **/
public final static Property Voice_duration=new Property(24, int.class, "voice_duration", false, "VOICE_DURATION");/** 声音播放时间长度 **/
public final static Property Voice_url=new Property(25, String.class, "voice_url", false, "VOICE_URL");/** 声音消息 **/
public final static Property Json_content=new Property(26, String.class, "json_content", false, "JSON_CONTENT");/** 结构化消息 **/
public final static Property Space_id=new Property(27, long.class, "space_id", false, "SPACE_ID");
public final static Property Channel_id=new Property(28, long.class, "channel_id", false, "CHANNEL_ID");
    };

    /**
     * Wires this DAO to its table configuration and to the session that created it; nothing
     * happens here beyond the superclass constructor.
     */
    public SnapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and does nothing
        // when SNAP already exists; with false, SQLite raises an error on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL and columns for String fields are nullable,
        // matching the null checks in bindValues and readEntity. _id is INTEGER PRIMARY KEY, which
        // SQLite treats as an alias of the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SNAP\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"PLAY_URL\" TEXT," + // 2: play_url
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"COVER_ID\" INTEGER NOT NULL ," + // 4: cover_id
                "\"UNREAD\" INTEGER NOT NULL ," + // 5: unread
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 6: chatbox_id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: create_time
                "\"PREV_SNAP_ID\" INTEGER NOT NULL ," + // 8: prev_snap_id
                "\"IS_RECORDING\" INTEGER NOT NULL ," + // 9: isRecording
                "\"OWNER_HEAD\" TEXT," + // 10: owner_head
                "\"OWNER_NAME\" TEXT," + // 11: owner_name
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"TEXT_CONTENT\" TEXT," + // 13: text_content
                "\"IMG_ORIGINAL_URL\" TEXT," + // 14: img_original_url
                "\"IMG_ID\" INTEGER NOT NULL ," + // 15: img_id
                "\"IMG_WIDTH\" INTEGER NOT NULL ," + // 16: img_width
                "\"IMG_HEIGHT\" INTEGER NOT NULL ," + // 17: img_height
                "\"PARTY_ID\" INTEGER NOT NULL ," + // 18: party_id
                "\"PARTY_USERS_HEAD\" TEXT," + // 19: party_users_head
                "\"PARTY_SUBJECT\" TEXT," + // 20: party_subject
                "\"PARTY_KEY\" TEXT," + // 21: party_key
                "\"SNAP_SEND_STATUS\" INTEGER NOT NULL ," + // 22: snap_send_status
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 23: local_id
                "\"VOICE_DURATION\" INTEGER NOT NULL ," + // 24: voice_duration
                "\"VOICE_URL\" TEXT," + // 25: voice_url
                "\"JSON_CONTENT\" TEXT," + // 26: json_content
                "\"SPACE_ID\" INTEGER NOT NULL ," + // 27: space_id
                "\"CHANNEL_ID\" INTEGER NOT NULL );"); // 28: channel_id
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Snap entity) {
        // Clearing first matters because the statement is reused across entities: a String left
        // unbound below must become NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        // The id is bound unconditionally because it is a primitive, even when it is 0, so the row
        // takes exactly this key; inserting a Snap whose id already exists violates the primary
        // key unless the statement replaces rows.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        // Each nullable String is bound only when non-null, and skipping the bind leaves the
        // parameter NULL after clearBindings. Index 3 is ordinal 2 plus one, since statement
        // parameters count from 1.
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // true binds 1 and false binds 0, the encoding readEntity decodes with a nonzero test.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        // Primitive int fields go through bindLong; widening int to long is lossless, so any int
        // value, negative ones included, reads back unchanged.
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getLocal_id());
        stmt.bindLong(25, entity.getVoice_duration());
 
        String voice_url = entity.getVoice_url();
        if (voice_url != null) {
            stmt.bindString(26, voice_url);
        }
 
        String json_content = entity.getJson_content();
        if (json_content != null) {
            stmt.bindString(27, json_content);
        }
        // The last two binds fill parameters 28 and 29 for ordinals 27 and 28, so every one of the
        // 29 placeholders is covered either by a bind in this method or by NULL.
        stmt.bindLong(28, entity.getSpace_id());
        stmt.bindLong(29, entity.getChannel_id());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Snap entity) {
        // Same binding as the DatabaseStatement overload but on the platform SQLiteStatement; the
        // two must keep identical indices and null handling, or rows written through one path read
        // back differently from rows written through the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // Boolean mapped to 1 or 0, exactly as in the other overload.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getLocal_id());
        stmt.bindLong(25, entity.getVoice_duration());
 
        String voice_url = entity.getVoice_url();
        if (voice_url != null) {
            stmt.bindString(26, voice_url);
        }
 
        String json_content = entity.getJson_content();
        if (json_content != null) {
            stmt.bindString(27, json_content);
        }
        stmt.bindLong(28, entity.getSpace_id());
        stmt.bindLong(29, entity.getChannel_id());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so with offset 0 it is cursor
        // column 0 and with offset 4 it is column 4.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Snap readEntity(Cursor cursor, int offset) {
        // Builds a new Snap from 29 consecutive columns starting at offset, which lets a cursor
        // carry other columns ahead of this block; with offset 5, CHATBOX_ID (ordinal 6) is read
        // from cursor column 11. Nullable text columns are tested with isNull so that SQL NULL
        // becomes Java null, while primitive columns are read directly because the table declares
        // them NOT NULL. The argument order must follow the Snap constructor's parameter order,
        // which here equals ordinal order.
        Snap entity = new Snap(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // play_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // cover_id
            cursor.getInt(offset + 5), // unread
            cursor.getLong(offset + 6), // chatbox_id
            cursor.getLong(offset + 7), // create_time
            cursor.getLong(offset + 8), // prev_snap_id
            cursor.getShort(offset + 9) != 0, // isRecording
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // owner_head
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // owner_name
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // text_content
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // img_original_url
            cursor.getLong(offset + 15), // img_id
            cursor.getInt(offset + 16), // img_width
            cursor.getInt(offset + 17), // img_height
            cursor.getLong(offset + 18), // party_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // party_users_head
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // party_subject
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // party_key
            cursor.getInt(offset + 22), // snap_send_status
            cursor.getLong(offset + 23), // local_id
            cursor.getInt(offset + 24), // voice_duration
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // voice_url
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // json_content
            cursor.getLong(offset + 27), // space_id
            cursor.getLong(offset + 28) // channel_id
        );
        // The Snap returned is a fresh object, not cached here; any identity-scope caching happens
        // in the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Snap entity, int offset) {
        // Refills an existing Snap in place using the same column positions and null handling as
        // the constructing overload, so a reused object ends up equal field for field to a freshly
        // built one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setPlay_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_id(cursor.getLong(offset + 4));
        entity.setUnread(cursor.getInt(offset + 5));
        entity.setChatbox_id(cursor.getLong(offset + 6));
        entity.setCreate_time(cursor.getLong(offset + 7));
        entity.setPrev_snap_id(cursor.getLong(offset + 8));
        // Any nonzero stored value reads as true, so only 0 yields false.
        entity.setIsRecording(cursor.getShort(offset + 9) != 0);
        entity.setOwner_head(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwner_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setText_content(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImg_original_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImg_id(cursor.getLong(offset + 15));
        entity.setImg_width(cursor.getInt(offset + 16));
        entity.setImg_height(cursor.getInt(offset + 17));
        entity.setParty_id(cursor.getLong(offset + 18));
        entity.setParty_users_head(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setParty_subject(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setParty_key(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSnap_send_status(cursor.getInt(offset + 22));
        entity.setLocal_id(cursor.getLong(offset + 23));
        entity.setVoice_duration(cursor.getInt(offset + 24));
        entity.setVoice_url(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setJson_content(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSpace_id(cursor.getLong(offset + 27));
        // Every one of the 29 fields is overwritten by the time this line runs, so nothing from
        // the entity's previous state survives a refill.
        entity.setChannel_id(cursor.getLong(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Snap entity, long rowId) {
        // rowId is the value SQLite returns for the insert; because _id is the rowid alias it
        // equals the stored key, and writing it back keeps the in-memory Snap in step with its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Snap entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed, so a non-null Snap
        // never yields null, and an unsaved Snap reports whatever id it holds, such as 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Any call throws UnsupportedOperationException; because the id is a primitive, every Snap
     * always carries some key value, so this check has no unset-key state to detect.
     */
    @Override
    public boolean hasKey(Snap entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update operations run on Snap rows, identified by the key that
        // getKey returns.
        return true;
    }
    
}
