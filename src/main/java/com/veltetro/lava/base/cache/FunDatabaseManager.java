package com.veltetro.lava.base.cache;

import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import com.veltetro.base.BaseApplication;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.data.BuddyRequest;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.ChatBoxAndUser;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.greendao.BuddyRequestDao;
import com.veltetro.lava.greendao.ChatBoxAndUserDao;
import com.veltetro.lava.greendao.ChatBoxDao;
import com.veltetro.lava.greendao.DaoMaster;
import com.veltetro.lava.greendao.DaoSession;
import com.veltetro.lava.greendao.SnapDao;
import com.veltetro.lava.greendao.UserDao;
import com.veltetro.lava.greendao.schema.UpgradeOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Per-user cache over the greenDAO session. Every method goes through getSession, so each call
 * works on the database file of the current ucode.
 */
public class FunDatabaseManager {

    private static FunDatabaseManager instance;
    private DaoSession daoSession;

    private UpgradeOpenHelper dbHelper;

    // unread counts and update times for chat boxes that are not stored yet
    private LongSparseArray<PendingChatBoxState> pendingStates = new LongSparseArray<>();

    /**
     * Lazily created singleton. Creation and getSession are synchronized; the other instance
     * methods are not.
     */
    public static synchronized FunDatabaseManager getInstance() {
        if (instance == null) {
            instance = new FunDatabaseManager();
        }
        return instance;
    }

    private static String dbName = "fun.db";

    /**
     * Replaces dbHelper with a helper for the given file. The returned DaoMaster is bound to that
     * helper's writable database.
     */
    public DaoMaster openSession(String dbName) {
        //获取可写数据库
        this.dbHelper = new UpgradeOpenHelper(BaseApplication.getApp(), dbName, null);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //获取数据库对象
        return new DaoMaster(db);
    }

    public synchronized DaoSession getSession() {
        // The file name is the ucode prefixed to "fun.db", e.g. ucode 1234 gives "1234fun.db".
        // Ucode 0 keeps plain "fun.db".
        String databaseName = dbName;
        if (CCApplication.getInstance2().getUcode() != 0) {
            databaseName = CCApplication.getInstance2().getUcode() + databaseName;
        }
        if (daoSession == null) {
            daoSession = openSession(databaseName).newSession();
        } else {
            // The cached session is reused only while the helper's file name matches. A changed
            // ucode gives a new name and a new session on that file.
            if (dbHelper.getDatabaseName().equals(databaseName)) {
                if (dbHelper != null) {
                    return daoSession;
                }
                dbHelper.close();
                dbHelper = null;
            }
            daoSession = openSession(databaseName).newSession();
        }
        return daoSession;
    }

    public User queryUser(long uid) {
        DaoSession session = this.getSession();
        QueryBuilder<User> userg = session.getUserDao().queryBuilder();
        // Matches only users whose RELATION has bit 2 set. cleanUsers clears that bit, so a user
        // it keeps no longer matches here.
        userg.where(UserDao.Properties.uid.eq(uid),
                new WhereCondition.StringCondition("RELATION & 2 = 2"));
        return userg.build().unique();
    }

    public int countChatBoxUsers(long uid) {
        DaoSession session = this.getSession();
        QueryBuilder<ChatBoxAndUser> userg = session.getChatBoxAndUserDao().queryBuilder();
        userg.where(ChatBoxAndUserDao.Properties.uid.eq(uid));
        return (int) userg.buildCount().count();
    }

    public int countBuddyRequests(long uid) {
        DaoSession session = this.getSession();
        QueryBuilder<BuddyRequest> userg = session.getBuddyRequestDao().queryBuilder();
        userg.where(BuddyRequestDao.Properties.from_user_id.eq(uid));
        return (int) userg.buildCount().count();
    }

