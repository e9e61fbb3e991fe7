package com.veltetro.stubserver;

import com.google.gson.JsonObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvBuddy;
import com.veltetro.proto.im.AuvBuddyRequest;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;
import com.veltetro.proto.lava.LavaChannel;
import com.veltetro.proto.lava.LavaObject;
import com.veltetro.proto.lava.LavaRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import static com.veltetro.stubserver.Json.obj;

/**
 * The WebSocket: one binary frame carries one AuvMessage.Message (seqno, message_cate,
 * message_type, message_object). A reply has the request's seqno, category and type; pushes from
 * the server carry seqno 0, so they never complete a request of the app. Categories: 0 system
 * (ping 0, auth 4, ack 2, session invalid 9), 1 IM (buddies 1xx/200, chat boxes 3xx, snaps
 * 4xx, sync 700/701/702), 2 party (1001, 1006, 1008; pushes 1003, 1005, 1000), 3 space channels
 * (2001, 2011, 2012; pushes 2000, 2004-2009).
 */
class SocketHub {

    private final LavaServer server;
    private final Store store;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    SocketHub(LavaServer server) {
        this.server = server;
        this.store = server.store;
    }

    WebSocketListener newConnection() {
        return new Connection();
    }

    void closeAll() {
        for (Connection c : connections) {
            if (c.socket != null) {
                c.socket.close(1001, "server stopping");
            }
        }
        connections.clear();
    }

    /** Connections signed in with a session that has ended (log out) are signed in no more. */
    void sessionEnded(String token) {
        for (Connection c : connections) {
            if (token.equals(c.session)) {
                c.uid = -1;
                c.session = null;
            }
        }
    }

    boolean isOnline(long uid) {
        for (Connection c : connections) {
            if (c.uid == uid) {
                return true;
            }
        }
        return false;
    }

    // ---- pushes the HTTP side asks for ----

    void spaceChanged(long spaceId, int type) {
        pushToMembers(spaceId, 3, 2006, LavaChannel.SpaceModificationNotify.newBuilder().setSpaceId(spaceId).setType(type).build());
    }

    /** To one user only (a member who was removed). */
    void spaceChanged(long spaceId, long uid, int type) {
        push(uid, 3, 2006, LavaChannel.SpaceModificationNotify.newBuilder().setSpaceId(spaceId).setType(type).build());
    }

    void channelChanged(long spaceId, long channelId, int type) {
        pushToMembers(spaceId, 3, 2007, LavaChannel.ChannelModificationNotify.newBuilder().setSpaceId(spaceId)
                .setChannelId(channelId).setType(type).build());
    }

    void roleChanged(long spaceId) {
        pushToMembers(spaceId, 3, 2009, LavaRole.RoleModificationNotify.newBuilder().setSpaceId(spaceId).build());
    }

    void activity(long uid) {
        push(uid, 2, 1000, AuvCommon.CommonRsp.newBuilder().setCode(0).build());
    }

    private void pushToMembers(long spaceId, int cate, int type, Message payload) {
        LinkedHashMap<Long, JsonObject> members = store.members.get(spaceId);
        if (members != null) {
            for (long uid : members.keySet()) {
                push(uid, cate, type, payload);
            }
        }
    }

    void push(long uid, int cate, int type, Message payload) {
        for (Connection c : connections) {
            if (c.uid == uid) {
                c.send(0, cate, type, payload);
            }
        }
    }

    // ---- one connection ----

    private class Connection extends WebSocketListener {
        WebSocket socket;
        long uid = -1;
        String session;
        boolean guide;
        final Set<Long> channels = new HashSet<>();

