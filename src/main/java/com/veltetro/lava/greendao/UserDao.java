/*
 * Maps User objects to rows of the USER table, keyed by the uid column. createTable, the two
 * bindValues overloads and the readEntity pair share one order of 17 columns, so a column change
 * must be made in all four. Unlike ChatBoxDao, this DAO neither keeps the session nor overrides
 * attachEntity, so User objects are not handed a session. queryChatBoxUsers finds the users of a
 * chat box by joining through CHAT_BOX_AND_USER. It builds its query once and reuses it with a new
 * box id on each call.
 */
package com.veltetro.lava.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.lava.data.ChatBoxAndUser;
import com.veltetro.lava.data.User;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for User, keyed by the primitive uid. RELATION holds the relation bits of the user to the
 * owner of the database; the counts are kept as the server last sent them.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * createTable writes the table name out literally, so a rename must change both.
     */
    public static final String TABLENAME = "USER";

    /**
     * Ordinals 0 to 16 follow the column order of createTable, the bind indices (ordinal plus one)
     * and the cursor offsets.
     */
    public static class Properties {
        /**
         * The key column is named "UID", not "_id" as in CHAT_BOX. queryChatBoxUsers joins on this
         * key.
         */
        public final static Property uid = new Property(0, long.class, "uid", true, "UID");
        public final static Property nick_name = new Property(1, String.class, "nick_name", false, "NICK_NAME");
        public final static Property avatar_url = new Property(2, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property ucode = new Property(4, int.class, "ucode", false, "UCODE");
        public final static Property birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property constellation = new Property(7, String.class, "constellation", false, "CONSTELLATION");
        public final static Property topic_count = new Property(8, long.class, "topic_count", false, "TOPIC_COUNT");
        public final static Property circle_count = new Property(9, long.class, "circle_count", false, "CIRCLE_COUNT");
        public final static Property follow_count = new Property(10, long.class, "follow_count", false, "FOLLOW_COUNT");
        public final static Property follower_count = new Property(11, long.class, "follower_count", false, "FOLLOWER_COUNT");
        public final static Property mobile = new Property(12, String.class, "mobile", false, "MOBILE");
        /**
         * The relation is a plain int column; any bits are packed and read by code outside this
         * DAO.
         */
        public final static Property relation = new Property(13, int.class, "relation", false, "RELATION");
        public final static Property cover_url = new Property(14, String.class, "cover_url", false, "COVER_URL");
        public final static Property signature = new Property(15, String.class, "signature", false, "SIGNATURE");
        public final static Property area = new Property(16, String.class, "area", false, "AREA");
    }

    /**
     * Stays null until the first queryChatBoxUsers call builds it. After that it is reused and
     * only its parameter changes.
     */
    private Query<User> chatBox_UsersQuery;

    /**
     * The session goes only to the base class; no field keeps it here.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing USER table is left alone; with false, creating it
        // again fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are the primitive fields, counts included. TEXT columns may be NULL
        // and are the only ones readEntity checks with isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"UID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICK_NAME\" TEXT," + // 1: nick_name
                "\"AVATAR_URL\" TEXT," + // 2: avatar_url
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"UCODE\" INTEGER NOT NULL ," + // 4: ucode
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"CONSTELLATION\" TEXT," + // 7: constellation
                "\"TOPIC_COUNT\" INTEGER NOT NULL ," + // 8: topic_count
                "\"CIRCLE_COUNT\" INTEGER NOT NULL ," + // 9: circle_count
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ," + // 10: follow_count
                "\"FOLLOWER_COUNT\" INTEGER NOT NULL ," + // 11: follower_count
                "\"MOBILE\" TEXT," + // 12: mobile
                "\"RELATION\" INTEGER NOT NULL ," + // 13: relation
                "\"COVER_URL\" TEXT," + // 14: cover_url
                "\"SIGNATURE\" TEXT," + // 15: signature
                "\"AREA\" TEXT);"); // 16: area
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // A null string is left unbound, which is NULL after clearBindings.
        stmt.clearBindings();
        // uid is primitive, so an unset uid binds as 0 and becomes the row key.
        stmt.bindLong(1, entity.getUid());
        bindString(stmt, 2, entity.getNick_name());
        bindString(stmt, 3, entity.getAvatar_url());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getUcode());
        bindString(stmt, 6, entity.getBirthday());
        stmt.bindLong(7, entity.getGender());
        bindString(stmt, 8, entity.getConstellation());
        stmt.bindLong(9, entity.getTopic_count());
        stmt.bindLong(10, entity.getCircle_count());
        stmt.bindLong(11, entity.getFollow_count());
        stmt.bindLong(12, entity.getFollower_count());
        bindString(stmt, 13, entity.getMobile());
        stmt.bindLong(14, entity.getRelation());
        bindString(stmt, 15, entity.getCover_url());
        bindString(stmt, 16, entity.getSignature());
        bindString(stmt, 17, entity.getArea());
    }

    /**
     * Same indices as the DatabaseStatement overload above; both overloads must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        bindString(stmt, 2, entity.getNick_name());
        bindString(stmt, 3, entity.getAvatar_url());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getUcode());
        bindString(stmt, 6, entity.getBirthday());
        stmt.bindLong(7, entity.getGender());
        bindString(stmt, 8, entity.getConstellation());
        stmt.bindLong(9, entity.getTopic_count());
        stmt.bindLong(10, entity.getCircle_count());
        stmt.bindLong(11, entity.getFollow_count());
        stmt.bindLong(12, entity.getFollower_count());
        bindString(stmt, 13, entity.getMobile());
        stmt.bindLong(14, entity.getRelation());
        bindString(stmt, 15, entity.getCover_url());
        bindString(stmt, 16, entity.getSignature());
        bindString(stmt, 17, entity.getArea());
    }

    /**
     * Every nullable String column goes through this helper, so a missing nickname or area is
     * stored as NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * Same null rule for the Android statement type.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column. offset is where this table's columns start in the cursor,
        // so rows can come from a wider result, such as the join in queryChatBoxUsers.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order. The counts are read as long and the status,
        // gender and relation as int, matching how bindValues wrote them.
        User entity = new User( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar_url
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // ucode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // constellation
            cursor.getLong(offset + 8), // topic_count
            cursor.getLong(offset + 9), // circle_count
            cursor.getLong(offset + 10), // follow_count
            cursor.getLong(offset + 11), // follower_count
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mobile
            cursor.getInt(offset + 13), // relation
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cover_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // signature
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // area
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing object in place with the same mapping as the constructor version;
        // the two must change together.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setNick_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setUcode(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setConstellation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTopic_count(cursor.getLong(offset + 8));
        entity.setCircle_count(cursor.getLong(offset + 9));
        entity.setFollow_count(cursor.getLong(offset + 10));
        entity.setFollower_count(cursor.getLong(offset + 11));
        entity.setMobile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRelation(cursor.getInt(offset + 13));
        entity.setCover_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSignature(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setArea(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // UID is the INTEGER PRIMARY KEY, so the rowid is the uid.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key. Any other entity has one, even if it is 0, since uid is
        // primitive.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Any call to hasKey on this DAO throws. A primitive key cannot be absent, so there is
        // nothing for it to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh User objects that already exist, which the second
        // readEntity serves.
        return true;
    }

    /**
     * The users of one chat box, through its CHAT_BOX_AND_USER rows. The query is built once and
     * run again with the box id as its parameter.
     */
    public List<User> queryChatBoxUsers(long cid) {
        // Locking on the DAO means two threads calling this at once cannot both see null and build
        // the query twice.
        synchronized (this) {
            if (chatBox_UsersQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // Joins CHAT_BOX_AND_USER rows whose uid matches the USER key and keeps those with
                // the given cid. The cid passed on the first call is only the initial value of the
                // query parameter.
                queryBuilder.join(ChatBoxAndUser.class, ChatBoxAndUserDao.Properties.uid)
                    .where(ChatBoxAndUserDao.Properties.cid.eq(cid));
                chatBox_UsersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb another thread using the shared query.
        Query<User> query = chatBox_UsersQuery.forCurrentThread();
        // The cid condition is the query's only parameter, at index 0. If the first call built the
        // query with box 7, a later call with 9 replaces that value and returns the users of box
        // 9.
        query.setParameter(0, cid);
        // Runs the query and returns the matching users; a box with no CHAT_BOX_AND_USER rows
        // gives an empty list.
        return query.list();
    }
}