    public void saveSnaps(List<Snap> snaps) {
        DaoSession session = this.getSession();
        SnapDao snapDao = session.getSnapDao();
        for (Snap snap : snaps) {
            // Only snaps owned by the current ucode with a nonzero local_id look up an existing
            // row keyed by that local_id first.
            if (snap.getLocal_id() != 0 && snap.getOwnerId() == CCApplication.getInstance2().getUcode()) {
                Snap snapParam = snapDao.load(snap.getLocal_id());
                if (snapParam != null) {
                    snapDao.deleteInTx(snapParam);
                }
            }
            snapDao.insertOrReplace(snap);
            // For a stored box this sets the time. For a box not yet stored it does nothing, and
            // only the increase below records a pending time. So the user's own snaps on an
            // unstored box leave no pending state.
            updateChatBoxTime(snap.getChatbox_id(), snap.getCreate_time());
            // Unread counts grow only for snaps from other users.
            if (snap.getOwnerId() != CCApplication.getInstance2().getUcode()) {
                increaseUnreadAndTime(snap.getChatbox_id(), 1, snap.getCreate_time());
            }
        }
    }

    public void saveChatBoxes(List<ChatBox> boxes) {
        if (boxes == null) {
            return;
        }
        DaoSession session = this.getSession();
        ChatBoxDao chatBoxDao = session.getChatBoxDao();
        for (ChatBox box : boxes) {
            ChatBox oldBox = chatBoxDao.load(box.getId());
            // A box already stored keeps its stored update time and unread count over whatever the
            // incoming box carries.
            if (oldBox != null) {
                box.setUpdate_time(oldBox.getUpdate_time());
                box.setUnread_count(oldBox.getUnread_count());
            } else {
                // A new box takes the state gathered while it was unknown. The entry is removed so
                // it applies only once.
                PendingChatBoxState state = pendingStates.get(box.getId());
                if (state != null) {
                    box.setUnread_count(state.unreadCount);
                    box.setUpdate_time(state.updateTime);
                    pendingStates.remove(box.getId());
                }
            }
            chatBoxDao.insertOrReplace(box);
        }
    }

    public void updateChatBoxTime(long chatBoxId, long updateTime) {
        DaoSession session = this.getSession();
        ChatBoxDao boxDao = session.getChatBoxDao();
        ChatBox box = boxDao.load(chatBoxId);
        if (box != null) {
            box.setUpdate_time(updateTime);
            boxDao.update(box);
        }
    }

    public void increaseUnread(long chatBoxId, int incr) {
        increaseUnreadAndTime(chatBoxId, incr, 0);
    }

    /**
     * updateTime is used only while the box is not stored. A stored box keeps its time here.
     */
    public void increaseUnreadAndTime(long chatBoxId, int incr, long updateTime) {
        DaoSession session = this.getSession();
        ChatBoxDao boxDao = session.getChatBoxDao();
        ChatBox box = boxDao.load(chatBoxId);
        if (box != null) {
            int cnt = box.getUnread_count();
            // For a stored box, incr 0 resets the count to zero rather than adding nothing. A
            // pending entry just adds 0.
            if (incr == 0) {
                box.setUnread_count(0);
            } else {
                box.setUnread_count(cnt + incr);
            }
            boxDao.update(box);
        } else {
            PendingChatBoxState state = pendingStates.get(chatBoxId);
            if (state == null) {
                pendingStates.put(chatBoxId, new PendingChatBoxState(incr, updateTime));
            } else {
                // Pending counts accumulate, while the time is taken from the latest call. For
                // example, {2, 100} followed by increaseUnread(id, 1) gives {3, 0}.
                pendingStates.put(chatBoxId, new PendingChatBoxState(state.unreadCount + incr, updateTime));
            }
        }
    }

    public void markSnapRead(long snapId) {
        // Ids of zero or below return before a session is opened.
        if (snapId <= 0) {
            return;
        }
        DaoSession session = this.getSession();
        SnapDao snapDao = session.getSnapDao();
        Snap snap = snapDao.load(snapId);
        if (snap != null) {
            snap.setUnread(0);
            snapDao.update(snap);
        }
    }

