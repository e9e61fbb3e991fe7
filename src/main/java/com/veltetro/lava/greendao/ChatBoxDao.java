/*
 * Maps ChatBox objects to rows of the CHAT_BOX table and back for greenDAO. createTable defines
 * the columns, the two bindValues overloads write the 18 fields to statement parameters 1 to 18,
 * and the readEntity pair reads them back from cursor positions offset+0 to offset+17. These four
 * places share one column order, so a column added or moved in one must be changed in all of them.
 * The box id is the row key, and attachEntity hands each attached ChatBox the session this DAO
 * belongs to.
 */
package com.veltetro.lava.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.lava.data.ChatBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for ChatBox, keyed by the primitive box id. The box's users are not a column; they come
 * from CHAT_BOX_AND_USER through UserDao.queryChatBoxUsers.
 */
public class ChatBoxDao extends AbstractDao<ChatBox, Long> {

    /**
     * createTable writes the table name out again rather than using this constant, so a rename
     * must change both.
     */
    public static final String TABLENAME = "CHAT_BOX";

    /**
     * Ordinals 0 to 17 follow the column order of createTable, the bind indices (ordinal
     * plus one) and the cursor offsets.
     */
    public static class Properties {
        /**
         * The id field is stored in the column "_id", not "ID", and the true flag marks it as the
         * primary key.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property cover_url = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property owner = new Property(4, long.class, "owner", false, "OWNER");
        public final static Property member_count = new Property(5, int.class, "member_count", false, "MEMBER_COUNT");
        public final static Property qrcode_url = new Property(6, String.class, "qrcode_url", false, "QRCODE_URL");
        public final static Property weight = new Property(7, int.class, "weight", false, "WEIGHT");
        public final static Property muted = new Property(8, boolean.class, "muted", false, "MUTED");
        public final static Property update_time = new Property(9, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property unread_count = new Property(10, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property additional_info = new Property(11, String.class, "additional_info", false, "ADDITIONAL_INFO");
        public final static Property is_public = new Property(12, boolean.class, "is_public", false, "IS_PUBLIC");
        public final static Property event_time = new Property(13, long.class, "event_time", false, "EVENT_TIME");
        public final static Property event_frequency = new Property(14, int.class, "event_frequency", false, "EVENT_FREQUENCY");
        public final static Property is_approved = new Property(15, boolean.class, "is_approved", false, "IS_APPROVED");
        /**
         * The categories are kept as a single TEXT column; whatever structure they have lives
         * inside that string.
         */
        public final static Property categoriesJSON = new Property(16, String.class, "categoriesJSON", false, "CATEGORIES_JSON");
        public final static Property description = new Property(17, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Held only so attachEntity can pass it on to each ChatBox.
     */
    private DaoSession daoSession;

    public ChatBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, as DaoMaster.DaoOpenHelper.onCreate passes, an existing table makes
        // the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns hold the primitive fields, including the booleans as integers. The
        // plain TEXT columns may be NULL, which is why readEntity checks isNull only for them.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"OWNER\" INTEGER NOT NULL ," + // 4: owner
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 5: member_count
                "\"QRCODE_URL\" TEXT," + // 6: qrcode_url
                "\"WEIGHT\" INTEGER NOT NULL ," + // 7: weight
                "\"MUTED\" INTEGER NOT NULL ," + // 8: muted
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: update_time
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 10: unread_count
                "\"ADDITIONAL_INFO\" TEXT," + // 11: additional_info
                "\"IS_PUBLIC\" INTEGER NOT NULL ," + // 12: is_public
                "\"EVENT_TIME\" INTEGER NOT NULL ," + // 13: event_time
                "\"EVENT_FREQUENCY\" INTEGER NOT NULL ," + // 14: event_frequency
                "\"IS_APPROVED\" INTEGER NOT NULL ," + // 15: is_approved
                "\"CATEGORIES_JSON\" TEXT," + // 16: categoriesJSON
                "\"DESCRIPTION\" TEXT);"); // 17: description
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBox entity) {
        // A null string is left unbound, which is NULL after clearBindings; booleans are 1 or 0.
        stmt.clearBindings();
        // id is a primitive long, so an unset id binds as 0 and is used as the row key like any
        // other value.
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getName());
        stmt.bindLong(3, entity.getType());
        bindString(stmt, 4, entity.getCover_url());
        stmt.bindLong(5, entity.getOwner());
        stmt.bindLong(6, entity.getMember_count());
        bindString(stmt, 7, entity.getQrcode_url());
        stmt.bindLong(8, entity.getWeight());
        stmt.bindLong(9, entity.getMuted() ? 1L: 0L);
        stmt.bindLong(10, entity.getUpdate_time());
        stmt.bindLong(11, entity.getUnread_count());
        bindString(stmt, 12, entity.getAdditional_info());
        stmt.bindLong(13, entity.getIs_public() ? 1L: 0L);
        stmt.bindLong(14, entity.getEvent_time());
        stmt.bindLong(15, entity.getEvent_frequency());
        stmt.bindLong(16, entity.getIs_approved() ? 1L: 0L);
        bindString(stmt, 17, entity.getCategoriesJSON());
        bindString(stmt, 18, entity.getDescription());
    }

    /**
     * Same mapping for the Android statement type as the DatabaseStatement overload above; the two
     * must bind identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBox entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getName());
        stmt.bindLong(3, entity.getType());
        bindString(stmt, 4, entity.getCover_url());
        stmt.bindLong(5, entity.getOwner());
        stmt.bindLong(6, entity.getMember_count());
        bindString(stmt, 7, entity.getQrcode_url());
        stmt.bindLong(8, entity.getWeight());
        stmt.bindLong(9, entity.getMuted() ? 1L: 0L);
        stmt.bindLong(10, entity.getUpdate_time());
        stmt.bindLong(11, entity.getUnread_count());
        bindString(stmt, 12, entity.getAdditional_info());
        stmt.bindLong(13, entity.getIs_public() ? 1L: 0L);
        stmt.bindLong(14, entity.getEvent_time());
        stmt.bindLong(15, entity.getEvent_frequency());
        stmt.bindLong(16, entity.getIs_approved() ? 1L: 0L);
        bindString(stmt, 17, entity.getCategoriesJSON());
        bindString(stmt, 18, entity.getDescription());
    }

    /**
     * Every nullable String column goes through this helper, so a null name or URL is stored as
     * NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * Same rule as the DatabaseStatement helper, for the Android statement type.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void attachEntity(ChatBox entity) {
        // The base class does its own attach work first, and then the entity receives this DAO's
        // session so its own code can reach the DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column. offset lets these columns start later in a wider cursor,
        // for example one whose result has other columns first.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatBox readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order. TEXT columns give null for SQL NULL,
        // and each boolean is true for any nonzero stored value, so 1 reads back as true and 0 as
        // false.
        ChatBox entity = new ChatBox( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // owner
            cursor.getInt(offset + 5), // member_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // qrcode_url
            cursor.getInt(offset + 7), // weight
            cursor.getShort(offset + 8) != 0, // muted
            cursor.getLong(offset + 9), // update_time
            cursor.getInt(offset + 10), // unread_count
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // additional_info
            cursor.getShort(offset + 12) != 0, // is_public
            cursor.getLong(offset + 13), // event_time
            cursor.getInt(offset + 14), // event_frequency
            cursor.getShort(offset + 15) != 0, // is_approved
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoriesJSON
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // description
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatBox entity, int offset) {
        // Refreshes an existing object in place with the same mapping as the constructor version
        // above, so both must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.getLong(offset + 4));
        entity.setMember_count(cursor.getInt(offset + 5));
        entity.setQrcode_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeight(cursor.getInt(offset + 7));
        entity.setMuted(cursor.getShort(offset + 8) != 0);
        entity.setUpdate_time(cursor.getLong(offset + 9));
        entity.setUnread_count(cursor.getInt(offset + 10));
        entity.setAdditional_info(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_public(cursor.getShort(offset + 12) != 0);
        entity.setEvent_time(cursor.getLong(offset + 13));
        entity.setEvent_frequency(cursor.getInt(offset + 14));
        entity.setIs_approved(cursor.getShort(offset + 15) != 0);
        entity.setCategoriesJSON(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatBox entity, long rowId) {
        // The key column is the INTEGER PRIMARY KEY, so the rowid SQLite returns is the box id,
        // and it is written back to the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatBox entity) {
        // A null entity gives a null key. Any other entity has a key because id is primitive, even
        // if that key is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBox entity) {
        // Any call to hasKey on this DAO throws. The key is a primitive long, so there is no null
        // state for it to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh ChatBox objects that already exist, which is what the
        // second readEntity serves.
        return true;
    }
}