        void send(int seqno, int cate, int type, Message payload) {
            AuvMessage.Message m = AuvMessage.Message.newBuilder().setSeqno(seqno).setMessageCate(cate).setMessageType(type)
                    .setMessageObject(Any.pack(payload)).build();
            if (socket != null) {
                socket.send(ByteString.of(m.toByteArray()));
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            connections.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            AuvMessage.Message m;
            try {
                m = AuvMessage.Message.parseFrom(bytes.toByteArray());
            } catch (InvalidProtocolBufferException e) {
                return;
            }
            Message reply;
            synchronized (store) {
                try {
                    reply = handle(this, m);
                } catch (Failure f) {
                    reply = common(f.code, f.getMessage());
                } catch (InvalidProtocolBufferException | RuntimeException e) {
                    e.printStackTrace();
                    reply = common(Api.BAD_PARAM, String.valueOf(e.getMessage()));
                }
            }
            if (reply != null) {
                send(m.getSeqno(), m.getMessageCate(), m.getMessageType(), reply);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            connections.remove(this);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connections.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connections.remove(this);
        }
    }

    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static AuvCommon.CommonRsp common(int code, String msg) {
        return AuvCommon.CommonRsp.newBuilder().setCode(code).setMsg(msg == null ? "" : msg).build();
    }

    static final AuvCommon.CommonRsp OK = common(0, "");

    private Message handle(Connection c, AuvMessage.Message m) throws InvalidProtocolBufferException {
        Any any = m.getMessageObject();
        int cate = m.getMessageCate();
        int type = m.getMessageType();
        if (cate == 0 && type == 0) {
            return AuvCommon.CommonRsp.getDefaultInstance();
        }
        if (cate == 0 && type == 2) {
            return null; // an ack of a push
        }
        if (cate == 0 && type == 4) {
            return auth(c, any);
        }
        if (c.uid < 0) {
            throw new Failure(Api.SESSION_INVALID, c.guide ? "sign in first" : "not authenticated");
        }
        Store.UserRec me = store.users.get(c.uid);
        switch (cate * 10000 + type) {
            case 10700:
                return sync(me, any.unpack(AuvSync.Sync.class));
            case 10702:
                return OK;
            case 10100:
                return deleteBuddy(me, any.unpack(AuvBuddy.DeleteBuddyReq.class).getBuddyId());
            case 10102:
                return blockBuddy(me, any.unpack(AuvBuddy.BlockBuddyReq.class));
            case 10110:
                for (long id : any.unpack(AuvBuddy.BatchUnBlockBuddyReq.class).getBuddyIdsList()) {
                    me.blocks.remove(id);
                }
                change(me.uid, AuvSync.SyncType.BUDDY, 1, me.uid, user(me));
                return OK;
            case 10200:
                return buddyRequest(me, any.unpack(AuvBuddyRequest.SendBuddyRequestReq.class).getBuddyId());
            case 10300:
                return createChatbox(me, any.unpack(AuvChatbox.CreateChatboxReq.class));
            case 10301: {
                AuvChatbox.SetChatboxNameReq r = any.unpack(AuvChatbox.SetChatboxNameReq.class);
                memberBox(me, r.getChatboxId()).addProperty("name", r.getName());
                boxChanged(r.getChatboxId(), 1);
                return OK;
            }
            case 10302: {
                AuvChatbox.SetChatboxCoverReq r = any.unpack(AuvChatbox.SetChatboxCoverReq.class);
                memberBox(me, r.getChatboxId()).addProperty("cover_url", server.api.mediaUrl(r.getImageId()));
                boxChanged(r.getChatboxId(), 1);
                return OK;
            }
            case 10318: {
                AuvChatbox.SetChatboxDescReq r = any.unpack(AuvChatbox.SetChatboxDescReq.class);
                memberBox(me, r.getChatboxId()).addProperty("description", r.getDescription());
                boxChanged(r.getChatboxId(), 1);
                return OK;
            }
            case 10304: {
                AuvChatbox.RemoveChatboxMemberReq r = any.unpack(AuvChatbox.RemoveChatboxMemberReq.class);
                JsonObject box = memberBox(me, r.getChatboxId());
                if (box.get("owner").getAsLong() != me.uid) {
                    throw new Failure(Api.NO_PERMISSION, "only the owner can remove members");
                }
                for (long uid : r.getMemberIdsList()) {
                    leave(r.getChatboxId(), uid);
                }
                return OK;
            }
            case 10305: {
                AuvChatbox.StarChaboxReq r = any.unpack(AuvChatbox.StarChaboxReq.class);
                memberBox(me, r.getChatboxId()).getAsJsonObject("_weight").addProperty(String.valueOf(me.uid), r.getOperation());
                change(me.uid, AuvSync.SyncType.CHATBOX, 1, r.getChatboxId(), chatbox(r.getChatboxId(), me.uid));
                notifySync(me.uid);
                return OK;
            }
            case 10306: {
                AuvChatbox.MuteChatboxReq r = any.unpack(AuvChatbox.MuteChatboxReq.class);
                memberBox(me, r.getChatboxId()).getAsJsonObject("_muted").addProperty(String.valueOf(me.uid), r.getOperation() == 1);
                change(me.uid, AuvSync.SyncType.CHATBOX, 1, r.getChatboxId(), chatbox(r.getChatboxId(), me.uid));
                notifySync(me.uid);
                return OK;
            }
            case 10307:
                for (long id : any.unpack(AuvChatbox.RemoveChatboxReq.class).getChatboxIdsList()) {
                    memberBox(me, id);
                    change(me.uid, AuvSync.SyncType.CHATBOX, 2, id, ImObject.Chatbox.newBuilder().setId(id).build());
                }
                notifySync(me.uid);
                return OK;
            case 10308:
                leave(memberBox(me, any.unpack(AuvChatbox.ExitChatboxReq.class).getChatboxId()).get("id").getAsLong(), me.uid);
                return OK;
            case 10309: {
                AuvChatbox.ReportChatboxReq r = any.unpack(AuvChatbox.ReportChatboxReq.class);
                box(r.getChatboxId());
                store.reports.add(obj("chatbox_id", r.getChatboxId(), "type", r.getTypeValue(), "reason", r.getReason(), "uid", me.uid,
                        "space_id", 0, "feed_id", 0, "target_uid", 0));
                return OK;
            }
            case 10310: {
                long id = any.unpack(AuvChatbox.JoinChatboxReq.class).getChatboxId();
                JsonObject box = box(id);
                if (!box.get("is_public").getAsBoolean() && !store.chatboxMembers.get(id).contains(me.uid)) {
                    return AuvChatbox.JoinChatboxRsp.newBuilder().setCode(Api.NO_PERMISSION).setMsg("this chat is not public").build();
                }
                join(id, me.uid);
                return AuvChatbox.JoinChatboxRsp.newBuilder().setChatbox(chatbox(id, me.uid)).build();
            }
            case 10313: {
                long id = any.unpack(AuvChatbox.UpdateChatboxReadedStatusReq.class).getChatboxId();
                memberBox(me, id).getAsJsonObject("_unread").addProperty(String.valueOf(me.uid), 0);
                change(me.uid, AuvSync.SyncType.CHATBOX, 1, id, chatbox(id, me.uid));
                return OK;
            }
            case 10315: {
                long id = any.unpack(AuvChatbox.GetChatboxInfoReq.class).getChatboxId();
                box(id);
                return AuvChatbox.CreateChatboxRsp.newBuilder().setChatbox(chatbox(id, me.uid)).build();
            }
            case 10400:
                return createSnap(me, any.unpack(AuvSnap.CreateSnapReq.class));
            case 10406:
                return deleteSnap(me, any.unpack(AuvSnap.DeleteSnapReq.class));
            case 10407:
                return moreSnaps(c, me, m, any.unpack(AuvSnap.GetMoreSnapsFromReq.class));
            case 21001:
                return partyOpt(me, any.unpack(FunParty.PartyOptReq.class));
            case 21006: {
                long id = any.unpack(FunParty.ApplyChannelKeyReq.class).getChatboxId();
                if (!store.partyMembers.getOrDefault(id, new HashMap<>()).containsKey(me.uid)) {
                    return FunParty.ApplyChannelKeyRsp.newBuilder().setCode(11004).setMsg("join the party first").build();
                }
                return FunParty.ApplyChannelKeyRsp.newBuilder().setChannelKey(Api.signature(
                        Map.of("chatbox_id", id, "uid", me.uid), store.chatboxes.get(id).get("_key").getAsString())).build();
            }
            case 21008: {
                FunParty.PartyVideoOptReq r = any.unpack(FunParty.PartyVideoOptReq.class);
                partyBox(r.getChatboxId());
                Map<Long, Long> members = store.partyMembers.getOrDefault(r.getChatboxId(), new HashMap<>());
                if (!members.containsKey(me.uid)) {
                    throw new Failure(11004, "join the party first");
                }
                members.put(me.uid, (long) r.getOpt());
                partyUpdate(r.getChatboxId());
                return OK;
            }
            case 32001:
                return subscribe(c, me, any.unpack(LavaChannel.SubscribeChannelReq.class));
            case 32011:
                c.channels.remove(any.unpack(LavaChannel.UnSubscribeChannelReq.class).getChannelId());
                return OK;
            case 32012:
                return badgers(me, any.unpack(LavaChannel.GetSpaceBadgerReq.class));
            default:
                System.out.println("[lava-server] unknown socket message " + cate + "/" + type);
                throw new Failure(Api.NO_SUCH_PATH, "unknown message " + cate + "/" + type);
        }
    }

    // ---- auth ----

    private Message auth(Connection c, Any any) throws InvalidProtocolBufferException {
        if (any.is(AuvAuth.GuideAuthReq.class)) {
            c.guide = true;
            c.uid = -1;
            return OK;
        }
        AuvAuth.AuthReq req = any.unpack(AuvAuth.AuthReq.class);
        Store.Session session = store.sessions.get(req.getSession());
        if (session == null) {
            c.send(0, 0, 9, AuvAuth.SessionInvalidNotify.newBuilder().setMsg("Your session has expired, please sign in again").build());
            return AuvAuth.AuthRsp.newBuilder().setCode(Api.SESSION_INVALID).setMsg("session expired").build();
        }
        Map<String, Object> fields = new TreeMap<>();
        fields.put("session", req.getSession());
        fields.put("version", req.getVersion());
        fields.put("device_id", req.getDeviceId());
        fields.put("model", req.getModel());
        fields.put("os", req.getOs());
        fields.put("timestamp", req.getTimestamp());
        fields.put("p_ver", String.valueOf(req.getPVer()));
        if (!Api.signature(fields, session.secret).equals(req.getSig())) {
            return AuvAuth.AuthRsp.newBuilder().setCode(Api.BAD_SIGNATURE).setMsg("bad signature").build();
        }
        c.uid = session.uid;
        c.session = session.token;
        c.guide = false;
        return AuvAuth.AuthRsp.newBuilder().setCode(0).build();
    }

    // ---- sync ----

    /** Records a change (op 0 add, 1 update, 2 delete) of one entity for one user's sync of the type. */
    void change(long uid, AuvSync.SyncType type, int op, long entityId, Message entity) {
        store.changes.computeIfAbsent(uid + ":" + type.getNumber(), k -> new TreeMap<>())
                .put(store.nextId(), new Object[]{op, entityId, entity});
    }

    void notifySync(long uid) {
        push(uid, 1, 701, AuvSync.SyncNotify.newBuilder().setTypes(0xF).build());
    }

    /**
     * The changes after the client's key: base_key is the key the client sent and last_key the
     * newest, so the app applies it as a delta. An entity changed several times comes once, as it
     * is now: added if it was added after the key, deleted if its last change was a delete.
     */
    private Message sync(Store.UserRec me, AuvSync.Sync req) {
        TreeMap<Long, Object[]> log = store.changes.getOrDefault(me.uid + ":" + req.getTypeValue(), new TreeMap<>());
        long base = req.getLastKey();
        AuvSync.Sync.Builder out = AuvSync.Sync.newBuilder().setType(req.getType()).setBaseKey(base);
        Map<Long, Object[]> latest = new LinkedHashMap<>();
        Set<Long> added = new HashSet<>();
        long last = base;
        for (Map.Entry<Long, Object[]> e : log.tailMap(base, false).entrySet()) {
            long id = (Long) e.getValue()[1];
            if ((Integer) e.getValue()[0] == 0) {
                added.add(id);
            }
            latest.remove(id);
            latest.put(id, e.getValue());
            last = e.getKey();
        }
        for (Map.Entry<Long, Object[]> e : latest.entrySet()) {
            int op = (Integer) e.getValue()[0];
            Any entity = Any.pack((Message) e.getValue()[2]);
            if (op == 2) {
                out.addDelete(entity);
            } else if (added.contains(e.getKey())) {
                out.addAdd(entity);
            } else {
                out.addUpdate(entity);
            }
        }
        return out.setLastKey(last).build();
    }

    // ---- users and buddies ----

    AuvObject.User user(Store.UserRec u) {
        JsonObject stats = server.api.user(u, null).getAsJsonObject("extend").getAsJsonObject("stats");
        FunObject.UserExtension ext = FunObject.UserExtension.newBuilder().setUserStats(FunObject.UserStats.newBuilder()
                .setTopicCount(stats.get("topic_count").getAsInt()).setCircleCount(stats.get("circle_count").getAsInt())
                .setFollowCount(stats.get("follow_count").getAsInt()).setFollowerCount(stats.get("follower_count").getAsInt())).build();
        return AuvObject.User.newBuilder().setUid(u.uid).setUcode(String.valueOf(u.ucode)).setNickName(u.nick)
                .setAvatarUrl(u.avatar).setStatus(1).setBirthday(u.birthday).setGender(u.gender).setSignature(u.signature)
                .setExtensions(Any.pack(ext)).build();
    }

    private Store.UserRec other(long uid) {
        Store.UserRec u = store.users.get(uid);
        if (u == null) {
            throw new Failure(Api.NOT_FOUND, "user not found");
        }
        return u;
    }

    private Message buddyRequest(Store.UserRec me, long buddyId) {
        Store.UserRec other = other(buddyId);
        if (other.blocks.contains(me.uid)) {
            throw new Failure(Api.NO_PERMISSION, "you cannot add this user");
        }
        // The app's follow button sends this request: the user is followed at once and, as with the
        // HTTP follow, finds it among the activities.
        if (me.follows.add(buddyId)) {
            server.api.activity(0, 0, Api.ACT_FOLLOW, me.uid, 0, 0, buddyId);
        }
        if (me.buddies.contains(buddyId)) {
            return OK;
        }
        if (store.changes.getOrDefault(me.uid + ":" + AuvSync.SyncType.BUDDY_REQUEST_VALUE, new TreeMap<>()).values().stream()
                .anyMatch(ch -> (Long) ch[1] == buddyId && (Integer) ch[0] == 0)) {
            // The other side asked first: the two become buddies and get a chat box.
            me.buddies.add(buddyId);
            other.buddies.add(me.uid);
            change(me.uid, AuvSync.SyncType.BUDDY_REQUEST, 2, buddyId, user(other));
            change(me.uid, AuvSync.SyncType.BUDDY, 0, buddyId, user(other));
            change(buddyId, AuvSync.SyncType.BUDDY, 0, me.uid, user(me));
            singleBox(me, buddyId);
            notifySync(me.uid);
            notifySync(buddyId);
            return OK;
        }
        change(buddyId, AuvSync.SyncType.BUDDY_REQUEST, 0, me.uid, user(me));
        notifySync(buddyId);
        return OK;
    }

    private Message deleteBuddy(Store.UserRec me, long buddyId) {
        Store.UserRec other = other(buddyId);
        // The app's unfollow sends this: it ends the follow, and the buddies' pairing if any.
        if (!me.follows.remove(buddyId) & !me.buddies.remove(buddyId)) {
            throw new Failure(Api.NOT_FOUND, "not a buddy");
        }
        other.buddies.remove(me.uid);
        change(me.uid, AuvSync.SyncType.BUDDY, 2, buddyId, user(other));
        change(buddyId, AuvSync.SyncType.BUDDY, 2, me.uid, user(me));
        notifySync(me.uid);
        notifySync(buddyId);
        return OK;
    }

    private Message blockBuddy(Store.UserRec me, AuvBuddy.BlockBuddyReq r) {
        Store.UserRec other = other(r.getBuddyId());
        if (r.getOperation() == 1) {
            me.blocks.add(other.uid);
        } else {
            me.blocks.remove(other.uid);
        }
        change(me.uid, AuvSync.SyncType.BUDDY, 1, other.uid, user(other));
        notifySync(me.uid);
        return OK;
    }

    // ---- chat boxes ----

    JsonObject box(long id) {
        JsonObject box = store.chatboxes.get(id);
        if (box == null) {
            throw new Failure(Api.NOT_FOUND, "chat not found");
        }
        return box;
    }

    JsonObject memberBox(Store.UserRec me, long id) {
        JsonObject box = box(id);
        if (!store.chatboxMembers.get(id).contains(me.uid)) {
            throw new Failure(Api.NO_PERMISSION, "not a member of this chat");
        }
        return box;
    }

    JsonObject partyBox(long id) {
        JsonObject box = box(id);
        if (box.get("type").getAsInt() != 3) {
            throw new Failure(Api.NOT_FOUND, "not a party");
        }
        return box;
    }

    ImObject.Chatbox chatbox(long id, long viewer) {
        JsonObject b = box(id);
        ImObject.Chatbox.Builder out = ImObject.Chatbox.newBuilder().setId(id).setName(b.get("name").getAsString())
                .setTypeValue(b.get("type").getAsInt()).setCoverUrl(b.get("cover_url").getAsString())
                .setOwner(b.get("owner").getAsLong()).setMemberCount(store.chatboxMembers.get(id).size())
                .setUpdateTime(b.get("update_time").getAsLong()).setIsPublic(b.get("is_public").getAsBoolean())
                .setDescription(b.get("description").getAsString());
        String key = String.valueOf(viewer);
        if (b.getAsJsonObject("_weight").has(key)) {
            out.setWeight(b.getAsJsonObject("_weight").get(key).getAsInt());
        }
        if (b.getAsJsonObject("_muted").has(key)) {
            out.setMuted(b.getAsJsonObject("_muted").get(key).getAsBoolean());
        }
        if (b.getAsJsonObject("_unread").has(key)) {
            out.setUnreadCount(b.getAsJsonObject("_unread").get(key).getAsInt());
        }
        for (long uid : store.chatboxMembers.get(id)) {
            out.addMembers(user(store.users.get(uid)));
        }
        return out.build();
    }

    /** Tells every member (and only them) of a chat box that it changed (op 1) or was added (op 0). */
    void boxChanged(long id, int op) {
        for (long uid : store.chatboxMembers.get(id)) {
            change(uid, AuvSync.SyncType.CHATBOX, op, id, chatbox(id, uid));
            notifySync(uid);
        }
    }

    long newBox(Store.UserRec owner, int type, Set<Long> members, String name, String description, long coverId,
                boolean isPublic, long circleId) {
        long id = store.nextId();
        store.chatboxes.put(id, obj("id", id, "name", name, "type", type, "cover_url", server.api.mediaUrl(coverId),
                "owner", owner.uid, "update_time", Api.now(), "is_public", isPublic, "description", description,
                "_weight", new JsonObject(), "_muted", new JsonObject(), "_unread", new JsonObject(), "_circle_id", circleId,
                "_party_type", 0, "_status", 1, "_video", 0, "_key", server.api.token()));
        store.chatboxMembers.put(id, new LinkedHashSet<>(members));
        boxChanged(id, 0);
        return id;
    }

    private long singleBox(Store.UserRec me, long otherUid) {
        for (JsonObject b : store.chatboxes.values()) {
            Set<Long> members = store.chatboxMembers.get(b.get("id").getAsLong());
            if (b.get("type").getAsInt() == 0 && members.size() == 2 && members.contains(me.uid) && members.contains(otherUid)) {
                return b.get("id").getAsLong();
            }
        }
        return newBox(me, 0, new LinkedHashSet<>(List.of(me.uid, otherUid)), "", "", 0, false, 0);
    }

    private Message createChatbox(Store.UserRec me, AuvChatbox.CreateChatboxReq r) throws InvalidProtocolBufferException {
        Set<Long> members = new LinkedHashSet<>();
        members.add(me.uid);
        for (long uid : r.getMemberIdsList()) {
            Store.UserRec u = other(uid);
            if (u.blocks.contains(me.uid)) {
                throw new Failure(Api.NO_PERMISSION, u.nick + " does not take messages from you");
            }
            members.add(uid);
        }
        long id;
        if (r.getSourceType() == AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY) {
            long circleId = r.hasExtensions() ? r.getExtensions().unpack(FunObject.CreateChatboxReqExtension.class).getCircleId() : 0;
            if (circleId > 0) {
                server.api.memberRec(circleId, me.uid);
            }
            id = newBox(me, 3, members, r.getName(), r.getDescription(), r.getCoverId(), true, circleId);
            store.partyMembers.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(me.uid, 0L);
        } else if (members.size() == 2 && !r.getIsPublic() && r.getName().isEmpty()) {
            members.remove(me.uid);
            id = singleBox(me, members.iterator().next());
        } else {
            if (r.getSourceType() == AuvChatbox.CreateChatboxReq.SourceType.FROM_CHATBOX && r.getFromChatboxId() > 0) {
                members.addAll(store.chatboxMembers.getOrDefault(r.getFromChatboxId(), Set.of()));
            }
            id = newBox(me, 1, members, r.getName(), r.getDescription(), r.getCoverId(), r.getIsPublic(), 0);
        }
        return AuvChatbox.CreateChatboxRsp.newBuilder().setChatbox(chatbox(id, me.uid)).build();
    }

    private void join(long id, long uid) {
        if (store.chatboxMembers.get(id).add(uid)) {
            boxChanged(id, 1);
            change(uid, AuvSync.SyncType.CHATBOX, 0, id, chatbox(id, uid));
            // The chat's earlier snaps come with the next sync.
            for (ImObject.Snap s : store.snaps.values()) {
                if (s.getChatboxId() == id) {
                    change(uid, AuvSync.SyncType.SNAP, 0, s.getId(), s);
                }
            }
            notifySync(uid);
        }
    }

    private void leave(long id, long uid) {
        if (store.chatboxMembers.get(id).remove(uid)) {
            change(uid, AuvSync.SyncType.CHATBOX, 2, id, ImObject.Chatbox.newBuilder().setId(id).build());
            notifySync(uid);
            if (!store.chatboxMembers.get(id).isEmpty()) {
                boxChanged(id, 1);
            }
        }
    }

    // ---- snaps ----

    private ImObject.Snap.Builder snap(Store.UserRec me, AuvSnap.CreateSnapReq r) {
        ImObject.Snap.Builder s = ImObject.Snap.newBuilder().setId(store.nextId()).setType(r.getSnapType())
                .setOwner(me.uid).setOwnerName(me.nick).setOwnerHead(me.avatar).setCreateTime(Api.now())
                .setLocalId(r.getLocalId()).setTextContent(r.getTextContent()).setJsonContent(r.getJsonContent());
        if (r.getImgId() > 0) {
            Store.Media m = store.media.get(r.getImgId());
            s.setImage(ImObject.Snap.Image.newBuilder().setImgUrl(media(r.getImgId()))
                    .setWeight(m.width).setHeight(m.height));
        }
        if (r.getVideoId() > 0) {
            s.setVideo(ImObject.Snap.Video.newBuilder().setVideoUrl(media(r.getVideoId())));
        }
        if (r.getVoiceId() > 0) {
            s.setVoice(ImObject.Snap.Voice.newBuilder().setVoiceUrl(media(r.getVoiceId())).setDuration(server.api.mediaDuration(r.getVoiceId())));
        }
        return s;
    }

    private String media(long id) {
        String url = server.api.mediaUrl(id);
        if (url.isEmpty()) {
            throw new Failure(Api.NOT_FOUND, "media not found");
        }
        return url;
    }

    private long previousSnap(Predicate p) {
        long prev = 0;
        for (ImObject.Snap s : store.snaps.values()) {
            if (p.test(s)) {
                prev = s.getId();
            }
        }
        return prev;
    }

    interface Predicate {
        boolean test(ImObject.Snap s);
    }

    private Message createSnap(Store.UserRec me, AuvSnap.CreateSnapReq r) throws InvalidProtocolBufferException {
        if (r.getSnapType() == ImObject.Snap.SnapType.TXT_SNAP && r.getTextContent().trim().isEmpty()) {
            throw new Failure(Api.BAD_PARAM, "empty message");
        }
        if (r.hasExtensions() && r.getExtensions().is(LavaObject.CreateSnapReqExtensions.class)) {
            LavaObject.CreateSnapReqExtensions ext = r.getExtensions().unpack(LavaObject.CreateSnapReqExtensions.class);
            long spaceId = ext.getSpaceId();
            long channelId = ext.getChannelId();
            JsonObject ch = server.api.channelRec(channelId);
            if (ch.get("space_id").getAsLong() != spaceId) {
                throw new Failure(Api.NOT_FOUND, "channel not found");
            }
            String nick = server.api.memberRec(spaceId, me.uid).get("nick_name").getAsString();
            if ((server.api.permissionsOf(spaceId, me.uid, channelId) & Api.CHANNEL_SEND_MSG) == 0) {
                throw new Failure(Api.NO_PERMISSION, "you cannot send messages in this channel");
            }
            long prev = previousSnap(s -> store.channels.containsKey(channelId) && channelOf(s) == channelId);
            // In a space's channel a member goes by the nickname held in that space.
            ImObject.Snap s = snap(me, r).setOwnerName(nick).setPrevSnapId(prev).build();
            store.snaps.put(s.getId(), s);
            channelSnapIds.put(s.getId(), channelId);
            LavaObject.ChannelSnapSync sync = LavaObject.ChannelSnapSync.newBuilder().setSpaceId(spaceId).setChannelId(channelId)
                    .setLastKey(s.getId()).addAdd(s).build();
            for (Connection c : connections) {
                if (c.uid >= 0 && server.api.isMember(spaceId, c.uid)) {
                    if (c.channels.contains(channelId)) {
                        c.send(0, 3, 2005, sync);
                    } else if (c.uid != me.uid) {
                        c.send(0, 3, 2000, LavaChannel.ChannelActivityNotify.newBuilder().setSpaceId(spaceId)
                                .setChannelId(channelId).setAvatarUrl(me.avatar).setUnreadCount(1).build());
                    }
                }
            }
            return AuvSnap.CreateSnapRsp.newBuilder().setSnapId(s.getId()).setLocalId(r.getLocalId()).build();
        }
        long boxId = r.getChatboxId();
        JsonObject box = memberBox(me, boxId);
        for (long uid : store.chatboxMembers.get(boxId)) {
            if (uid != me.uid && store.users.get(uid).blocks.contains(me.uid)) {
                throw new Failure(Api.NO_PERMISSION, "the message was refused");
            }
        }
        long prev = previousSnap(s -> s.getChatboxId() == boxId);
        ImObject.Snap s = snap(me, r).setChatboxId(boxId).setPrevSnapId(prev).build();
        store.snaps.put(s.getId(), s);
        box.addProperty("update_time", s.getCreateTime());
        if (box.get("type").getAsInt() == 3) {
            FunParty.PartySnapPSH psh = FunParty.PartySnapPSH.newBuilder().addSnaps(s).build();
            for (long uid : store.partyMembers.getOrDefault(boxId, new HashMap<>()).keySet()) {
                if (uid != me.uid) {
                    push(uid, 2, 1003, psh);
                }
            }
        } else {
            for (long uid : store.chatboxMembers.get(boxId)) {
                if (uid != me.uid) {
                    JsonObject unread = box.getAsJsonObject("_unread");
                    unread.addProperty(String.valueOf(uid), unread.has(String.valueOf(uid)) ? unread.get(String.valueOf(uid)).getAsInt() + 1 : 1);
                }
                change(uid, AuvSync.SyncType.SNAP, 0, s.getId(), s);
                change(uid, AuvSync.SyncType.CHATBOX, 1, boxId, chatbox(boxId, uid));
                if (uid != me.uid) {
                    notifySync(uid);
                }
            }
        }
        return AuvSnap.CreateSnapRsp.newBuilder().setSnapId(s.getId()).setLocalId(r.getLocalId()).build();
    }

    /** Which channel a channel snap belongs to (chat box snaps have a chatbox_id instead). */
    private final Map<Long, Long> channelSnapIds = new HashMap<>();

    private long channelOf(ImObject.Snap s) {
        return channelSnapIds.getOrDefault(s.getId(), 0L);
    }

    private Message deleteSnap(Store.UserRec me, AuvSnap.DeleteSnapReq r) throws InvalidProtocolBufferException {
        ImObject.Snap s = store.snaps.get(r.getSnapId());
        if (s == null) {
            throw new Failure(Api.NOT_FOUND, "message not found");
        }
        long channelId = channelOf(s);
        if (channelId > 0) {
            JsonObject ch = server.api.channelRec(channelId);
            long spaceId = ch.get("space_id").getAsLong();
            if (s.getOwner() != me.uid && !server.api.isAdmin(spaceId, me.uid)) {
                throw new Failure(Api.NO_PERMISSION, "not your message");
            }
            store.snaps.remove(s.getId());
            long latest = previousSnap(x -> channelOf(x) == channelId);
            LavaObject.ChannelSnapSync sync = LavaObject.ChannelSnapSync.newBuilder().setSpaceId(spaceId).setChannelId(channelId)
                    .setLastKey(Math.max(latest, s.getId())).addDelete(s.getId()).build();
            for (Connection c : connections) {
                if (c.channels.contains(channelId)) {
                    c.send(0, 3, 2005, sync);
                }
            }
            return OK;
        }
        if (s.getOwner() != me.uid) {
            throw new Failure(Api.NO_PERMISSION, "not your message");
        }
        store.snaps.remove(s.getId());
        for (long uid : store.chatboxMembers.getOrDefault(s.getChatboxId(), Set.of())) {
            change(uid, AuvSync.SyncType.SNAP, 2, s.getId(), s);
            notifySync(uid);
        }
        return OK;
    }

    private List<ImObject.Snap> channelSnaps(long channelId) {
        List<ImObject.Snap> out = new ArrayList<>();
        for (ImObject.Snap s : store.snaps.values()) {
            if (channelOf(s) == channelId) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * Subscribing to a channel: the snaps after last_snap_id (the newest require_snap_count of
     * them), the channel's last key and how many older ones remain; later snaps come as pushes.
     */
    private Message subscribe(Connection c, Store.UserRec me, LavaChannel.SubscribeChannelReq r) {
        JsonObject ch = server.api.channelRec(r.getChannelId());
        long spaceId = ch.get("space_id").getAsLong();
        if (spaceId != r.getSpaceId() || !server.api.canSee(ch, me)) {
            return LavaChannel.SubscribeChannelRsp.newBuilder().setCode(Api.NO_PERMISSION).setMsg("no access to this channel").build();
        }
        server.api.memberRec(spaceId, me.uid);
        c.channels.add(r.getChannelId());
        List<ImObject.Snap> all = channelSnaps(r.getChannelId());
        List<ImObject.Snap> newer = new ArrayList<>();
        for (ImObject.Snap s : all) {
            if (s.getId() > r.getLastSnapId()) {
                newer.add(s);
            }
        }
        int want = r.getRequireSnapCount() <= 0 ? 20 : r.getRequireSnapCount();
        List<ImObject.Snap> sent = newer.subList(Math.max(0, newer.size() - want), newer.size());
        LavaChannel.SubscribeChannelRsp.Builder out = LavaChannel.SubscribeChannelRsp.newBuilder().addAllSnaps(sent)
                .setLastKey(all.isEmpty() ? 0 : all.get(all.size() - 1).getId()).setMoreSnapCount(newer.size() - sent.size());
        if (newer.size() > sent.size()) {
            out.setMinMoreSnapId(newer.get(0).getId());
        }
        return out.build();
    }

    /**
     * Up to count snaps (the newest of them) with ids from from_snap_id to to_snap_id, a to of 0
     * being the newest end; a channel's ends are included, so its page overlaps by one the snaps
     * the app shows.
     */
    private Message moreSnaps(Connection c, Store.UserRec me, AuvMessage.Message m, AuvSnap.GetMoreSnapsFromReq r)
            throws InvalidProtocolBufferException {
        long lo = r.getFromSnapId();
        long hi = r.getToSnapId() <= 0 ? Long.MAX_VALUE : r.getToSnapId();
        int count = r.getCount() <= 0 ? 20 : r.getCount();
        if (r.hasExtensions() && r.getExtensions().is(LavaObject.GetMoreSnapsReqExtensions.class)) {
            LavaObject.GetMoreSnapsReqExtensions ext = r.getExtensions().unpack(LavaObject.GetMoreSnapsReqExtensions.class);
            JsonObject ch = server.api.channelRec(ext.getChannelId());
            if (!server.api.canSee(ch, me)) {
                throw new Failure(Api.NO_PERMISSION, "no access to this channel");
            }
            List<ImObject.Snap> all = channelSnaps(ext.getChannelId());
            List<ImObject.Snap> picked = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && picked.size() < count; i--) {
                long id = all.get(i).getId();
                if (id >= lo && id <= hi) {
                    picked.add(0, all.get(i));
                }
            }
            LavaObject.ChannelSnapSync sync = LavaObject.ChannelSnapSync.newBuilder().setSpaceId(ext.getSpaceId())
                    .setChannelId(ext.getChannelId()).setLastKey(all.isEmpty() ? 0 : all.get(all.size() - 1).getId())
                    .addAllAdd(picked).build();
            c.send(m.getSeqno(), 3, 2004, LavaChannel.ChannelSnapSyncRsp.newBuilder().setSync(sync).build());
            return null;
        }
        List<ImObject.Snap> picked = new ArrayList<>();
        for (ImObject.Snap s : store.snaps.descendingMap().values()) {
            if (picked.size() < count && s.getId() > lo && s.getId() < hi && s.getChatboxId() > 0
                    && store.chatboxMembers.getOrDefault(s.getChatboxId(), Set.of()).contains(me.uid)) {
                picked.add(0, s);
            }
        }
        return FunParty.PartySnapPSH.newBuilder().addAllSnaps(picked).build();
    }

    private Message badgers(Store.UserRec me, LavaChannel.GetSpaceBadgerReq r) {
        Map<Long, Map<Long, Long>> known = new HashMap<>();
        for (LavaObject.ClientSpaceInfo info : r.getClientSpaceInfosList()) {
            known.put(info.getSpaceId(), info.getChannelLatestIdsMap());
        }
        LavaChannel.GetSpaceBadgerRsp.Builder out = LavaChannel.GetSpaceBadgerRsp.newBuilder();
        for (Map.Entry<Long, LinkedHashMap<Long, JsonObject>> e : store.members.entrySet()) {
            if (!e.getValue().containsKey(me.uid)) {
                continue;
            }
            long spaceId = e.getKey();
            Map<Long, Long> latest = known.getOrDefault(spaceId, Map.of());
            LavaObject.SpaceBadger.Builder badger = LavaObject.SpaceBadger.newBuilder();
            int total = 0;
            for (JsonObject ch : server.api.channelsOf(spaceId)) {
                if (!server.api.canSee(ch, me)) {
                    continue;
                }
                long channelId = ch.get("id").getAsLong();
                long seen = latest.getOrDefault(channelId, 0L);
                int count = 0;
                for (ImObject.Snap s : channelSnaps(channelId)) {
                    if (s.getId() > seen && s.getOwner() != me.uid) {
                        count++;
                    }
                }
                total += count;
                badger.putChannelBadgers(channelId, LavaObject.ChannelBadger.newBuilder().setHasNew(count > 0).setCount(count).build());
            }
            boolean activity = store.activities.values().stream().anyMatch(a -> a.get("_to").getAsLong() == me.uid
                    && a.get("space_id").getAsLong() == spaceId
                    && a.get("id").getAsLong() > store.activityRead.getOrDefault(me.uid + ":" + spaceId + ":" + a.get("_cate").getAsInt(), 0L));
            out.putSpaceBadgers(spaceId, badger.setHasNew(total > 0).setCount(total).setHasNewActivity(activity).build());
        }
        return out.build();
    }

    // ---- parties ----

    private FunObject.PartyMember partyMember(long uid, long partyId) {
        return FunObject.PartyMember.newBuilder().setUid(uid).setUcode(String.valueOf(store.users.get(uid).ucode))
                .setIsGuest(store.chatboxMembers.get(partyId).contains(uid) ? 0 : 1).build();
    }

    private void partyUpdate(long id) {
        JsonObject box = partyBox(id);
        FunObject.Party.Builder party = FunObject.Party.newBuilder().setChatboxId(id)
                .setTypeValue(box.get("_party_type").getAsInt()).setStatus(box.get("_status").getAsInt())
                .setCreatorId(box.get("owner").getAsLong());
        Map<Long, Long> members = store.partyMembers.getOrDefault(id, new HashMap<>());
        for (Map.Entry<Long, Long> e : members.entrySet()) {
            if (e.getValue() > 0) {
                party.addVideoChatMembers(partyMember(e.getKey(), id));
            }
        }
        FunParty.PartyUpdatePSH psh = FunParty.PartyUpdatePSH.newBuilder().setParty(party).build();
        Set<Long> told = new HashSet<>(members.keySet());
        told.addAll(store.chatboxMembers.get(id));
        for (long uid : told) {
            push(uid, 2, 1005, psh);
        }
    }

    private Message partyOpt(Store.UserRec me, FunParty.PartyOptReq r) {
        long id = r.getChatboxId();
        JsonObject box = partyBox(id);
        Map<Long, Long> members = store.partyMembers.computeIfAbsent(id, k -> new LinkedHashMap<>());
        boolean owner = box.get("owner").getAsLong() == me.uid;
        if (box.get("_status").getAsInt() != 1 && r.getOpt() != FunParty.PartyOptReq.Opt.EXIT_PARTY) {
            return FunParty.PartyOptRsp.newBuilder().setCode(Api.NOT_FOUND).setMsg("the party has ended").build();
        }
        switch (r.getOpt()) {
            case JOIN_PARTY:
                long circleId = box.get("_circle_id").getAsLong();
                if (circleId > 0 && store.spaces.containsKey(circleId) && store.spaces.get(circleId).get("is_private").getAsInt() == 1
                        && !server.api.isMember(circleId, me.uid)) {
                    return FunParty.PartyOptRsp.newBuilder().setCode(Api.NO_PERMISSION).setMsg("join the circle first").build();
                }
                // In the party, not of its chat box: a guest until the room's join bar joins the box.
                members.putIfAbsent(me.uid, 0L);
                break;
            case EXIT_PARTY:
                members.remove(me.uid);
                break;
            case DISSOLVED:
                if (!owner) {
                    return FunParty.PartyOptRsp.newBuilder().setCode(Api.NO_PERMISSION).setMsg("only the host can end the party").build();
                }
                box.addProperty("_status", 2);
                break;
            case START_VIDEO_CHAT:
                if (!owner) {
                    return FunParty.PartyOptRsp.newBuilder().setCode(Api.NO_PERMISSION).setMsg("only the host can start a video chat").build();
                }
                box.addProperty("_party_type", 1);
                members.put(me.uid, 1L);
                break;
            case JOIN_VIDEO_CHAT:
                if (box.get("_party_type").getAsInt() != 1) {
                    return FunParty.PartyOptRsp.newBuilder().setCode(Api.NOT_FOUND).setMsg("no video chat is running").build();
                }
                if (!members.containsKey(me.uid)) {
                    return FunParty.PartyOptRsp.newBuilder().setCode(11004).setMsg("join the party first").build();
                }
                members.put(me.uid, 1L);
                break;
            case EXIT_VIDEO_CHAT:
                if (members.containsKey(me.uid)) {
                    members.put(me.uid, 0L);
                }
                if (owner) {
                    box.addProperty("_party_type", 0);
                    members.replaceAll((k, v) -> 0L);
                }
                break;
            default:
                return FunParty.PartyOptRsp.newBuilder().setCode(Api.BAD_PARAM).setMsg("unknown operation").build();
        }
        partyUpdate(id);
        return FunParty.PartyOptRsp.newBuilder().setPartyMember(partyMember(me.uid, id)).build();
    }
}