    public void deleteChatBoxUsers(List<ChatBox> boxes) {
        List<Long> cids = new ArrayList<>();

        for (ChatBox c : boxes) {
            cids.add(c.getId());
        }

        DaoSession session = this.getSession();

        ChatBoxAndUserDao chatBoxAndUserDao = session.getChatBoxAndUserDao();
        QueryBuilder userRelQuery = chatBoxAndUserDao.queryBuilder();
        userRelQuery.where(ChatBoxAndUserDao.Properties.cid.in(cids));
        List<ChatBoxAndUser> chatBoxAndUsers = userRelQuery.build().list();
        if (chatBoxAndUsers != null && !chatBoxAndUsers.isEmpty()) {
            chatBoxAndUserDao.deleteInTx(chatBoxAndUsers);
        }
    }

    public void cleanUsers(List<User> users) {
        DaoSession session = this.getSession();
        UserDao userDao = session.getUserDao();

        for (User u : users) {
            int chatRels = countChatBoxUsers(u.getUid());
            int buddyRels = countBuddyRequests(u.getUid());
            // A user still referenced by a chat-box relation, or by a buddy request from that
            // user, is kept. Bit 2 is cleared and the nickname blanked, e.g. relation 3 becomes 1.
            if (chatRels > 0 || buddyRels > 0) {
                u.setRelation(u.getRelation() & (~2));
                u.setNick_name("");
                userDao.insertOrReplace(u);
            } else {
                userDao.deleteInTx(u);
            }
        }
    }

    public void deleteChatBoxes(List<ChatBox> boxes) {
        DaoSession session = this.getSession();
        ChatBoxDao chatBoxDao = session.getChatBoxDao();
        List<Long> ids = new ArrayList<>();
        for (ChatBox chatBox : boxes) {
            ids.add(chatBox.getId());
        }
        // Relation rows and snaps keyed by the box ids are handled before the boxes themselves.
        deleteChatBoxUsersByIds(ids);
        deleteSnapsByChatBoxIds(ids);
        chatBoxDao.deleteInTx(boxes);
    }

    private void deleteChatBoxUsersByIds(List<Long> ids) {
        // An empty id list returns before any query is built.
        if (ids == null || ids.isEmpty()) {
            return;
        }

        DaoSession session = this.getSession();
        ChatBoxAndUserDao chatBoxAndUserDao = session.getChatBoxAndUserDao();

        QueryBuilder<ChatBoxAndUser> userRelQuery = chatBoxAndUserDao.queryBuilder();
        userRelQuery.where(ChatBoxAndUserDao.Properties.cid.in(ids));
        List<ChatBoxAndUser> chatBoxAndUsers = userRelQuery.build().list();
        if (chatBoxAndUsers != null && !chatBoxAndUsers.isEmpty()) {
            for (ChatBoxAndUser c : chatBoxAndUsers) {
                chatBoxAndUserDao.delete(c);
            }
        }
    }

    public void deleteSnapsByChatBoxIds(List<Long> ids) {
        DaoSession session = this.getSession();
        SnapDao snapDao = session.getSnapDao();
        QueryBuilder<Snap> snapQuery = snapDao.queryBuilder();
        snapQuery.where(SnapDao.Properties.Chatbox_id.in(ids));
        List<Snap> snaps = snapQuery.build().list();
        if (snaps != null && !snaps.isEmpty()) {
            snapDao.deleteInTx(snaps);
        }
    }

    public ChatBox getPrivateChatBox(long uid) {
        DaoSession session = this.getSession();
        QueryBuilder<ChatBox> chatBoxg = session.getChatBoxDao().queryBuilder();

        // A private box is one with type 0 that has the given uid among its users.
        chatBoxg.where(ChatBoxDao.Properties.type.eq(0));
        chatBoxg.join(ChatBoxAndUser.class, ChatBoxAndUserDao.Properties.cid)
                .where(ChatBoxAndUserDao.Properties.uid.eq(uid));

        return chatBoxg.build().unique();
    }


    /**
     * Unread count and update time held for a chat box id before that box is stored. The class is
     * non-static, so each entry holds a reference to its manager.
     */
    class PendingChatBoxState {
        int unreadCount;
        long updateTime;

        PendingChatBoxState(int unreadCount, long updateTime) {
            this.unreadCount = unreadCount;
            this.updateTime = updateTime;
        }
    }
}
