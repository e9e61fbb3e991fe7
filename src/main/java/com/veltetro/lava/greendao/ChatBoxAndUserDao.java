/*
 * Maps ChatBoxAndUser entities, each holding a cid and a uid, to the CHAT_BOX_AND_USER table for
 * greenDAO. Here id is a nullable Long: a new entity leaves it null, SQLite assigns it on insert,
 * and updateKeyAfterInsert writes it back. createTable also adds a unique index, so each cid and
 * uid pair can appear at most once.
 */
package com.veltetro.lava.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.lava.data.ChatBoxAndUser;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatBoxAndUserDao extends AbstractDao<ChatBoxAndUser, Long> {

    public static final String TABLENAME = "CHAT_BOX_AND_USER";

    /**
     * Properties of entity ChatBoxAndUser.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order and the cursor offsets; id uses Long.class so
         * that it can be null.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property uid = new Property(2, long.class, "uid", false, "UID");
    }

    private DaoSession daoSession;

    public ChatBoxAndUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick ids that are never reused, even after rows are deleted.
        // The second statement adds a unique index, so inserting the same cid and uid pair twice,
        // such as 5 and 9, fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX_AND_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_BOX_AND_USER_CID_UID ON \"CHAT_BOX_AND_USER\"" +
                " (\"CID\" ASC,\"UID\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which is NULL, so SQLite assigns the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBoxAndUser entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void attachEntity(ChatBoxAndUser entity) {
        // Registers the entity with the base class first, then sets the session kept from the
        // constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks for NULL before reading, because getLong would turn NULL into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatBoxAndUser readEntity(Cursor cursor, int offset) {
        // Only id is checked for null; cid and uid are NOT NULL columns read at offset plus 1 and
        // offset plus 2.
        ChatBoxAndUser entity = new ChatBoxAndUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cid
            cursor.getLong(offset + 2) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatBoxAndUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatBoxAndUser entity, long rowId) {
        // Stores the id that SQLite assigned, so later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatBoxAndUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBoxAndUser entity) {
        // A null id marks an entity that has not yet been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets these rows be updated in place.
        return true;
    }
    
}
