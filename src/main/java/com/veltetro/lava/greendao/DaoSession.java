/*
 * Builds one DAO for each of the five chat tables from the configs DaoMaster registered, and
 * registers each DAO under its entity class. That registration lets generic session calls on an
 * entity find the right DAO. The same DAO objects are returned by the getters for the session's
 * whole life. Every DAO receives this session, and ChatBoxDao passes it on to the ChatBox objects
 * it attaches.
 */
package com.veltetro.lava.greendao;

import com.veltetro.lava.data.BuddyRequest;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.ChatBoxAndUser;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session on the chat database, holding one DAO per table. Each DAO gets its own copy of the
 * table's config, so the identity scope (the cache of loaded entities) belongs to this session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig buddyRequestDaoConfig;
    private final DaoConfig chatBoxDaoConfig;
    private final DaoConfig chatBoxAndUserDaoConfig;
    private final DaoConfig snapDaoConfig;
    private final DaoConfig userDaoConfig;

    private final BuddyRequestDao buddyRequestDao;
    private final ChatBoxDao chatBoxDao;
    private final ChatBoxAndUserDao chatBoxAndUserDao;
    private final SnapDao snapDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold this DAO class, or get returns null and clone throws. The clone keeps
        // the identity scope set up on the next line in this session and out of the shared master
        // config.
        buddyRequestDaoConfig = daoConfigMap.get(BuddyRequestDao.class).clone();
        buddyRequestDaoConfig.initIdentityScope(type);

        chatBoxDaoConfig = daoConfigMap.get(ChatBoxDao.class).clone();
        chatBoxDaoConfig.initIdentityScope(type);

        chatBoxAndUserDaoConfig = daoConfigMap.get(ChatBoxAndUserDao.class).clone();
        chatBoxAndUserDaoConfig.initIdentityScope(type);

        snapDaoConfig = daoConfigMap.get(SnapDao.class).clone();
        snapDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all five configs have their identity scopes. Each one is
        // given this session.
        buddyRequestDao = new BuddyRequestDao(buddyRequestDaoConfig, this);
        chatBoxDao = new ChatBoxDao(chatBoxDaoConfig, this);
        chatBoxAndUserDao = new ChatBoxAndUserDao(chatBoxAndUserDaoConfig, this);
        snapDao = new SnapDao(snapDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // After this, session-level calls that take a User, ChatBox or other entity are routed to
        // that entity's DAO.
        registerDao(BuddyRequest.class, buddyRequestDao);
        registerDao(ChatBox.class, chatBoxDao);
        registerDao(ChatBoxAndUser.class, chatBoxAndUserDao);
        registerDao(Snap.class, snapDao);
        registerDao(User.class, userDao);
    }

    /**
     * Returns the DAO built in the constructor; no new object is created per call.
     */
    public BuddyRequestDao getBuddyRequestDao() {
        return buddyRequestDao;
    }

    public ChatBoxDao getChatBoxDao() {
        return chatBoxDao;
    }

    public ChatBoxAndUserDao getChatBoxAndUserDao() {
        return chatBoxAndUserDao;
    }

    public SnapDao getSnapDao() {
        return snapDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
