/*
 * Maps BuddyRequest objects to rows of the BUDDY_REQUEST SQLite table for greenDAO. Properties
 * lists each column with its ordinal, and createTable builds the table. The two bindValues methods
 * write an entity into statement parameters numbered ordinal plus one, while readEntity reads a
 * cursor row back using offset plus ordinal. The key is the primitive id, which is always bound
 * from the entity. attachEntity links each loaded entity to the shared DaoSession.
 */
package com.veltetro.lava.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.lava.data.BuddyRequest;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

public class BuddyRequestDao extends AbstractDao<BuddyRequest, Long> {

    public static final String TABLENAME = "BUDDY_REQUEST";

    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the column order in createTable and the cursor offsets in
         * readEntity; id maps to the _id column.
         */
        public final static Property id = new Property(0, Long.TYPE, "id", true, "_id");
        public final static Property from_user_id = new Property(1, Long.TYPE, "from_user_id", false, "FROM_USER_ID");
        public final static Property msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property has_snap = new Property(3, Boolean.TYPE, "has_snap", false, "HAS_SNAP");
        public final static Property chatbox_id = new Property(4, Long.TYPE, "chatbox_id", false, "CHATBOX_ID");
        public final static Property update_time = new Property(5, Long.TYPE, "update_time", false, "UPDATE_TIME");
        public final static Property unread = new Property(6, Integer.TYPE, "unread", false, "UNREAD");
    }

    /**
     * This session is set on each entity in attachEntity.
     */
    private DaoSession daoSession;

    public BuddyRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUDDY_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: from_user_id
                "\"MSG\" TEXT," + // 2: msg
                "\"HAS_SNAP\" INTEGER NOT NULL ," + // 3: has_snap
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 4: chatbox_id
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: update_time
                "\"UNREAD\" INTEGER NOT NULL );"); // 6: unread
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BuddyRequest entity) {
        // Clearing the bindings first matters because a statement's bindings persist; without it,
        // an unbound msg would keep the previous entity's text instead of becoming NULL.
        stmt.clearBindings();
 
        // id is always bound, so each row takes the entity's own key, and an id of 0 is stored as
        // key 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());
 
        String msg = entity.getMsg();
        // A null msg is left unbound and stored as SQL NULL, which the TEXT column allows.
        if (msg != null) {
            stmt.bindString(3, msg);
        }
        // The boolean is stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(4, entity.getHas_snap() ? 1L: 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BuddyRequest entity) {
        // Makes the same bindings as the DatabaseStatement overload for the platform
        // SQLiteStatement type; the two overloads must stay in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
        stmt.bindLong(4, entity.getHas_snap() ? 1L: 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    @Override
    protected final void attachEntity(BuddyRequest entity) {
        // Calls the base class first, then gives the entity the session kept from the constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a primitive long with no null check, since _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BuddyRequest readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; for example, with offset 3,
        // msg is column 5. msg is the only column checked for null because it is the only nullable
        // one.
        BuddyRequest entity = new BuddyRequest( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // from_user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg
            cursor.getShort(offset + 3) != 0, // has_snap
            cursor.getLong(offset + 4), // chatbox_id
            cursor.getLong(offset + 5), // update_time
            cursor.getInt(offset + 6) // unread
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BuddyRequest entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.getLong(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_snap(cursor.getShort(offset + 3) != 0);
        entity.setChatbox_id(cursor.getLong(offset + 4));
        entity.setUpdate_time(cursor.getLong(offset + 5));
        entity.setUnread(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BuddyRequest entity, long rowId) {
        // Copies SQLite's row id into the entity; because _id is an INTEGER PRIMARY KEY, this
        // equals the bound id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BuddyRequest entity) {
        // Returns null only for a null entity; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BuddyRequest entity) {
        // Always throws, because a primitive id cannot tell a stored entity apart from a new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on these entities.
        return true;
    }
    
}
