/*
 * A persisted link row pairing a cid value with a uid value. Its delete, refresh and update calls
 * go through the DAO set by __setDaoSession, and each throws DaoException while the row is
 * detached.
 */
package com.veltetro.lava.data;

import com.veltetro.lava.greendao.ChatBoxAndUserDao;
import com.veltetro.lava.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class ChatBoxAndUser extends DBDataModel {

    private transient DaoSession daoSession;
    private transient ChatBoxAndUserDao myDao;

    public ChatBoxAndUser(Long id, long cid, long uid) {
        this.id = id;
        this.cid = cid;
        this.uid = uid;
    }

    public ChatBoxAndUser() {
    }

    /**
     * Boxed so it can be null before the row has a key; cid and uid are primitives that default to
     * 0.
     */
    private Long id;
    private long cid;
    private long uid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Entity must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Stores the session and takes its ChatBoxAndUser DAO from it; null leaves the entity
     * detached.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatBoxAndUserDao() : null;
    }

}
