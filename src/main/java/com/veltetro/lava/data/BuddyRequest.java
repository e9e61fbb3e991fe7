/*
 * Entity for a stored buddy request, managed by greenDAO: the scalar fields map to columns, while
 * daoSession and myDao link an instance to its DAO once __setDaoSession has been called.
 * getFrom_user lazily loads the sending User through that session and caches it against the key it
 * was loaded for, and setFrom_user keeps the cached User and from_user_id in step. delete, refresh
 * and update forward to the entity's own DAO, so they throw DaoException on an instance that was
 * never attached.
 */
package com.veltetro.lava.data;

import com.veltetro.lava.greendao.BuddyRequestDao;
import com.veltetro.lava.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class BuddyRequest extends DBDataModel {

    private long id;
    private long from_user_id;
    private String msg;
    private boolean has_snap;
    private long chatbox_id;
    private long update_time;
    private int unread;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BuddyRequestDao myDao;

    /**
     * Cached sender, valid only while from_user__resolvedKey equals from_user_id.
     */
    private User from_user;
    /**
     * Key that the cached from_user was loaded for; null means nothing has been loaded yet.
     */
    private transient Long from_user__resolvedKey;

    public BuddyRequest(long id, long from_user_id, String msg, boolean has_snap,
                        long chatbox_id, long update_time, int unread) {
        this.id = id;
        this.from_user_id = from_user_id;
        this.msg = msg;
        this.has_snap = has_snap;
        this.chatbox_id = chatbox_id;
        this.update_time = update_time;
        this.unread = unread;
    }

    public BuddyRequest() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom_user_id() {
        return this.from_user_id;
    }

    public void setFrom_user_id(long from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getHas_snap() {
        return this.has_snap;
    }

    public void setHas_snap(boolean has_snap) {
        this.has_snap = has_snap;
    }

    public long getChatbox_id() {
        return this.chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /** To-one relationship, resolved on first access. */
    public User getFrom_user() {
        long __key = this.from_user_id;
        // Reloads when nothing is cached or the id changed since the last load: cached for 5, then
        // setFrom_user_id(7), and the next call loads 7.
        if (from_user__resolvedKey == null || !from_user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the User and its key are assigned together
            // under this object's lock, matching setFrom_user.
            User from_userNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                from_user = from_userNew;
            	from_user__resolvedKey = __key;
            }
        }
        return from_user;
    }

    public void setFrom_user(User from_user) {
        // A null User is rejected because from_user_id is a primitive long that must come from the
        // User's uid.
        if (from_user == null) {
            throw new DaoException("To-one property 'from_user_id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.from_user = from_user;
            // Takes the id from the User and marks it resolved, so the next getFrom_user returns
            // this object without a database load.
            from_user_id = from_user.getUid();
            from_user__resolvedKey = from_user_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    public int getUnread() {
    	return unread;
    }
    
    public void setUnread(int unread) {
    	this.unread = unread;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, so delete, refresh and update
        // throw DaoException afterwards.
        myDao = daoSession != null ? daoSession.getBuddyRequestDao() : null;
    }

}
