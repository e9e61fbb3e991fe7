/*
 * Keeps the client's sync versions and applies server sync batches to the local greenDAO database.
 * Per-type keys live in preferences as "SYNC_KEY_" plus the enum name, and per-channel keys live
 * in PrefsHelper's space versions. handleSync checks an incoming batch against the stored key. If
 * the batch does not start from that key, it asks again from the stored key. Otherwise it applies
 * the chatbox or snap changes, stores and confirms the new key, then runs the after-sync step.
 * Each apply path writes entities through applyEntityChanges, then posts a done event on the app
 * event bus. The key readers and writers, handleSync and applyEntityChanges all lock on the
 * SyncManager class, so a batch's apply and key write do not interleave with another key read or
 * write.
 */
package com.veltetro.lava.socket;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.greendao.ChatBoxDao;
import com.veltetro.lava.greendao.DaoSession;
import com.veltetro.lava.greendao.SnapDao;
import com.veltetro.lava.greendao.UserDao;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.model.ChannelSyncDone;
import com.veltetro.lava.socket.model.ChatBoxSyncDone;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;
import com.veltetro.proto.lava.LavaObject;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {
    /**
     * For example, the CHATBOX key is stored under "SYNC_KEY_CHATBOX".
     */
    static private String syncKeyPrefix = "SYNC_KEY_";


    /**
     * Returns defaultValue when no key has been stored. Every caller in this file passes 0.
     */
    public static synchronized long readKey(AuvSync.SyncType type, long defaultValue) {
        long key = PrefsHelper.getLongPref(keyFor(type), defaultValue);
        return key;
    }

    public static long chatboxKey() {
        return readKey(AuvSync.SyncType.CHATBOX, 0);
    }

    public static long snapKey() {
        return readKey(AuvSync.SyncType.SNAP, 0);
    }

    public static long buddyKey() {
        return readKey(AuvSync.SyncType.BUDDY, 0);
    }

    /**
     * Channel keys come from the space versions, not the SYNC_KEY_ prefs, and are read without the
     * class lock.
     */
    public static long channelLatestKey(long spaceId, long channelId) {
        return PrefsHelper.getSpaceVersions().getSpaceKey(spaceId).getChannelLatestKey(channelId);
    }

    public static synchronized void writeChannelKey(long spaceId, long channelId, long latestKey) {
        PrefsHelper.updateChannelLatestKey(spaceId, channelId, latestKey);
    }

    public static synchronized void writeKey(AuvSync.SyncType type, long key) {
        PrefsHelper.putLongPref(keyFor(type), key);
    }

    private static String keyFor(AuvSync.SyncType type) {
        return syncKeyPrefix + type.name();
    }


    /**
     * Despite the name, this sends the stored key, or 0 if none is stored, so with nothing stored
     * the server is asked for everything.
     */
    public static void requestFullSync(AuvSync.SyncType type) {
        SocketSender.sendSync(type, readKey(type, 0));
    }

    /**
     * Chatbox sync is requested before snap sync.
     */
    public static void requestChatboxAndSnapSync() {
        requestFullSync(AuvSync.SyncType.CHATBOX);
        requestFullSync(AuvSync.SyncType.SNAP);
    }

    /**
     * 同步数据
     * <p/>
     * 同步步骤：
     * 1、本地保存的key和服务器记录的本次同步的其实key(baseKey)不相等，表示并不是增量同步的范围，则重新请求全量同步
     * 2、本地保存的key和服务器最后的一个key相等、则表示已经是最新数据了
     * 3、如果是增量同步，则更新对应数据库，同时更新本地保存的key版本
     * <p>
     * 发送同步key确认指令
     *
     * @param sync 服务器同步的数据
     */
    synchronized public static void handleSync(AuvSync.Sync sync) {
        if (sync == null) {
            return;
        }
        AuvSync.SyncType type = sync.getType();
        long localVersion = readKey(type, 0);
        Logger.log("syncType:" + type + ",loacl_version=" + localVersion + ",cbase_key:" + sync.getBaseKey() + ",lastkey:" + sync.getLastKey());
        // A batch applies only on top of the exact local version. With local 30 and base 40, a
        // sync from 30 is requested and nothing is written.
        if (localVersion != sync.getBaseKey()) {
            requestFullSync(type);
            return;
        }
        long serverLastver = sync.getLastKey();
        // With local 55, base 55 and last 55 there is nothing new, so no key is written, nothing
        // is confirmed and the after-sync step does not run.
        if (localVersion == serverLastver) {
            Logger.info("SyncManager", "sync " + sync.getType().name() + " same key:" + localVersion);
            return;
        }
        // Types other than CHATBOX and SNAP are only logged, yet their key is still advanced and
        // confirmed below.
        switch (type) {
            case CHATBOX:
                handleChatboxSync(sync);
                break;
            case SNAP:
                handleSnapSync(sync);
                break;
            default:
                logUnknownSync(sync);
        }
        //发送同步key确认
        writeKey(type, serverLastver);
        // The key is stored locally before the confirm is sent. With base 40 and last 55, the
        // stored key becomes 55 and 55 is confirmed.
        SocketSender.sendSyncKeyConfirm(type, serverLastver);
        //处理after todo
        handleAfterSyncTodo(sync);
    }

    /**
     * Runs only after a batch has been applied and its key stored. It logs the after-sync job
     * named in the batch.
     */
    private static void handleAfterSyncTodo(AuvSync.Sync sync) {
        if (sync.getAfterSyncTodo() != null) {
            Logger.log("handleAfterSyncTodoJob:" + sync.getAfterSyncTodo());
            switch (sync.getAfterSyncTodo()) {
                case TODO_UPDATE_PARTYLIST:
                    break;
            }
        }
        if (sync.getType() != AuvSync.SyncType.BUDDY_REQUEST) {
            if (sync.getType() == AuvSync.SyncType.BUDDY) {
            }
        }
    }


    /**
     * The add, update and delete lists arrive as packed Any messages. Each is unpacked as
     * ImObject.Snap and converted, so deletes also carry full snaps. The same converted lists go
     * to the database and into SnapSyncDone.
     */
    private static void handleSnapSync(AuvSync.Sync sync) {
        List<Snap> allAddList = ProtoConverter.toSnaps(ProtoConverter.unpackMessages(ImObject.Snap.class, sync.getAddList()));
        List<Snap> allUpdateList = ProtoConverter.toSnaps(ProtoConverter.unpackMessages(ImObject.Snap.class, sync.getUpdateList()));
        List<Snap> allDeleteList = ProtoConverter.toSnaps(ProtoConverter.unpackMessages(ImObject.Snap.class, sync.getDeleteList()));
        applyEntityChanges(FunDatabaseManager.getInstance().getSession().getSnapDao(), allAddList, allUpdateList, allDeleteList);
        Logger.log("syncSnap done");
        CCApplication.getEventBus().post(new SnapSyncDone(allAddList, allUpdateList, allDeleteList));
    }

    /**
     * Channel batches are checked only against the per-channel key and are not under the class
     * lock. Nothing is written to the database or to the channel key here, so receivers of
     * ChannelSyncDone must persist the changes and reqSeq.
     */
    static void handleChannelSnapSync(LavaObject.ChannelSnapSync sync) {
        long spaceId = sync.getSpaceId();
        long channelId = sync.getChannelId();
        long localSeq = channelLatestKey(spaceId, channelId);
        long reqSeq = sync.getLastKey();
        // Only a batch older than local state is dropped. With local 12 and last 10 it returns,
        // while local 10 and last 10 still posts.
        if (localSeq > reqSeq) {
            return;
        }
        int addCount = sync.getAddCount();
        int delCount = sync.getDeleteCount();
        int updateCount = sync.getUpdateCount();
        List<Snap> allAddList = ProtoConverter.toSnaps(sync.getAddList());
        // A null converted list becomes an empty list, so the event never carries null lists.
        allAddList = allAddList != null ? allAddList : new ArrayList<Snap>();
        List<Snap> allUpdateList = ProtoConverter.toSnaps(sync.getUpdateList());
        allUpdateList = allUpdateList != null ? allUpdateList : new ArrayList<Snap>();
        List<Long> allDeleteList = sync.getDeleteList();
        allDeleteList = allDeleteList != null ? allDeleteList : new ArrayList<Long>();
        ChannelSyncDone channelSyncDone = new ChannelSyncDone(spaceId, channelId, reqSeq, allAddList, allUpdateList, allDeleteList);
        CCApplication.getEventBus().post(channelSyncDone);
    }

    /************************************************************
     * 同步ChatBox相关的数据，会包含的有CHATBOX，chat_user
     **************************************************************/

    private static void handleChatboxSync(AuvSync.Sync sync) {
        // Applies chatbox changes in three stages: chatbox rows, then the users embedded in those
        // chatboxes, then the chatbox-user link rows built from the same raw protos. The event is
        // posted only after all three stages finish.
        List<ImObject.Chatbox> rawAddList = ProtoConverter.unpackMessages(ImObject.Chatbox.class, sync.getAddList());
        List<ImObject.Chatbox> rawUpdateList = ProtoConverter.unpackMessages(ImObject.Chatbox.class, sync.getUpdateList());
        List<ImObject.Chatbox> rawDeleteList = ProtoConverter.unpackMessages(ImObject.Chatbox.class, sync.getDeleteList());
        List<ChatBox> allAddList = ProtoConverter.toChatBoxes(rawAddList);
        List<ChatBox> allUpdateList = ProtoConverter.toChatBoxes(rawUpdateList);
        List<ChatBox> allDeleteList = ProtoConverter.toChatBoxes(rawDeleteList);
        //apply changes
        DaoSession session = FunDatabaseManager.getInstance().getSession();
        applyEntityChanges(session.getChatBoxDao(), allAddList, allUpdateList, allDeleteList);
        // Users are extracted from the raw protos, not from the converted ChatBox objects, so each
        // stage sees the server's full data.
        List<User> rawUserAddList = ProtoConverter.extractUsers(rawAddList);
        List<User> rawUserUpdateList = ProtoConverter.extractUsers(rawUpdateList);
        List<User> rawUserDeleteList = ProtoConverter.extractUsers(rawDeleteList);
        applyUserChanges(session.getUserDao(), rawUserAddList, rawUserUpdateList, rawUserDeleteList);
        // These lists are raw-typed because they hold chatbox-user link entities for a different
        // DAO.
        List finalAddList = ProtoConverter.toChatBoxAndUsers(rawAddList);
        List finalUpdateList = ProtoConverter.toChatBoxAndUsers(rawUpdateList);
        List finalDeteleList = ProtoConverter.toChatBoxAndUsers(rawDeleteList);
        applyEntityChanges(session.getChatBoxAndUserDao(), finalAddList, finalUpdateList, finalDeteleList);
        // The event carries only the ChatBox lists, not the user or link lists.
        CCApplication.getEventBus().post(new ChatBoxSyncDone(allAddList, allUpdateList, allDeleteList));

    }

    /**
     * Add and update both insert a user only if no row with that uid exists yet, so an update
     * never overwrites a stored user. Deletes remove a user only when no buddy request and no
     * chatbox-user row still references the uid.
     */
    private static void applyUserChanges(UserDao mUserDao, List<User> addList, List<User> updateList, List<User> deleteList) {
        if (addList != null && !addList.isEmpty()) {
            for (User user : addList) {
                // Each user costs one query. A uid stored earlier is skipped even if the incoming
                // data differs.
                User exitUser = FunDatabaseManager.getInstance().queryUser(user.getUid());
                if (exitUser == null) {
                    mUserDao.insertOrReplaceInTx(new User[]{user});
                }
            }
        }
        if (updateList != null && !updateList.isEmpty()) {
            for (User user : updateList) {
                User exitUser = FunDatabaseManager.getInstance().queryUser(user.getUid());
                if (exitUser == null) {
                    mUserDao.insertOrReplaceInTx(new User[]{user});
                }
            }
        }
        if (deleteList != null && !deleteList.isEmpty()) {
            // The user counts associated with current user. If no related object exits, clean user record.
            for (User user : deleteList) {
                int matchRelatedBuddyRequestCount = FunDatabaseManager.getInstance().countBuddyRequests(user.getUid());
                int matchRelatedChatBoxUserCount = FunDatabaseManager.getInstance().countChatBoxUsers(user.getUid());
                // For example, a user who still has one chatbox-user row has a count of 1 and is
                // kept.
                if (matchRelatedBuddyRequestCount == 0 && matchRelatedChatBoxUserCount == 0) {
                    mUserDao.deleteInTx(new User[]{user});
                }
            }
        }
    }

    /**
     * Applies one pushed chatbox as an add through the same three stages as handleChatboxSync. It
     * does not touch any sync key, and the update and delete lists in its event are null.
     */
    public static void handleChatbox(ImObject.Chatbox chatboxpb) {
        ChatBox chatBox = ProtoConverter.toChatBox(chatboxpb);
        if (chatBox == null) {
            return;
        }
        ArrayList<ChatBox> rawAddList = new ArrayList<>();
        rawAddList.add(chatBox);
        DaoSession session = FunDatabaseManager.getInstance().getSession();
        applyEntityChanges(session.getChatBoxDao(), rawAddList, null, null);
        List<ImObject.Chatbox> rawChatboxList = new ArrayList<>();
        rawChatboxList.add(chatboxpb);
        List<User> rawUserAddList = ProtoConverter.extractUsers(rawChatboxList);
        applyUserChanges(session.getUserDao(), rawUserAddList, null, null);
        List finalAddList = ProtoConverter.toChatBoxAndUsers(rawChatboxList);
        applyEntityChanges(session.getChatBoxAndUserDao(), finalAddList, null, null);
        CCApplication.getEventBus().post(new ChatBoxSyncDone(rawAddList, null, null));
    }

    /**
     * A snap with id 0 takes its local_id as id, so local_id 900 becomes id 900. Once id is set,
     * the row keyed by local_id is deleted, and snapDao.insert runs only if no row with that id exists.
     */
    public static void saveSnap(Snap snap) {
        if (snap == null)
            return;
        SnapDao snapDao = FunDatabaseManager.getInstance().getSession().getSnapDao();
        // The local_id doubles as the primary key until the server assigns a real id.
        if (snap.getId() == 0L) {
            snap.setId(snap.getLocal_id());
            snapDao.insertOrReplace(snap);
        } else {
            // If local_id equals id, this delete removes the same row, so load returns null and
            // insert adds the snap back. If another row already has id, the new snap is not
            // written.
            snapDao.deleteByKey(snap.getLocal_id());
            Snap existSnap = snapDao.load(snap.getId());
            if (existSnap == null) {
                snapDao.insert(snap);
            }
        }
    }

    /**
     * Applies adds, then updates, then deletes, routing by DAO type. Snap and chatbox adds go
     * through FunDatabaseManager's save methods, while other types use insertOrReplaceInTx. The
     * unchecked casts rely on each list's element type matching its DAO.
     */
    private static synchronized <T> void applyEntityChanges(AbstractDao<T, ?> dao, List<T> addList,
                                                            List<T> updateList, List<T> deleteList) {

        if (addList != null && !addList.isEmpty()) {
            if (dao instanceof SnapDao) {
                FunDatabaseManager.getInstance().saveSnaps((List<Snap>) addList);
            } else if (dao instanceof ChatBoxDao) {
                FunDatabaseManager.getInstance().saveChatBoxes((List<ChatBox>) addList);
            } else
                dao.insertOrReplaceInTx(addList);
        }
        if (updateList != null && !updateList.isEmpty()) {
            // Chatbox updates first clear existing chatbox-user rows and save through
            // FunDatabaseManager, then also go through insertOrReplaceInTx like the other types.
            if (dao instanceof ChatBoxDao) {
                FunDatabaseManager.getInstance().deleteChatBoxUsers((List<ChatBox>) updateList);
                FunDatabaseManager.getInstance().saveChatBoxes((List<ChatBox>) updateList);
            }
            dao.insertOrReplaceInTx(updateList);
        }
        // User deletes go through cleanUsers and chatbox deletes through deleteChatBoxes, while
        // every other type uses a plain deleteInTx.
        if (deleteList != null && !deleteList.isEmpty()) {
            if (dao instanceof UserDao) {
                FunDatabaseManager.getInstance().cleanUsers((List<User>) deleteList);
            } else if (dao instanceof ChatBoxDao) {
                FunDatabaseManager.getInstance().deleteChatBoxes((List<ChatBox>) deleteList);
            } else
                dao.deleteInTx(deleteList);
        }
    }

    private static void logUnknownSync(AuvSync.Sync sync) {
        Logger.warn("SyncManager", "Unrecognized requestSync type:" + sync.getType().name());
    }
}
