/*
 * Serves the app's HTTP routes from an in-memory Store: handle() checks the body's HMAC signature,
 * looks up the Handler registered under the path and wraps what it returns as {code, msg, data},
 * turning any ApiError into its code. Handlers read request fields through Call, change the
 * Store's maps of users, spaces, channels, roles, feeds, comments, tasks and activities, and
 * render answers with builders such as user(), space(), channel() and feed(), which recompute
 * counts and permissions on each call. handle() and upload() both hold the store's lock, so
 * requests run one at a time. The constructor seeds the catalogue before it registers the routes.
 */
package com.veltetro.stubserver;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.mov.QuickTimeDirectory;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.veltetro.stubserver.Json.arr;
import static com.veltetro.stubserver.Json.copy;
import static com.veltetro.stubserver.Json.obj;

/**
 * The HTTP API: every path LavaApi and ApiService map. Answers have the CommonRsp shape
 * {code, msg, data}; code 0 is success.
 */
class Api {

    /**
     * Codes carried by ApiError into the answer's code field; handle() sends 0 on success and
     * NO_SUCH_PATH for a path with no registered handler.
     */
    static final int SESSION_INVALID = 10001;
    static final int BAD_PARAM = 10002;
    static final int BAD_CODE = 10003;
    static final int BAD_PASSWORD = 10004;
    static final int BAD_SIGNATURE = 10005;
    static final int NO_SUCH_PATH = 10006;
    static final int NOT_FOUND = 10030;
    static final int FEED_GONE = 10034;
    static final int COMMENT_GONE = 10035;
    static final int NO_PERMISSION = 10040;
    static final int NOT_MEMBER = 10041;
    static final int LOW_BALANCE = 10050;

    /**
     * All 32 low bits set: permissionsOf gives this to a space's creator and, with PERM_DISMISS
     * cleared, to admins, so any bit test passes for them except dismissing for admins.
     */
    static final long PERM_ALL = 0xFFFFFFFFL;
    /** Space-level bit only the creator holds (dismissing the space). */
    static final long PERM_DISMISS = 0x1L;
    /** Channel bits the app tests (Channel.CHANNEL_IN, CHANNEL_SEND_MSG, CHANNEL_MSG_ALL). */
    static final long CHANNEL_IN = 0x80000L;
    static final long CHANNEL_SEND_MSG = 0x100000L;
    static final long CHANNEL_MSG_ALL = 0x400000L;

    /**
     * Thrown from anywhere inside a handler to end the call; handle() catches it and answers with
     * its code, its message and null data. Other exception types are not caught there.
     */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * A route's body: whatever it returns becomes the answer's data, and null is written as an
     * explicit JSON null.
     */
    interface Handler {
        JsonElement run(Call c);
    }

    /** One request: its fields and the signed-in user, if any. */
    class Call {
        /**
         * The request body as handed to handle(), app_key and sig included; values may be strings,
         * numbers or booleans, and s() turns any of them into text.
         */
        final Map<String, Object> f;
        final Store.Session session;
        final Store.UserRec me;

        Call(Map<String, Object> f, Store.Session session) {
            this.f = f;
            this.session = session;
            // Resolved once, when the Call is built: null when there is no session or the
            // session's uid has no user record. user() turns that into SESSION_INVALID, while
            // routes that read me directly treat the caller as anonymous.
            this.me = session == null ? null : store.users.get(session.uid);
        }

        /**
         * True when the field is present and its String.valueOf is not empty, so 0, false and a
         * lone space all count as present.
         */
        boolean has(String k) {
            return f.get(k) != null && !String.valueOf(f.get(k)).isEmpty();
        }

        String s(String k) {
            Object v = f.get(k);
            if (v == null) {
                return "";
            }
            // A whole-number Double loses its fraction, so 12.0 becomes "12" and an id sent as a
            // JSON number matches the same id sent as text; 12.5 stays "12.5".
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return String.valueOf(v);
        }

        /**
         * Blank or missing gives 0, "true" and "false" give 1 and 0, and a decimal such as "3.7"
         * fails Long.parseLong and falls back to a truncating cast, giving 3; anything else ends
         * the call with BAD_PARAM naming the field.
         */
        long l(String k) {
            String v = s(k).trim();
            if (v.isEmpty()) {
                return 0;
            }
            if ("true".equals(v) || "false".equals(v)) {
                return "true".equals(v) ? 1 : 0;
            }
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v);
                } catch (NumberFormatException e2) {
                    throw new ApiError(BAD_PARAM, "bad number for " + k);
                }
            }
        }

        /**
         * A plain cast of l(), so values beyond int range wrap instead of failing.
         */
        int i(String k) {
            return (int) l(k);
        }

        /**
         * Blank or missing gives 0; other text goes straight to Double.parseDouble, without the
         * boolean handling of l().
         */
        double d(String k) {
            String v = s(k).trim();
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** The signed-in user; an unknown or expired session ends the call with SESSION_INVALID. */
        Store.UserRec user() {
            if (me == null) {
                throw new ApiError(SESSION_INVALID, "session expired, please sign in again");
            }
            return me;
        }

        /**
         * Pages count from 1; a missing, zero or negative page is read as page 1.
         */
        int page() {
            return Math.max(1, i("page"));
        }

        /**
         * A missing, zero or negative page_size gives 20; no upper bound is applied.
         */
        int pageSize() {
            int size = i("page_size");
            return size <= 0 ? 20 : size;
        }
    }

    private final LavaServer server;
    private final Store store;
    /**
     * Path to handler, filled by register() during construction; a second on() with the same path
     * replaces the first handler.
     */
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Shared by token(), sendCode() and invite() for session keys, SMS codes and invite codes.
     */
    private final SecureRandom random = new SecureRandom();

    Api(LavaServer server) {
        this.server = server;
        this.store = server.store;
        // seed() fills the catalogue tables before register() maps the paths; neither one reads
        // request data.
        seed();
        register();
    }

    // ---- dispatch ----

    JsonObject handle(String route, Map<String, Object> body) {
        // The whole call, authentication included, runs under the store's monitor, so two requests
        // (or a request and an upload) never interleave their reads and writes of the shared maps;
        // hub calls made by handlers run under it too.
        synchronized (store) {
            try {
                // Authentication runs before the route lookup, so a body with a known app_key and
                // a wrong sig gets BAD_SIGNATURE even on an unknown path, while an app_key that
                // matches no session passes with a null session.
                Store.Session session = authenticate(body);
                Handler handler = routes.get(route);
                if (handler == null) {
                    System.out.println("[lava-server] no such path: " + route);
                    return answer(NO_SUCH_PATH, "no such path: " + route, null);
                }
                // Each request gets a fresh Call; whatever the handler returns, null included, is
                // wrapped with code 0 and an empty message.
                return answer(0, "", handler.run(new Call(body, session)));
            } catch (ApiError e) {
                return answer(e.code, e.getMessage(), null);
            }
        }
    }

    static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", code);
        rsp.addProperty("msg", msg);
        // data is written even when null, so every answer carries all three keys.
        rsp.add("data", data == null ? JsonNull.INSTANCE : data);
        return rsp;
    }

    /**
     * The app signs each body with HMAC-SHA256 (RequestSigner): "app_key" names the credentials
     * and "sig" covers all other fields. A signed-in app sends its secret as app_key and signs
     * with its session (or the other way round); either is accepted. Unknown keys (the app's
     * own key before sign-in, or credentials of an expired session) give no user.
     */
    private Store.Session authenticate(Map<String, Object> body) {
        // A missing app_key is read as the empty string before both lookups.
        String appKey = body.get("app_key") == null ? "" : String.valueOf(body.get("app_key"));
        // The app_key is tried first as a session secret, then as a session token; whichever
        // matched, the signature is checked with the other value of the same session, so a body
        // keyed by the secret must be signed with the token and the reverse.
        Store.Session session = store.sessionsBySecret.get(appKey);
        String key = session == null ? null : session.token;
        if (session == null) {
            session = store.sessions.get(appKey);
            key = session == null ? null : session.secret;
        }
        if (session == null) {
            return null;
        }
        // A sorted copy, so removing sig leaves the caller's body as it was; app_key stays among
        // the fields and is covered by the signature.
        Map<String, Object> fields = new TreeMap<>(body);
        Object sig = fields.remove("sig");
        // A missing sig fails exactly as a wrong one does; the comparison is an exact string
        // match, so the signature must be in lowercase hex.
        if (sig == null || !String.valueOf(sig).equals(signature(fields, key))) {
            throw new ApiError(BAD_SIGNATURE, "bad signature");
        }
        return session;
    }

    /**
     * The signed text is the fields sorted by key and joined as key=value with '&', a null value
     * giving "key="; for example {b: 2, a: 1} signs "a=1&b=2". The HMAC-SHA256 result is returned
     * as 64 lowercase hex digits.
     */
    static String signature(Map<String, ?> fields, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<>(fields).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] k = (secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(k.length == 0 ? new byte[1] : k, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte, high nibble first; masking with 0xf keeps a negative
                // byte's sign bits out of the digit.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * Returned rather than thrown, so callers write throw notFound(...); the message is the noun
     * followed by " not found".
     */
    static ApiError notFound(String what) {
        return new ApiError(NOT_FOUND, what + " not found");
    }

    /**
     * Sixteen hex digits, 64 bits from SecureRandom; used for session tokens and secrets, bind
     * tokens, order nonces and upload tokens. Uniqueness is not checked.
     */
    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    /**
     * Epoch milliseconds; stored times, expiries and the 24-hour windows of spaces/stats all use
     * this scale.
     */
    static long now() {
        return System.currentTimeMillis();
    }

    // ---- seed data: the catalogue a real server is configured with ----

    private void seed() {
        String[][] topics = {{"Games", "games"}, {"Music", "music"}, {"Sports", "sports"}, {"Reading", "reading"}};
        for (String[] t : topics) {
            // Topic ids come from store.nextId(), the same sequence every other record draws from,
            // and all four topics have parent_id 0.
            long id = store.nextId();
            store.topics.put(id, obj("id", id, "parent_id", 0, "topic_name", t[0], "cover_url", "",
                    "topic_icon", "", "background", "", "small_background", ""));
        }
        // Areas nest one level deep; areaName() searches a country and then its children, so id
        // 8601 resolves to "China Beijing" and 86 to "China".
        JsonObject china = obj("id", 86, "name", "China", "children", arr(
                obj("id", 8601, "name", "Beijing", "children", new JsonArray()),
                obj("id", 8602, "name", "Shanghai", "children", new JsonArray())));
        store.areas.add(china);
        store.areas.add(obj("id", 1, "name", "United States", "children", new JsonArray()));
        store.galleryCates.add(obj("id", 1, "name", "Uploads", "cover_img", ""));
        // config/get returns these comma-separated strings as they are, under exactly these keys.
        store.config.put("SUBJECT_BONUS_AMOUNT", "1,5,10,50");
        store.config.put("SUBJECT_BONUS_RANK_LIMIT", "1,3,5,10");
    }

    // ---- rendering ----

    Store.UserRec userOf(long uid) {
        // A missing user ends the call with NOT_FOUND; most renderers go through here, so a uid in
        // a record with no user behind it fails the whole answer.
        Store.UserRec u = store.users.get(uid);
        if (u == null) {
            throw notFound("user");
        }
        return u;
    }

    /** The bits the app's User reads: 2 the viewer follows u, 4 u follows the viewer, 8 blocked by the viewer. */
    int relation(Store.UserRec u, Store.UserRec viewer) {
        // The bits are ORed: if the viewer follows u and u follows the viewer the result is 2 | 4
        // = 6, and a user the viewer has blocked without following gives 8. An anonymous viewer,
        // or u viewing themselves, gives 0.
        if (viewer == null || viewer == u) {
            return 0;
        }
        return (viewer.follows.contains(u.uid) ? 2 : 0) | (u.follows.contains(viewer.uid) ? 4 : 0)
                | (viewer.blocks.contains(u.uid) ? 8 : 0);
    }

    /**
     * Counts only spaces that carry a topic_id, the records circle() accepts, among those uid
     * belongs to; plain spaces are left out.
     */
    int circleCount(long uid) {
        int n = 0;
        for (JsonObject s : store.spaces.values()) {
            if (s.has("topic_id") && isMember(s.get("id").getAsLong(), uid)) {
                n++;
            }
        }
        return n;
    }

    JsonObject user(Store.UserRec u, Store.UserRec viewer) {
        // topic_count and follower_count come from scans of every feed and every user on each
        // render; anonymous feeds of u are counted too.
        int topicCount = (int) store.feeds.values().stream().filter(f -> f.get("_uid").getAsLong() == u.uid).count();
        int followers = (int) store.users.values().stream().filter(o -> o.follows.contains(u.uid)).count();
        JsonObject stats = obj("uid", u.uid, "topic_count", topicCount, "circle_count", circleCount(u.uid),
                "follow_count", u.follows.size(), "follower_count", followers);
        // self gates the mobile number: only a viewer rendering their own profile gets it, anyone
        // else gets "".
        boolean self = viewer != null && viewer.uid == u.uid;
        // Inside extend, show_follow and show_follower carry the raw int setting, while the
        // top-level copies below are booleans (showFollow == 1); both pairs read the same
        // showFollow field.
        JsonObject extend = obj("stats", stats, "has_pwd", u.password != null, "relation", relation(u, viewer),
                "show_follow", u.showFollow, "show_follower", u.showFollow);
        return obj("uid", u.uid, "ucode", u.ucode, "nick_name", u.nick, "avatar_url", u.avatar, "status", u.status,
                "gender", u.gender, "birthday", u.birthday, "mobile", self ? u.mobile : "",
                "cover_url", u.cover, "signature", u.signature, "area", u.area, "constellation", "",
                "topic_count", topicCount, "circle_count", circleCount(u.uid), "follow_count", u.follows.size(),
                "follower_count", followers, "has_pwd", u.password != null, "relation", relation(u, viewer),
                "show_follow", u.showFollow == 1, "show_follower", u.showFollow == 1, "extend", extend);
    }

    /**
     * The stored record itself, not a rendering, so callers that edit it edit the store.
     */
    JsonObject space(long id) {
        JsonObject s = store.spaces.get(id);
        if (s == null) {
            throw notFound("space");
        }
        return s;
    }

    boolean isMember(long spaceId, long uid) {
        LinkedHashMap<Long, JsonObject> m = store.members.get(spaceId);
        // A space with no member map at all is treated like one without the uid.
        return m != null && m.containsKey(uid);
    }

    /**
     * The stored member record, which nick, role and position edits change in place; NOT_MEMBER
     * when the space has no member map or the uid is not in it.
     */
    JsonObject memberRec(long spaceId, long uid) {
        LinkedHashMap<Long, JsonObject> m = store.members.get(spaceId);
        JsonObject rec = m == null ? null : m.get(uid);
        if (rec == null) {
            throw new ApiError(NOT_MEMBER, "not a member of this space");
        }
        return rec;
    }

    /**
     * A new list on each call, so callers such as heldRoleIds can add to it without touching the
     * stored _roles array.
     */
    List<Long> roleIds(JsonObject memberRec) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : memberRec.getAsJsonArray("_roles")) {
            ids.add(e.getAsLong());
        }
        return ids;
    }

    /**
     * The creator counts as an admin even without any role; anyone else needs a held role of type
     * 1 or 2. An unknown space ends the call with NOT_FOUND through space().
     */
    boolean isAdmin(long spaceId, long uid) {
        JsonObject s = space(spaceId);
        if (s.get("creator_id").getAsLong() == uid) {
            return true;
        }
        if (!isMember(spaceId, uid)) {
            return false;
        }
        for (long roleId : roleIds(memberRec(spaceId, uid))) {
            JsonObject role = store.roles.get(roleId);
            // Role.TYPE_SPACE_GOD (1, the owner's) and TYPE_SPACE_MASTER (2, admins).
            if (role != null && (role.get("type").getAsInt() == 1 || role.get("type").getAsInt() == 2)) {
                return true;
            }
        }
        return false;
    }

    void requireAdmin(long spaceId, Store.UserRec me) {
        // The gate for the editing routes; a creator passes through isAdmin's first check.
        if (!isAdmin(spaceId, me.uid)) {
            throw new ApiError(NO_PERMISSION, "no permission");
        }
    }

    /**
     * member_count counts the members whose _roles list this role, and for the Everyone role (type
     * 3) every member of its space; have tells whether the viewer is among those counted. The
     * role's space member map is walked on each render.
     */
    JsonObject role(JsonObject r, Store.UserRec viewer) {
        JsonObject out = Json.visible(r);
        long id = r.get("id").getAsLong();
        long spaceId = r.get("_space_id").getAsLong();
        int count = 0;
        boolean have = false;
        for (JsonObject m : store.members.getOrDefault(spaceId, new LinkedHashMap<>()).values()) {
            if (roleIds(m).contains(id) || r.get("type").getAsInt() == 3) {
                count++;
                if (viewer != null && m.get("uid").getAsLong() == viewer.uid) {
                    have = true;
                }
            }
        }
        out.addProperty("member_count", count);
        out.addProperty("have", have);
        return out;
    }

    /**
     * Only the roles named in the member's _roles, so Everyone is absent unless it was granted
     * outright; ids whose role has been deleted are skipped.
     */
    JsonArray rolesOf(JsonObject memberRec, Store.UserRec viewer) {
        JsonArray a = new JsonArray();
        for (long id : roleIds(memberRec)) {
            JsonObject r = store.roles.get(id);
            if (r != null) {
                a.add(role(r, viewer));
            }
        }
        return a;
    }

    /**
     * The permission bits of a member: scope 0 is the space (the creator holds all, an admin all
     * but dismissing), a channel id that channel (public channels let every member in and speak).
     * Roles add the bits granted to them on the scope (permission/operate_roles).
     */
    long permissionsOf(long spaceId, long uid, long scopeId) {
        JsonObject s = space(spaceId);
        if (s.get("creator_id").getAsLong() == uid) {
            return PERM_ALL;
        }
        if (isAdmin(spaceId, uid)) {
            return PERM_ALL & ~PERM_DISMISS;
        }
        // After the creator and admin checks, a non-member gets 0, and so does a channel id that
        // no longer exists, so stale ids give no bits instead of an error.
        if (!isMember(spaceId, uid)) {
            return 0;
        }
        JsonObject ch = scopeId == 0 ? null : store.channels.get(scopeId);
        if (scopeId != 0 && ch == null) {
            return 0;
        }
        // Scope 0 reads grants from the space record, a channel id from that channel; keys of
        // _perms are role ids as strings.
        JsonObject granted = (ch == null ? s : ch).getAsJsonObject("_perms");
        long perms = 0;
        // Example: on a public channel whose _perms is {"77": CHANNEL_SEND_MSG}, senders are
        // chosen, so a holder of role 77 ends with CHANNEL_IN | CHANNEL_SEND_MSG and other members
        // with CHANNEL_IN alone; with an empty _perms every member gets both.
        if (ch != null && ch.get("is_private").getAsInt() == 0) {
            // A public channel lets every member in, and lets each send until roles are chosen to send.
            boolean sendersChosen = granted.entrySet().stream().anyMatch(e -> (e.getValue().getAsLong() & CHANNEL_SEND_MSG) != 0);
            perms = sendersChosen ? CHANNEL_IN : CHANNEL_IN | CHANNEL_SEND_MSG;
        }
        // heldRoleIds adds the Everyone role, so a grant to it reaches each member of the space.
        for (long roleId : heldRoleIds(spaceId, uid)) {
            if (granted.has(String.valueOf(roleId))) {
                perms |= granted.get(String.valueOf(roleId)).getAsLong();
            }
        }
        return perms;
    }

    /** The space's Everyone role (type 3), which every member holds. */
    Stream<JsonObject> everyoneRoles(long spaceId) {
        // Rescans all roles on each call; createSpace makes one such role per space, and every
        // match found is returned.
        return store.roles.values().stream().filter(r -> r.get("_space_id").getAsLong() == spaceId && r.get("type").getAsInt() == 3);
    }

    /** The ids of the roles a member holds, the Everyone role among them. */
    List<Long> heldRoleIds(long spaceId, long uid) {
        // memberRec throws NOT_MEMBER for an outsider, which is why permissionsOf checks
        // membership before calling this.
        List<Long> held = roleIds(memberRec(spaceId, uid));
        everyoneRoles(spaceId).forEach(r -> held.add(r.get("id").getAsLong()));
        return held;
    }

    /**
     * Builds the full member view: the stored fields, the user rendering, the explicit roles, and
     * permissions keyed "0" for the space and each channel id of the space, visible to the member
     * or not.
     */
    JsonObject member(long spaceId, long uid, Store.UserRec viewer) {
        JsonObject rec = memberRec(spaceId, uid);
        JsonObject out = Json.visible(rec);
        out.add("user", user(userOf(uid), viewer));
        out.add("roles", rolesOf(rec, viewer));
        JsonObject perms = new JsonObject();
        perms.addProperty("0", permissionsOf(spaceId, uid, 0));
        for (JsonObject ch : channelsOf(spaceId)) {
            long cid = ch.get("id").getAsLong();
            perms.addProperty(String.valueOf(cid), permissionsOf(spaceId, uid, cid));
        }
        out.add("permissions", perms);
        return out;
    }

    /** A member of a deleted space or one who left still shows as a plain user. */
    JsonObject memberOrUser(long spaceId, long uid, Store.UserRec viewer) {
        // The fallback keeps the member shape with empty roles and no permissions, so feed,
        // comment and activity renderings still work after a member leaves or the space is
        // removed; a uid with no user record still ends the call through userOf.
        if (isMember(spaceId, uid)) {
            return member(spaceId, uid, viewer);
        }
        return obj("space_id", spaceId, "uid", uid, "nick_name", userOf(uid).nick, "user", user(userOf(uid), viewer),
                "roles", new JsonArray());
    }

    List<JsonObject> channelsOf(long spaceId) {
        // Ordered by position ascending; newChannel sets position to the number of channels the
        // space already has, so new channels sort after the existing ones.
        return store.channels.values().stream().filter(c -> c.get("space_id").getAsLong() == spaceId)
                .sorted((a, b) -> Long.compare(a.get("position").getAsLong(), b.get("position").getAsLong()))
                .collect(Collectors.toList());
    }

    /**
     * creator falls back to a plain user once they leave; managers are the members holding this
     * channel's manager role, and my_permission is 0 for anonymous viewers and non-members.
     */
    JsonObject channel(JsonObject ch, Store.UserRec viewer) {
        JsonObject out = Json.visible(ch);
        long spaceId = ch.get("space_id").getAsLong();
        long creator = ch.get("creator_id").getAsLong();
        out.add("creator", memberOrUser(spaceId, creator, viewer));
        JsonArray managers = new JsonArray();
        long managerRoleId = ch.get("manager_role_id").getAsLong();
        for (JsonObject m : store.members.getOrDefault(spaceId, new LinkedHashMap<>()).values()) {
            if (roleIds(m).contains(managerRoleId)) {
                managers.add(member(spaceId, m.get("uid").getAsLong(), viewer));
            }
        }
        out.add("managers", managers);
        if (store.roles.containsKey(managerRoleId)) {
            out.add("manager_role", role(store.roles.get(managerRoleId), viewer));
        }
        out.addProperty("my_permission", viewer == null || !isMember(spaceId, viewer.uid) ? 0
                : permissionsOf(spaceId, viewer.uid, ch.get("id").getAsLong()));
        // Muting is per viewer: _muted holds uids as JSON numbers, so the lookup compares against
        // a JsonPrimitive of the viewer's uid.
        boolean muted = viewer != null && ch.getAsJsonArray("_muted").contains(new JsonPrimitive(viewer.uid));
        out.addProperty("notify_disable", muted ? 1 : 0);
        // One entry per editable bit (Channel reads each by its value), with the roles granted it.
        JsonArray editable = new JsonArray();
        JsonObject granted = ch.getAsJsonObject("_perms");
        // Each of the three bits is listed even when no role holds it, with an empty roles array.
        for (long bit : new long[]{CHANNEL_IN, CHANNEL_SEND_MSG, CHANNEL_MSG_ALL}) {
            JsonArray holders = new JsonArray();
            for (Map.Entry<String, JsonElement> e : granted.entrySet()) {
                JsonObject r = store.roles.get(Long.parseLong(e.getKey()));
                if (r != null && (e.getValue().getAsLong() & bit) != 0) {
                    holders.add(role(r, viewer));
                }
            }
            if (bit == CHANNEL_SEND_MSG && holders.size() == 0 && ch.get("is_private").getAsInt() == 0) {
                // Until roles are chosen, every member sends on a public channel: its sender is Everyone.
                everyoneRoles(spaceId).forEach(r -> holders.add(role(r, viewer)));
            }
            editable.add(obj("value", bit, "desc", "", "roles", holders));
        }
        out.add("editable_permission", editable);
        return out;
    }

    /**
     * Public channels are visible to anyone, anonymous viewers and non-members included; a private
     * one needs CHANNEL_IN, which creators and admins have through PERM_ALL.
     */
    boolean canSee(JsonObject ch, Store.UserRec viewer) {
        long spaceId = ch.get("space_id").getAsLong();
        if (ch.get("is_private").getAsInt() == 0) {
            return true;
        }
        return viewer != null && (permissionsOf(spaceId, viewer.uid, ch.get("id").getAsLong()) & CHANNEL_IN) != 0;
    }

    int onlineCount(long spaceId) {
        int n = 0;
        // Asks server.hub.isOnline about each member uid of the space in turn.
        for (long uid : store.members.getOrDefault(spaceId, new LinkedHashMap<>()).keySet()) {
            if (server.hub.isOnline(uid)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Assembles the full space view: counts, the creator, the viewer's own member view and
     * settings when joined, the five newest members, every role of the space, the channels the
     * viewer may see, and the topic for a circle.
     */
    JsonObject space(JsonObject s, Store.UserRec viewer) {
        long id = s.get("id").getAsLong();
        JsonObject out = Json.visible(s);
        LinkedHashMap<Long, JsonObject> members = store.members.getOrDefault(id, new LinkedHashMap<>());
        out.addProperty("member_count", members.size());
        out.addProperty("feed_count", store.feeds.values().stream().filter(f -> f.get("space_id").getAsLong() == id).count());
        out.addProperty("online_count", onlineCount(id));
        boolean joined = viewer != null && members.containsKey(viewer.uid);
        out.addProperty("joined", joined);
        long creator = s.get("creator_id").getAsLong();
        out.add("creator", memberOrUser(id, creator, viewer));
        if (joined) {
            JsonObject me = member(id, viewer.uid, viewer);
            out.add("me", me);
            // The viewer's own ordering slot for this space, set by addMember and changed by
            // spaces/modify_positions.
            out.addProperty("position", members.get(viewer.uid).get("_position").getAsInt());
            JsonObject rec = members.get(viewer.uid);
            out.add("user_setting", obj("feed_notify", rec.get("_feed_notify").getAsString(),
                    "show_online", rec.get("_show_online").getAsString(), "nick_name", rec.get("nick_name").getAsString()));
        }
        JsonArray latest = new JsonArray();
        JsonArray latestMembers = new JsonArray();
        List<Long> uids = new ArrayList<>(members.keySet());
        // Member maps keep join order, so walking from the end yields the newest members first,
        // five at most; latest gets user renderings and latestMembers member renderings of the
        // same uids.
        for (int i = uids.size() - 1; i >= 0 && latest.size() < 5; i--) {
            latest.add(user(userOf(uids.get(i)), viewer));
            latestMembers.add(member(id, uids.get(i), viewer));
        }
        out.add("latest_members", latest);
        // The same latest members as the space's members (the settings screen's member grid).
        out.add("members", latestMembers);
        JsonArray roles = new JsonArray();
        // Roles come in the store's order here, not sorted by position; role/space_roles is where
        // they are sorted.
        for (JsonObject r : store.roles.values()) {
            if (r.get("_space_id").getAsLong() == id) {
                roles.add(role(r, viewer));
            }
        }
        out.add("roles", roles);
        JsonArray channels = new JsonArray();
        for (JsonObject ch : channelsOf(id)) {
            if (canSee(ch, viewer)) {
                channels.add(channel(ch, viewer));
            }
        }
        out.add("channels", channels);
        if (s.has("topic_id")) {
            JsonObject topic = store.topics.get(s.get("topic_id").getAsLong());
            if (topic != null) {
                out.add("topic", topic(topic, viewer));
            }
        }
        return out;
    }

    JsonObject topic(JsonObject t, Store.UserRec viewer) {
        // Works on a copy, so adding followed leaves the stored topic as it was.
        JsonObject out = copy(t);
        out.addProperty("followed", viewer != null && viewer.followedTopics.contains(t.get("id").getAsLong()));
        return out;
    }

    String mediaUrl(long id) {
        // An unknown or zero id gives "" here and 0 in mediaDuration, so optional media ids can be
        // passed straight through.
        Store.Media m = store.media.get(id);
        return m == null ? "" : m.url;
    }

    int mediaDuration(long id) {
        Store.Media m = store.media.get(id);
        return m == null ? 0 : m.duration;
    }

    JsonObject feedRec(long id) {
        // A missing feed answers FEED_GONE with an empty message, a code of its own instead of the
        // generic NOT_FOUND.
        JsonObject f = store.feeds.get(id);
        if (f == null) {
            throw new ApiError(FEED_GONE, "");
        }
        return f;
    }

    JsonObject feed(JsonObject f, Store.UserRec viewer) {
        long id = f.get("id").getAsLong();
        long spaceId = f.get("space_id").getAsLong();
        JsonObject out = Json.visible(f);
        Set<Long> likes = store.feedLikes.getOrDefault(id, new LinkedHashSet<>());
        out.addProperty("like_count", likes.size());
        out.addProperty("liked", viewer != null && likes.contains(viewer.uid) ? 1 : 0);
        // comment_count counts every comment of the feed, replies included; latest_comments takes
        // up to three from the end of the store's iteration order, each rendered without its
        // replies.
        List<JsonObject> comments = store.comments.values().stream().filter(c -> c.get("feed_id").getAsLong() == id)
                .collect(Collectors.toList());
        out.addProperty("comment_count", comments.size());
        JsonArray latest = new JsonArray();
        for (int i = comments.size() - 1; i >= 0 && latest.size() < 3; i--) {
            latest.add(comment(comments.get(i), viewer, false));
        }
        out.add("latest_comments", latest);
        // An anonymous feed shows a member shape with uid 0, an empty name and no roles in place
        // of its author.
        if (f.get("is_anonymous").getAsInt() == 1) {
            out.add("space_member", obj("space_id", spaceId, "uid", 0, "nick_name", "", "roles", new JsonArray()));
        } else {
            out.add("space_member", memberOrUser(spaceId, f.get("_uid").getAsLong(), viewer));
        }
        // The space summary is dropped once the space is removed; the feed itself survives
        // removeSpace.
        if (store.spaces.containsKey(spaceId)) {
            JsonObject s = store.spaces.get(spaceId);
            out.add("space", obj("id", spaceId, "name", s.get("name").getAsString(), "cover_url", s.get("cover_url").getAsString(),
                    "member_count", store.members.getOrDefault(spaceId, new LinkedHashMap<>()).size(), "online_count", onlineCount(spaceId)));
        }
        // A _subject_id of 0 means no subject; a subject that no longer exists simply leaves the
        // field out.
        long subjectId = f.get("_subject_id").getAsLong();
        if (subjectId > 0 && store.subjects.containsKey(subjectId)) {
            out.add("subject", subject(store.subjects.get(subjectId), viewer));
        }
        if (f.has("_vote")) {
            out.add("vote", vote(f.getAsJsonObject("_vote"), id, viewer));
        }
        return out;
    }

    JsonObject vote(JsonObject v, long feedId, Store.UserRec viewer) {
        JsonObject out = Json.visible(v);
        // Votes are stored per feed as uid to the list of chosen option ids, in text form.
        Map<Long, List<String>> byUser = store.votes.getOrDefault(feedId, new HashMap<>());
        JsonArray options = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("options")) {
            JsonObject o = copy(e.getAsJsonObject());
            String oid = o.get("id").getAsString();
            JsonArray avatars = new JsonArray();
            long count = 0;
            for (Map.Entry<Long, List<String>> entry : byUser.entrySet()) {
                // Option ids are compared as strings, the form feeds/vote stores them in.
                if (entry.getValue().contains(oid)) {
                    count++;
                    avatars.add(userOf(entry.getKey()).avatar);
                }
            }
            o.addProperty("vote_count", count);
            o.add("avatar_urls", avatars);
            options.add(o);
        }
        out.add("options", options);
        // vote_count counts voters, not choices: with one voter on A and another on A and B,
        // option A shows 2, option B 1, and the total is 2.
        out.addProperty("vote_count", byUser.size());
        JsonArray mine = new JsonArray();
        if (viewer != null && byUser.containsKey(viewer.uid)) {
            byUser.get(viewer.uid).forEach(mine::add);
        }
        out.add("voted_options", mine);
        return out;
    }

    JsonObject commentRec(long cid) {
        // A missing comment answers COMMENT_GONE with an empty message.
        JsonObject c = store.comments.get(cid);
        if (c == null) {
            throw new ApiError(COMMENT_GONE, "");
        }
        return c;
    }

    JsonObject comment(JsonObject c, Store.UserRec viewer, boolean withReplies) {
        long id = c.get("id").getAsLong();
        long spaceId = c.get("_space_id").getAsLong();
        JsonObject out = Json.visible(c);
        out.add("space_member", memberOrUser(spaceId, c.get("_uid").getAsLong(), viewer));
        // _replied_uid is 0 for comments made through comments/add, which leaves replied_member
        // out.
        if (c.get("_replied_uid").getAsLong() > 0) {
            out.add("replied_member", memberOrUser(spaceId, c.get("_replied_uid").getAsLong(), viewer));
        }
        Set<Long> likes = store.commentLikes.getOrDefault(id, new LinkedHashSet<>());
        out.addProperty("like_count", likes.size());
        out.addProperty("liked", viewer != null && likes.contains(viewer.uid) ? 1 : 0);
        // Replies carry their thread root's id, never a reply's (addComment resolves through
        // rootCid), so a reply's comment_count is 0; with withReplies the first three replies in
        // store order are nested, without their own replies.
        List<JsonObject> replies = store.comments.values().stream().filter(r -> r.get("root_cid").getAsLong() == id)
                .collect(Collectors.toList());
        out.addProperty("comment_count", replies.size());
        if (withReplies) {
            JsonArray subs = new JsonArray();
            for (int i = 0; i < replies.size() && subs.size() < 3; i++) {
                subs.add(comment(replies.get(i), viewer, false));
            }
            out.add("sub_comments", subs);
        }
        return out;
    }

    JsonObject subject(JsonObject s, Store.UserRec viewer) {
        JsonObject out = Json.visible(s);
        long id = s.get("id").getAsLong();
        long spaceId = s.get("space_id").getAsLong();
        // Participants are the distinct authors of the subject's feeds, its own opening feed
        // included, in feed iteration order; latest_users takes the first five of them, not the
        // newest five.
        List<JsonObject> feeds = store.feeds.values().stream().filter(f -> f.get("_subject_id").getAsLong() == id)
                .collect(Collectors.toList());
        Set<Long> uids = new LinkedHashSet<>();
        feeds.forEach(f -> uids.add(f.get("_uid").getAsLong()));
        out.addProperty("user_count", uids.size());
        out.addProperty("joined", viewer != null && uids.contains(viewer.uid) ? 1 : 0);
        JsonArray latest = new JsonArray();
        for (long uid : uids) {
            if (latest.size() < 5) {
                latest.add(memberOrUser(spaceId, uid, viewer));
            }
        }
        out.add("latest_users", latest);
        out.add("creator", memberOrUser(spaceId, s.get("_uid").getAsLong(), viewer));
        if (store.spaces.containsKey(spaceId)) {
            JsonObject sp = store.spaces.get(spaceId);
            out.add("space", obj("id", spaceId, "name", sp.get("name").getAsString()));
        }
        return out;
    }

    // ---- paging ----

    /** page (from 1) and page_size: {records, has_more, page, total}. */
    static JsonObject page(List<JsonObject> all, Call c) {
        // Example: 45 records, page 3, size 20 gives from 40 and to 45, five records and has_more
        // false; page 5 gives from and to both 45, an empty page, instead of an index error.
        int page = c.page();
        int size = c.pageSize();
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray records = new JsonArray();
        all.subList(from, to).forEach(records::add);
        return obj("records", records, "has_more", to < all.size(), "page", page, "total", all.size());
    }

    /**
     * min_id, max_id and count walk a stream newest first: min_id > 0 keeps ids above it, max_id
     * > 0 keeps ids below it, and at most count come back.
     */
    static <T> List<T> byId(Collection<T> all, java.util.function.ToLongFunction<T> id, Call c) {
        // Missing bounds read as 0, and a count of 0 or below becomes 20.
        long min = c.l("min_id");
        long max = c.l("max_id");
        int count = c.i("count") <= 0 ? 20 : c.i("count");
        List<T> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> Long.compare(id.applyAsLong(b), id.applyAsLong(a)));
        List<T> out = new ArrayList<>();
        // Example with ids 10 down to 1, min_id 3 and count 4: the newer ids are 10 to 4, and the
        // last four of them, 7, 6, 5, 4, come back, the ones closest to min_id, still newest
        // first.
        if (min > 0 && max <= 0) {
            // Newer than min_id: the count closest to it, newest first.
            List<T> newer = sorted.stream().filter(t -> id.applyAsLong(t) > min).collect(Collectors.toList());
            return newer.subList(Math.max(0, newer.size() - count), newer.size());
        }
        // Otherwise each bound applies when set and the first count matches are taken: with ids 10
        // to 1, max_id 8 and count 3 this gives 7, 6, 5, and without bounds the newest count ids.
        for (T t : sorted) {
            long v = id.applyAsLong(t);
            if ((min <= 0 || v > min) && (max <= 0 || v < max) && out.size() < count) {
                out.add(t);
            }
        }
        return out;
    }

    static List<Long> ids(String list) {
        List<Long> out = new ArrayList<>();
        String text = list == null ? "" : list.trim();
        if (text.startsWith("[")) {
            // Text opening with '[' is parsed as a JSON array, for example "[3,5]", and each
            // element must be numeric.
            for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) {
                out.add(e.getAsLong());
            }
            return out;
        }
        // Otherwise commas separate the ids, blanks between them are skipped and decimals
        // truncate, so "3, 5.0,,7" gives 3, 5, 7; null or empty text gives an empty list.
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add((long) Double.parseDouble(part.trim()));
            }
        }
        return out;
    }

    // ---- users, sign-in ----

    Store.UserRec newUser(String mobile) {
        Store.UserRec u = new Store.UserRec();
        u.uid = store.nextId();
        // ucode is 100000 plus the uid, so uid 42 gets ucode 100042 and the default nick
        // "user100042"; an empty mobile is kept out of the mobile index.
        u.ucode = (int) (100000 + u.uid);
        u.mobile = mobile == null ? "" : mobile;
        u.nick = "user" + u.ucode;
        store.users.put(u.uid, u);
        if (!u.mobile.isEmpty()) {
            store.uidByMobile.put(u.mobile, u.uid);
        }
        return u;
    }

    /** A new session for the user: {user, session, secret}. */
    JsonObject login(Store.UserRec u) {
        // Each sign-in adds a new session and leaves the user's earlier sessions valid; both token
        // and secret are indexed, matching the two lookups in authenticate(). The user is rendered
        // as seen by themselves, so the mobile is included.
        Store.Session s = new Store.Session();
        s.uid = u.uid;
        s.token = token();
        s.secret = token();
        store.sessions.put(s.token, s);
        store.sessionsBySecret.put(s.secret, s);
        return obj("user", user(u, u), "session", s.token, "secret", s.secret);
    }

    void checkCode(String mobile, String action, String code) {
        // The code is looked up by mobile alone; action plays no part, so one pending code serves
        // whichever action uses it. Nothing is removed here: routes remove the code after use, and
        // account/check_code leaves it for the call that follows.
        String expected = store.smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(BAD_CODE, "wrong verification code");
        }
    }

    private String sendCode(Call c) {
        String mobile = c.s("mobile");
        if (mobile.isEmpty()) {
            throw new ApiError(BAD_PARAM, "mobile missing");
        }
        // A pending code is resent unchanged until a route removes it; a fresh one is four digits
        // zero-padded, so 42 becomes "0042". The code is printed to standard output and returned,
        // and account/send_code ignores the return.
        String code = store.smsCodes.get(mobile);
        if (code == null) {
            code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            store.smsCodes.put(mobile, code);
        }
        System.out.println("[lava-server] SMS code for " + mobile + " (" + c.s("action") + "): " + code);
        return code;
    }

    Long snsUid(Call c) {
        // SNS accounts are keyed "type:openid", so account_type 1 with openid abc gives "1:abc";
        // wx_code is used when no openid is sent.
        String openId = c.has("openid") ? c.s("openid") : c.s("wx_code");
        return store.uidBySns.get(c.i("account_type") + ":" + openId);
    }

    // ---- registration of every path ----

    private void register() {
        registerAccount();
        registerSpaces();
        registerFeeds();
        registerCircles();
        registerTasks();
        registerMisc();
    }

    private void registerAccount() {
        // status tells whether the number already belongs to an account with a password (1) or not
        // (0); a code is issued in both cases.
        on("account/send_code", c -> {
            sendCode(c);
            Long uid = store.uidByMobile.get(c.s("mobile"));
            return obj("status", uid != null && userOf(uid).password != null ? 1 : 0);
        });
        on("account/check_code", c -> {
            checkCode(c.s("mobile"), c.s("action"), c.s("code"));
            // The action:mobile pair is recorded in store.checkedCodes, and the code stays pending
            // for the next call.
            store.checkedCodes.add(c.s("action") + ":" + c.s("mobile"));
            return obj("result", true);
        });
        on("account/login", c -> {
            String mobile = c.s("mobile");
            Long uid = store.uidByMobile.get(mobile);
            // With a code, sign-in creates the account on first use and may set a password at the
            // same time; without one, the stored password must equal the one sent, character for
            // character.
            if (c.has("code")) {
                checkCode(mobile, "login", c.s("code"));
                // The code is removed only after it matched, so a wrong code can be tried again.
                store.smsCodes.remove(mobile);
                Store.UserRec u = uid == null ? newUser(mobile) : userOf(uid);
                if (c.has("password")) {
                    u.password = c.s("password");
                }
                return login(u);
            }
            if (uid == null || userOf(uid).password == null || !userOf(uid).password.equals(c.s("password"))) {
                throw new ApiError(BAD_PASSWORD, "wrong mobile number or password");
            }
            return login(userOf(uid));
        });
        on("account/reset_password", c -> {
            String mobile = c.s("mobile");
            checkCode(mobile, "reset", c.s("code"));
            store.smsCodes.remove(mobile);
            Long uid = store.uidByMobile.get(mobile);
            if (uid == null) {
                throw notFound("account");
            }
            userOf(uid).password = c.s("password");
            return login(userOf(uid));
        });
        on("account/bind_mobile", c -> {
            String mobile = c.s("mobile");
            checkCode(mobile, "bind", c.s("code"));
            store.smsCodes.remove(mobile);
            // remove() makes each bind token usable once; sns/login issued it for an SNS account
            // that had no user yet.
            String sns = store.bindTokens.remove(c.s("bind_token"));
            if (sns == null) {
                throw new ApiError(BAD_PARAM, "bind token expired");
            }
            Long uid = store.uidByMobile.get(mobile);
            Store.UserRec u = uid == null ? newUser(mobile) : userOf(uid);
            store.uidBySns.put(sns, u.uid);
            // The stored "type:openid" is split at its first colon, so an openid that itself
            // contains colons is kept whole.
            u.sns.put(Integer.parseInt(sns.split(":")[0]), sns.substring(sns.indexOf(':') + 1));
            return login(u);
        });
        // Arguments are evaluated left to right, so c.user() throws SESSION_INVALID before
        // c.session is dereferenced.
        on("account/refresh", c -> obj("user", user(c.user(), c.me), "session", c.session.token, "secret", c.session.secret));
        on("account/logout", c -> {
            // Called only for its check, so a call without a session ends with SESSION_INVALID
            // before c.session is read.
            c.user();
            store.sessions.remove(c.session.token);
            store.sessionsBySecret.remove(c.session.secret);
            server.hub.sessionEnded(c.session.token);
            return null;
        });
        on("account/change_mobile", c -> {
            Store.UserRec u = c.user();
            String mobile = c.s("mobile");
            // Both the current number's unbind code and the new number's bind code must match
            // before anything changes; the old number's index entry is dropped before u.mobile is
            // overwritten.
            checkCode(u.mobile, "unbind", c.s("unbind_code"));
            checkCode(mobile, "bind", c.s("code"));
            Long other = store.uidByMobile.get(mobile);
            // Comparing a Long with a long unboxes, so this is a value comparison; moving to one's
            // own current number passes.
            if (other != null && other != u.uid) {
                throw new ApiError(BAD_PARAM, "this number belongs to another account");
            }
            store.smsCodes.remove(u.mobile);
            store.smsCodes.remove(mobile);
            store.uidByMobile.remove(u.mobile);
            u.mobile = mobile;
            store.uidByMobile.put(mobile, u.uid);
            return obj("mobile", mobile);
        });
        on("sns/login", c -> {
            Long uid = snsUid(c);
            // An unknown SNS account gets a bind token remembering "type:openid" instead of a
            // session; account/bind_mobile redeems it.
            if (uid == null) {
                String bindToken = token();
                String openId = c.has("openid") ? c.s("openid") : c.s("wx_code");
                store.bindTokens.put(bindToken, c.i("account_type") + ":" + openId);
                return obj("need_bind", 1, "bind_token", bindToken);
            }
            JsonObject data = login(userOf(uid));
            data.addProperty("need_bind", 0);
            return data;
        });
        on("sns/bind_info", c -> {
            Store.UserRec u = c.user();
            if (c.has("account_type")) {
                // One kind of account (ApiService.getThirdBindInfo): its status and name.
                boolean bound = u.sns.containsKey(c.i("account_type"));
                return obj("status", bound ? "1" : "0", "nick_name", bound ? u.nick : "");
            }
            // Without account_type, one flag per provider: type 1 is reported as wx, 2 as qq and 3
            // as wb.
            return obj("qq", u.sns.containsKey(2) ? 1 : 0, "wx", u.sns.containsKey(1) ? 1 : 0, "wb", u.sns.containsKey(3) ? 1 : 0);
        });
        on("sns/bind", c -> {
            Store.UserRec u = c.user();
            String openId = c.has("openid") ? c.s("openid") : c.s("wx_code");
            String key = c.i("account_type") + ":" + openId;
            Long other = store.uidBySns.get(key);
            // An SNS account bound to another user is refused; binding it again to oneself
            // overwrites the stored openid.
            if (other != null && other != u.uid) {
                throw new ApiError(BAD_PARAM, "this account is bound to another user");
            }
            store.uidBySns.put(key, u.uid);
            u.sns.put(c.i("account_type"), openId);
            return user(u, u);
        });
        on("sns/unbind", c -> {
            Store.UserRec u = c.user();
            // The user's own entry is removed first and the openid it held is used to clear the
            // reverse index; an unbound type changes nothing.
            String openId = u.sns.remove(c.i("account_type"));
            if (openId != null) {
                store.uidBySns.remove(c.i("account_type") + ":" + openId);
            }
            return null;
        });
        on("user_info/create_profile", c -> {
            Store.UserRec u = c.user();
            // nick, gender and birthday are overwritten even when absent (becoming "" or 0) and
            // status is set to 1; the avatar changes only when an image id is sent.
            u.nick = c.s("nick_name");
            if (c.l("avatar_img_id") > 0) {
                u.avatar = mediaUrl(c.l("avatar_img_id"));
            }
            u.gender = c.i("sex");
            u.birthday = c.s("birthday");
            u.status = 1;
            return obj("user", user(u, u));
        });
        // Only the fields sent change, image ids of 0 leave images as they are, and district is
        // turned into a display name by areaName, which ends the call with NOT_FOUND for an
        // unknown id.
        Handler edit = c -> {
            Store.UserRec u = c.user();
            if (c.has("nick_name")) {
                u.nick = c.s("nick_name");
            }
            if (c.l("avatar_img_id") > 0) {
                u.avatar = mediaUrl(c.l("avatar_img_id"));
            }
            if (c.l("cover_img_id") > 0) {
                u.cover = mediaUrl(c.l("cover_img_id"));
            }
            if (c.has("signature")) {
                u.signature = c.s("signature");
            }
            if (c.has("birthday")) {
                u.birthday = c.s("birthday");
            }
            if (c.has("sex")) {
                u.gender = c.i("sex");
            }
            if (c.l("district") > 0) {
                u.area = areaName(c.l("district"));
            }
            return obj("user", user(u, u));
        };
        on("user_info/update", edit);
        on("user_info/info", c -> {
            // c.user() is reached on both branches, in the ternary or in the call below, so any
            // profile lookup needs a session.
            long uid = c.l("uid") > 0 ? c.l("uid") : c.user().uid;
            return obj("user", user(userOf(uid), c.user()));
        });
        on("user_info/follow", c -> {
            Store.UserRec u = c.user();
            // userOf checks that the target exists before the follow is stored; the activity is
            // recorded only when the set gained the uid, so repeated follows notify no one. Follow
            // activities carry space id 0.
            userOf(c.l("uid"));
            if (u.follows.add(c.l("uid"))) {
                activity(0, 0, ACT_FOLLOW, u.uid, 0, 0, c.l("uid"));
            }
            return obj("user", user(userOf(c.l("uid")), u));
        });
        on("user_info/unfollow", c -> {
            c.user().follows.remove(c.l("uid"));
            return null;
        });
        on("user_info/block", c -> {
            Store.UserRec u = c.user();
            userOf(c.l("uid"));
            u.blocks.add(c.l("uid"));
            // Blocking removes the blocker's follow of the target, not the target's follow of the
            // blocker.
            u.follows.remove(c.l("uid"));
            return null;
        });
        on("user_info/unblock", c -> {
            c.user().blocks.remove(c.l("uid"));
            return null;
        });
        on("user_info/follows", c -> {
            Store.UserRec target = userOf(c.l("uid") > 0 ? c.l("uid") : c.user().uid);
            checkFollowPrivacy(target, c.me);
            return page(target.follows.stream().map(uid -> user(userOf(uid), c.me)).collect(Collectors.toList()), c);
        });
        on("user_info/followers", c -> {
            Store.UserRec target = userOf(c.l("uid") > 0 ? c.l("uid") : c.user().uid);
            checkFollowPrivacy(target, c.me);
            // Followers are found by scanning every user's follow set.
            return page(store.users.values().stream().filter(u -> u.follows.contains(target.uid))
                    .map(u -> user(u, c.me)).collect(Collectors.toList()), c);
        });
        on("user_info/block_list", c -> page(c.user().blocks.stream().map(uid -> user(userOf(uid), c.me))
                .collect(Collectors.toList()), c));
        on("setting/edit_privacy", c -> {
            c.user().showFollow = c.i("show_follow");
            return null;
        });
        on("setting/privacy", c -> obj("show_follow", c.user().showFollow));
        on("config/areas", c -> obj("areas", Json.array(store.areas)));
        on("socket/addresses", c -> socketAddresses(c));
        on("wallet/balance", c -> obj("available_balance", c.user().balance));
        on("wallet/records", c -> {
            // A missing type reads as -1 and lets every record through; otherwise only records
            // whose _type matches. The paged envelope is cut down to records and has_more.
            int type = c.has("type") ? c.i("type") : -1;
            List<JsonObject> records = c.user().walletRecords.stream()
                    .filter(r -> type < 0 || r.get("_type").getAsInt() == type).map(Json::visible).collect(Collectors.toList());
            JsonObject page = page(records, c);
            return obj("records", page.get("records"), "has_more", page.get("has_more"));
        });
        on("wallet/create_recharge_order", c -> {
            Store.UserRec u = c.user();
            if (c.d("amount") <= 0) {
                throw new ApiError(BAD_PARAM, "bad amount");
            }
            long orderId = store.nextId();
            store.orders.put(orderId, obj("uid", u.uid, "amount", c.d("amount"), "pay_type", c.i("pay_type"), "paid", 0));
            // No payment provider stands behind this server: orders are made but never paid.
            return obj("wx_order", obj("order_id", String.valueOf(orderId), "app_id", "", "partner_id", "", "prepay_id",
                    "", "nonce_str", token(), "timestamp", String.valueOf(now()), "package_value", "Sign=WXPay",
                    "pay_sign", "", "open_id", ""));
        });
        on("wallet/query_order", c -> {
            JsonObject order = store.orders.get(c.l("order_id"));
            // Another user's order answers NOT_FOUND, just as a missing one does.
            if (order == null || order.get("uid").getAsLong() != c.user().uid) {
                throw notFound("order");
            }
            return obj("result", order.get("paid").getAsInt());
        });
        on("config/get", c -> {
            String value = store.config.get(c.s("key"));
            if (value == null) {
                throw notFound("setting " + c.s("key"));
            }
            return obj("value", value);
        });
        on("wallet/withdraw", c -> {
            Store.UserRec u = c.user();
            double amount = c.d("amount");
            // The amount must be positive and within the balance, then SNS type 1 must be bound;
            // only after both checks is the balance lowered and a record with a negative amount
            // put at the head of the list.
            if (amount <= 0 || amount > u.balance) {
                throw new ApiError(LOW_BALANCE, "balance too low");
            }
            if (!u.sns.containsKey(1)) {
                throw new ApiError(BAD_PARAM, "bind WeChat first");
            }
            u.balance -= amount;
            u.walletRecords.add(0, obj("amount", -amount, "apply_time", now(), "type_desc", "withdraw", "type_icon", "",
                    "_type", 2));
            return obj("available_balance", u.balance);
        });
    }

    void checkFollowPrivacy(Store.UserRec target, Store.UserRec viewer) {
        // Someone with showFollow 0 has their follow lists readable by themselves alone; an
        // anonymous viewer is refused too.
        if (target.showFollow == 0 && (viewer == null || viewer.uid != target.uid)) {
            throw new ApiError(NO_PERMISSION, "this user keeps follows private");
        }
    }

    JsonObject socketAddresses(Call c) {
        // Called only to require a session; the single address comes from server.socketUrl().
        c.user();
        return obj("socket_addresses", arr(obj("url", server.socketUrl())));
    }

    /**
     * A top-level id gives the area's name, a child id "parent child", and anything else
     * NOT_FOUND.
     */
    String areaName(long id) {
        for (JsonObject a : store.areas) {
            if (a.get("id").getAsLong() == id) {
                return a.get("name").getAsString();
            }
            for (JsonElement child : a.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsLong() == id) {
                    return a.get("name").getAsString() + " " + child.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        throw notFound("area");
    }

    // ---- spaces, channels, members, roles ----

    JsonObject addMember(long spaceId, Store.UserRec u) {
        // The member map is created on a space's first join and keeps join order, which space()
        // and circles/members rely on.
        LinkedHashMap<Long, JsonObject> m = store.members.computeIfAbsent(spaceId, k -> new LinkedHashMap<>());
        JsonObject rec = m.get(u.uid);
        if (rec == null) {
            // Counted after the map above exists but before the record is put in it, so this is
            // the number of other spaces and circles the user already belongs to; a first join
            // gets 0.
            int position = (int) store.members.values().stream().filter(x -> x.containsKey(u.uid)).count();
            rec = obj("space_id", spaceId, "uid", u.uid, "nick_name", u.nick, "level", 1, "exp", 0,
                    "notify_disable", 0, "_roles", new JsonArray(), "_position", position,
                    "_feed_notify", "1", "_show_online", "1", "_joined", now());
            m.put(u.uid, rec);
            // space(spaceId) must already be stored for this to read the creator; when the creator
            // is the one joining, activity() returns without recording anything because from
            // equals to.
            activity(spaceId, 0, ACT_JOINED, u.uid, 0, 0, space(spaceId).get("creator_id").getAsLong());
            server.hub.spaceChanged(spaceId, 1);
        }
        return rec;
    }

    /**
     * The space record is stored before addMember, which reads its creator, and the creator's
     * member record exists before the owner role id is added to it.
     */
    JsonObject createSpace(Store.UserRec u, String name, long coverId, String description, long topicId) {
        if (name.trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "name missing");
        }
        long id = store.nextId();
        // create_rank is the count of stored spaces, circles included, plus one.
        JsonObject s = obj("id", id, "name", name, "cover_url", mediaUrl(coverId), "description", description,
                "background_url", "", "is_private", 0, "allow_anonymous", 0, "welcome_msg", "",
                "creator_id", u.uid, "create_rank", store.spaces.size() + 1, "status", 1, "_perms", new JsonObject());
        if (topicId > 0) {
            if (!store.topics.containsKey(topicId)) {
                throw notFound("topic");
            }
            s.addProperty("topic_id", topicId);
        }
        store.spaces.put(id, s);
        addMember(id, u);
        // The owner's role (Role.TYPE_SPACE_GOD) and the admins' (TYPE_SPACE_MASTER), whose
        // members manage the space. Each has one of the app's role icons, which are named by an emoji:
        // purple and blue, leaving the first ones free for the roles a space makes.
        long roleId = store.nextId();
        store.roles.put(roleId, obj("id", roleId, "name", "Owner", "emoji", "\uD83D\uDFE3", "position", 1, "type", 1,
                "max_member_count", 1, "visible_constraint", 0, "_space_id", id));
        memberRec(id, u.uid).getAsJsonArray("_roles").add(roleId);
        long adminRoleId = store.nextId();
        store.roles.put(adminRoleId, obj("id", adminRoleId, "name", "Admin", "emoji", "\uD83D\uDD35", "position", 2, "type", 2,
                "max_member_count", 0, "visible_constraint", 0, "_space_id", id));
        // The role every member holds (TYPE_SPACE_ALL, 3): "everyone" in role pickers and grants.
        // It has the lowest position, so it comes first where roles are sorted by position.
        long allRoleId = store.nextId();
        store.roles.put(allRoleId, obj("id", allRoleId, "name", "Everyone", "emoji", "", "position", 0, "type", 3,
                "max_member_count", 0, "visible_constraint", 0, "_space_id", id));
        // Two category headers (Channel.TYPE_CATEGORY 0; sub_type is the type their "+" makes),
        // with a text channel and the feed channel under them (TYPE_TEXT 1, TYPE_FEED 3).
        JsonObject texts = newChannel(id, u, "Text channels", 0, 0, 0);
        // The record returned by newChannel is the stored one, so setting sub_type afterwards
        // changes the store; channelsOf gives the four channels positions 0 to 3 in the order they
        // are made here.
        texts.addProperty("sub_type", 1);
        newChannel(id, u, "General", 1, texts.get("id").getAsLong(), 0);
        JsonObject feeds = newChannel(id, u, "Feed channels", 0, 0, 0);
        feeds.addProperty("sub_type", 3);
        newChannel(id, u, "Feeds", 3, feeds.get("id").getAsLong(), 0);
        return s;
    }

    JsonObject newChannel(long spaceId, Store.UserRec u, String name, int type, long parentId, int isPrivate) {
        // Each channel creates its own manager role; that role's position is the number of roles
        // in the whole store, across spaces, and channels/delete removes it together with the
        // channel.
        long id = store.nextId();
        // The channel's own manager role (Role.TYPE_CHANNEL_MASTER, 4; five at most): its holders
        // are the channel's managers.
        long managerRoleId = store.nextId();
        store.roles.put(managerRoleId, obj("id", managerRoleId, "name", name + " manager", "emoji", "", "position",
                store.roles.size(), "type", 4, "max_member_count", 5, "visible_constraint", 0, "_space_id", spaceId));
        JsonObject ch = obj("id", id, "space_id", spaceId, "type", type, "sub_type", 0, "name", name,
                "is_private", isPrivate, "is_fix", 0, "max_sub", 0, "allow_add_sub", 1, "parent_id", parentId,
                "position", channelsOf(spaceId).size(), "creator_id", u.uid, "manager_role_id", managerRoleId,
                "_perms", new JsonObject(), "_muted", new JsonArray());
        store.channels.put(id, ch);
        return ch;
    }

    JsonObject channelRec(long id) {
        JsonObject ch = store.channels.get(id);
        if (ch == null) {
            throw notFound("channel");
        }
        return ch;
    }

    JsonObject roleRec(long spaceId, long id) {
        // A role of another space is NOT_FOUND, which ties a role id to the space whose admin
        // rights were checked.
        JsonObject r = store.roles.get(id);
        if (r == null || r.get("_space_id").getAsLong() != spaceId) {
            throw notFound("role");
        }
        return r;
    }

    /** A role that may be handed to members: any but the owner's. */
    JsonObject grantable(long spaceId, long roleId) {
        JsonObject r = roleRec(spaceId, roleId);
        if (r.get("type").getAsInt() == 1) {
            throw new ApiError(NO_PERMISSION, "the owner's role cannot be given");
        }
        return r;
    }

    JsonObject invite(long spaceId, Store.UserRec u) {
        String code;
        do {
            // Six digits, zero-padded, drawn until one not yet stored turns up; codes are unique
            // across all spaces. Each invite lasts seven days and records join_rank as the member
            // count plus one at the time it is made.
            code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        } while (store.invites.containsKey(code));
        JsonObject inv = obj("space_id", spaceId, "code", code, "expire_time", now() + 7L * 24 * 3600 * 1000,
                "join_rank", store.members.getOrDefault(spaceId, new LinkedHashMap<>()).size() + 1, "_uid", u.uid);
        store.invites.put(code, inv);
        return inv;
    }

    JsonObject inviteRec(String code) {
        JsonObject inv = store.invites.get(code);
        // An expired invite and an invite of a removed space both answer NOT_FOUND; expired ones
        // stay in the store.
        if (inv == null || inv.get("expire_time").getAsLong() < now() || !store.spaces.containsKey(inv.get("space_id").getAsLong())) {
            throw new ApiError(NOT_FOUND, "invite code invalid or expired");
        }
        return inv;
    }

    void removeSpace(long id) {
        // Drops the space, its members, roles, channels and invites; its feeds, comments,
        // subjects, activities, tasks and reports remain, and their renderers fall back through
        // memberOrUser and the containsKey checks.
        store.spaces.remove(id);
        store.members.remove(id);
        store.roles.values().removeIf(r -> r.get("_space_id").getAsLong() == id);
        store.channels.values().removeIf(ch -> ch.get("space_id").getAsLong() == id);
        store.invites.values().removeIf(inv -> inv.get("space_id").getAsLong() == id);
    }

    List<JsonObject> membersMatching(long spaceId, Call c, Predicate<JsonObject> extra) {
        space(spaceId);
        // nick_name is matched as a case-sensitive substring of the space nick and the account
        // nick joined by a space, so an empty search matches everyone; extra filters further, and
        // each match gets the full member rendering.
        String nick = c.s("nick_name").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.members.getOrDefault(spaceId, new LinkedHashMap<>()).values()) {
            long uid = m.get("uid").getAsLong();
            String name = m.get("nick_name").getAsString() + " " + userOf(uid).nick;
            if ((nick.isEmpty() || name.contains(nick)) && extra.test(m)) {
                out.add(member(spaceId, uid, c.me));
            }
        }
        return out;
    }

    private void registerSpaces() {
        on("spaces/create", c -> {
            // Topic 0 keeps this a plain space: no topic_id is set, so spaces/list shows it and
            // the circle routes do not.
            JsonObject s = createSpace(c.user(), c.s("name"), c.l("cover_img_id"), c.s("description"), 0);
            long id = s.get("id").getAsLong();
            return obj("space", space(s, c.me), "invite", Json.visible(invite(id, c.me)));
        });
        on("spaces/list", c -> {
            Store.UserRec u = c.user();
            // Only joined spaces without a topic_id, ordered by the caller's own _position in
            // each; a stable sort leaves ties in the store's order.
            List<JsonObject> list = store.spaces.values().stream()
                    .filter(s -> !s.has("topic_id") && isMember(s.get("id").getAsLong(), u.uid))
                    .sorted((a, b) -> Integer.compare(memberRec(a.get("id").getAsLong(), u.uid).get("_position").getAsInt(),
                            memberRec(b.get("id").getAsLong(), u.uid).get("_position").getAsInt()))
                    .map(s -> space(s, u)).collect(Collectors.toList());
            return obj("spaces", Json.array(list));
        });
        on("spaces/detail", c -> obj("space", space(space(c.l("space_id")), c.me)));
        on("spaces/join", c -> {
            JsonObject inv = inviteRec(c.s("invite_code"));
            long spaceId = inv.get("space_id").getAsLong();
            // Joining again is harmless: addMember returns the existing record without a new
            // activity or hub call.
            addMember(spaceId, c.user());
            return obj("space", space(space(spaceId), c.me));
        });
        on("spaces/invite_space_info", c -> {
            JsonObject inv = inviteRec(c.s("invite_code"));
            JsonObject s = space(space(inv.get("space_id").getAsLong()), c.me);
            s.add("inviter", user(userOf(inv.get("_uid").getAsLong()), c.me));
            return obj("space", s);
        });
        on("spaces/create_invite", c -> {
            long spaceId = c.l("space_id");
            // Any member may create an invite, not only admins; memberRec is the whole check.
            memberRec(spaceId, c.user().uid);
            return obj("space", space(space(spaceId), c.me), "invite", Json.visible(invite(spaceId, c.me)));
        });
        on("spaces/quit", c -> {
            long spaceId = c.l("space_id");
            // The creator is refused first; for anyone else memberRec turns a non-member into
            // NOT_MEMBER before the removal. Quitting calls no hub method and records no activity.
            if (space(spaceId).get("creator_id").getAsLong() == c.user().uid) {
                throw new ApiError(NO_PERMISSION, "the creator cannot quit; dismiss the space instead");
            }
            memberRec(spaceId, c.me.uid);
            store.members.get(spaceId).remove(c.me.uid);
            return null;
        });
        on("spaces/dismiss", c -> {
            long spaceId = c.l("space_id");
            if (space(spaceId).get("creator_id").getAsLong() != c.user().uid) {
                throw new ApiError(NO_PERMISSION, "only the creator can dismiss the space");
            }
            // 4: the space is dissolved (GlobalActivity's dissolve notice); 2 would read "removed".
            server.hub.spaceChanged(spaceId, 4);
            // Removal follows the hub call, so the space and its member list are still stored
            // while the hub is told.
            removeSpace(spaceId);
            return null;
        });
        on("spaces/edit", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            editSpaceFields(space(spaceId), c);
            return obj("space", space(space(spaceId), c.me));
        });
        on("spaces/modify_positions", c -> {
            Store.UserRec u = c.user();
            // positions is a JSON array of {space_id, position}; each space must be one the caller
            // belongs to, and entries before a failing one stay applied.
            for (JsonElement e : new JsonParser().parse(c.s("positions")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                memberRec(p.get("space_id").getAsLong(), u.uid).addProperty("_position", p.get("position").getAsInt());
            }
            return null;
        });
        on("spaces/stats", c -> {
            long spaceId = c.l("space_id");
            space(spaceId);
            // Yesterday means the last 24 hours counted back from now, not the previous calendar
            // day.
            long dayAgo = now() - 24L * 3600 * 1000;
            int[] sex = new int[3];
            int[] ages = new int[6];
            int yesterdayMembers = 0;
            for (JsonObject m : store.members.getOrDefault(spaceId, new LinkedHashMap<>()).values()) {
                Store.UserRec u = userOf(m.get("uid").getAsLong());
                // gender 1 counts as male, 2 as female and anything else as other; age buckets 4
                // and 5 (born outside 1980 to 1999, or an unreadable birthday) are summed into
                // other_age_count.
                sex[u.gender == 1 ? 0 : u.gender == 2 ? 1 : 2]++;
                ages[ageBucket(u.birthday)]++;
                if (m.get("_joined").getAsLong() >= dayAgo) {
                    yesterdayMembers++;
                }
            }
            long yesterdayFeeds = store.feeds.values().stream().filter(f -> f.get("space_id").getAsLong() == spaceId
                    && f.get("create_time").getAsLong() >= dayAgo).count();
            return obj("stats", obj("space_id", spaceId, "yesterday_feed_count", yesterdayFeeds,
                    "yesterday_member_count", yesterdayMembers, "member_count", store.members.get(spaceId).size(),
                    "male_count", sex[0], "female_count", sex[1], "other_sex_count", sex[2],
                    "generation80_count", ages[0], "generation85_count", ages[1], "generation90_count", ages[2],
                    "generation95_count", ages[3], "other_age_count", ages[4] + ages[5]));
        });
        Handler updateSpace = c -> {
            // Accepts the space id under either space_id or circle_id.
            long spaceId = c.has("space_id") ? c.l("space_id") : c.l("circle_id");
            requireAdmin(spaceId, c.user());
            editSpaceFields(space(spaceId), c);
            return obj("space", space(space(spaceId), c.me));
        };
        on("spaces/update", updateSpace);

        on("channels/create", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            // type, parent_id and is_private are stored as sent; the new channel sorts after the
            // existing ones and gets its own manager role.
            JsonObject ch = newChannel(spaceId, c.me, c.s("name"), c.i("type"), c.l("parent_id"), c.i("is_private"));
            server.hub.channelChanged(spaceId, ch.get("id").getAsLong(), 1);
            return channel(ch, c.me);
        });
        on("channels/edit", c -> {
            JsonObject ch = channelRec(c.l("channel_id"));
            long spaceId = ch.get("space_id").getAsLong();
            requireAdmin(spaceId, c.user());
            if (c.has("name")) {
                ch.addProperty("name", c.s("name"));
            }
            // -1 (as an empty name) leaves the flag as it is: ChannelSettingActivity's rename.
            if (c.has("is_private") && c.i("is_private") >= 0) {
                ch.addProperty("is_private", c.i("is_private"));
            }
            // The hub is told 1 for a created channel, 2 for an edited one and 3 for a deleted
            // one.
            server.hub.channelChanged(spaceId, ch.get("id").getAsLong(), 2);
            return obj("channel", channel(ch, c.me));
        });
        on("channels/delete", c -> {
            JsonObject ch = channelRec(c.l("channel_id"));
            long spaceId = ch.get("space_id").getAsLong();
            requireAdmin(spaceId, c.user());
            store.channels.remove(ch.get("id").getAsLong());
            // Member records may still list the removed manager role's id; rolesOf and role() skip
            // ids with no stored role.
            store.roles.remove(ch.get("manager_role_id").getAsLong());
            server.hub.channelChanged(spaceId, ch.get("id").getAsLong(), 3);
            return null;
        });
        on("channels/detail", c -> {
            JsonObject ch = channelRec(c.l("channel_id"));
            // A private channel the caller cannot enter answers NO_PERMISSION instead of its
            // details.
            if (!canSee(ch, c.me)) {
                throw new ApiError(NO_PERMISSION, "private channel");
            }
            return obj("channel", channel(ch, c.me));
        });
        on("channels/disable_notify", c -> {
            JsonObject ch = channelRec(c.l("channel_id"));
            memberRec(ch.get("space_id").getAsLong(), c.user().uid);
            JsonArray muted = ch.getAsJsonArray("_muted");
            // Removing before adding keeps the uid in _muted at most once; opt 1 mutes, any other
            // value unmutes.
            muted.remove(new JsonPrimitive(c.me.uid));
            if (c.i("opt") == 1) {
                muted.add(c.me.uid);
            }
            return obj("channel", channel(ch, c.me));
        });
        on("channels/members", c -> {
            JsonObject ch = channelRec(c.l("channel_id"));
            long spaceId = ch.get("space_id").getAsLong();
            // Members who may enter the channel, which for a public channel is every member; the
            // nick filter of membersMatching applies as well.
            return page(membersMatching(spaceId, c, m ->
                    (permissionsOf(spaceId, m.get("uid").getAsLong(), ch.get("id").getAsLong()) & CHANNEL_IN) != 0), c);
        });
        on("channels/roles", c -> {
            JsonObject ch = channelRec(c.l("channel_id"));
            JsonArray roles = new JsonArray();
            // Only roles with a grant on this channel, in the insertion order of _perms; grants of
            // deleted roles are skipped.
            for (String roleId : ch.getAsJsonObject("_perms").keySet()) {
                JsonObject r = store.roles.get(Long.parseLong(roleId));
                if (r != null) {
                    roles.add(role(r, c.me));
                }
            }
            return obj("roles", roles);
        });
        on("permission/operate_roles", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            JsonObject scope = c.l("scope_id") == 0 ? space(spaceId) : channelRec(c.l("scope_id"));
            JsonObject perms = scope.getAsJsonObject("_perms");
            // Each call grants or revokes the bits sent; a role's other bits on the scope stay.
            long bits = c.l("permissions");
            for (long roleId : ids(c.s("grant_role_ids"))) {
                // Grant ids must be roles of this space; revoke ids are not looked up, and an id
                // with no grant is just removed again, a no-op.
                roleRec(spaceId, roleId);
                String k = String.valueOf(roleId);
                // Example: a role holding CHANNEL_IN that is granted CHANNEL_SEND_MSG ends with
                // both bits; revoking CHANNEL_IN later leaves CHANNEL_SEND_MSG, and revoking both
                // removes the key, so no zero grant is left behind.
                perms.addProperty(k, (perms.has(k) ? perms.get(k).getAsLong() : 0) | bits);
            }
            for (long roleId : ids(c.s("revoke_role_ids"))) {
                String k = String.valueOf(roleId);
                long left = perms.has(k) ? perms.get(k).getAsLong() & ~bits : 0;
                if (left == 0) {
                    perms.remove(k);
                } else {
                    perms.addProperty(k, left);
                }
            }
            server.hub.roleChanged(spaceId);
            return null;
        });

        on("members/list", c -> {
            long spaceId = c.l("space_id");
            long roleId = c.l("role_id");
            // A role_id of 0 or below lists all members; otherwise only those whose _roles name
            // it.
            return page(membersMatching(spaceId, c, m -> roleId <= 0 || roleIds(m).contains(roleId)), c);
        });
        on("members/role_members", c -> {
            long roleId = c.l("role_id");
            return page(membersMatching(c.l("space_id"), c, m -> roleIds(m).contains(roleId)), c);
        });
        // Without uid this is the caller's own member view; with one, no session is needed and a
        // uid outside the space gives NOT_MEMBER.
        on("members/member_info", c -> obj("space_member", member(c.l("space_id"), c.l("uid") > 0 ? c.l("uid") : c.user().uid, c.me)));
        on("members/edit", c -> {
            long spaceId = c.l("space_id");
            JsonObject rec = memberRec(spaceId, c.user().uid);
            if (c.has("nick_name")) {
                rec.addProperty("nick_name", c.s("nick_name"));
            }
            if (c.has("notify_disable") && c.i("notify_disable") >= 0) { // -1 leaves it as it is
                rec.addProperty("notify_disable", c.i("notify_disable"));
            }
            return obj("space_member", member(spaceId, c.me.uid, c.me));
        });
        // Another member's name in the space; the member panel offers it to each member.
        on("members/edit_nick_name", c -> {
            long spaceId = c.l("space_id");
            // Only the caller's own membership is checked, not admin rights, before the target's
            // space nick is overwritten.
            memberRec(spaceId, c.user().uid);
            memberRec(spaceId, c.l("uid")).addProperty("nick_name", c.s("nick_name"));
            return obj("space_member", member(spaceId, c.l("uid"), c.me));
        });
        on("members/delete", c -> {
            long spaceId = c.l("space_id");
            // List.of gives a one-element list that removeMembers only reads.
            removeMembers(spaceId, c.user(), List.of(c.l("uid")));
            return null;
        });
        on("members/batch_delete", c -> {
            removeMembers(c.l("space_id"), c.user(), ids(c.s("uids")));
            return null;
        });
        on("members/common_spaces", c -> {
            Store.UserRec u = c.user();
            long other = c.l("uid");
            // Plain spaces and circles both count as shared.
            return page(store.spaces.values().stream().filter(s -> isMember(s.get("id").getAsLong(), u.uid)
                    && isMember(s.get("id").getAsLong(), other)).map(s -> space(s, u)).collect(Collectors.toList()), c);
        });

        on("role/create", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            long id = store.nextId();
            // The new role's position is the number of roles the space has, manager roles
            // included.
            long position = store.roles.values().stream().filter(r -> r.get("_space_id").getAsLong() == spaceId).count();
            JsonObject r = obj("id", id, "name", c.s("name"), "emoji", c.s("emoji"), "position", position, "type", 0,
                    "max_member_count", 0, "visible_constraint", 0, "_space_id", spaceId);
            store.roles.put(id, r);
            server.hub.roleChanged(spaceId);
            return obj("role", role(r, c.me));
        });
        on("role/modify_info", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            JsonObject r = roleRec(spaceId, c.l("role_id"));
            if (c.has("name")) {
                r.addProperty("name", c.s("name"));
            }
            if (c.has("emoji")) {
                r.addProperty("emoji", c.s("emoji"));
            }
            server.hub.roleChanged(spaceId);
            return obj("role", role(r, c.me));
        });
        on("role/delete", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            JsonObject r = roleRec(spaceId, c.l("role_id"));
            // Owner and admin roles are protected; Everyone, manager and created roles can be
            // deleted.
            if (r.get("type").getAsInt() == 1 || r.get("type").getAsInt() == 2) {
                throw new ApiError(NO_PERMISSION, "the owner and admin roles cannot be deleted");
            }
            store.roles.remove(r.get("id").getAsLong());
            // Strips the deleted id from every member's _roles so no dangling grant remains on
            // members; channel and space _perms keys for it stay.
            for (JsonObject m : store.members.get(spaceId).values()) {
                m.getAsJsonArray("_roles").remove(new JsonPrimitive(r.get("id").getAsLong()));
            }
            server.hub.roleChanged(spaceId);
            return null;
        });
        on("role/space_roles", c -> {
            long spaceId = c.l("space_id");
            space(spaceId);
            // Sorted by position ascending, so Everyone (0) comes before Owner (1) and Admin (2).
            List<JsonObject> roles = store.roles.values().stream().filter(r -> r.get("_space_id").getAsLong() == spaceId)
                    .sorted((a, b) -> Long.compare(a.get("position").getAsLong(), b.get("position").getAsLong()))
                    .map(r -> role(r, c.me)).collect(Collectors.toList());
            return obj("roles", Json.array(roles));
        });
        on("role/member_roles", c -> {
            long spaceId = c.l("space_id");
            JsonObject rec = memberRec(spaceId, c.l("member_id"));
            // all_role must read "true", which a JSON true also renders as; in that case have is
            // overwritten to mean the member's explicit _roles instead of the viewer's.
            if (!c.s("all_role").equals("true")) {
                return obj("roles", rolesOf(rec, c.me));
            }
            List<Long> mine = roleIds(rec);
            JsonArray all = new JsonArray();
            store.roles.values().stream().filter(r -> r.get("_space_id").getAsLong() == spaceId).forEach(r -> {
                JsonObject out = role(r, c.me);
                out.addProperty("have", mine.contains(r.get("id").getAsLong()));
                all.add(out);
            });
            return obj("roles", all);
        });
        on("role/modify_member_roles", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            JsonArray held = memberRec(spaceId, c.l("member_id")).getAsJsonArray("_roles");
            // Adds run before removes, so an id in both lists ends removed; added ids go through
            // grantable, removed ones are not looked up.
            for (long roleId : ids(c.s("add_role_ids"))) {
                grantable(spaceId, roleId);
                if (!held.contains(new JsonPrimitive(roleId))) {
                    held.add(roleId);
                }
            }
            for (long roleId : ids(c.s("remove_role_ids"))) {
                held.remove(new JsonPrimitive(roleId));
            }
            server.hub.roleChanged(spaceId);
            return obj("roles", rolesOf(memberRec(spaceId, c.l("member_id")), c.me));
        });
        Handler addMembers = c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            // grantable refuses the owner's role; each member id must be in the space, and members
            // already holding the role are left as they are.
            long roleId = grantable(spaceId, c.l("role_id")).get("id").getAsLong();
            for (long uid : ids(c.s("member_ids"))) {
                JsonArray held = memberRec(spaceId, uid).getAsJsonArray("_roles");
                if (!held.contains(new JsonPrimitive(roleId))) {
                    held.add(roleId);
                }
            }
            server.hub.roleChanged(spaceId);
            return null;
        };
        on("role/add_members", addMembers);
        on("role/remove_members", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            long roleId = roleRec(spaceId, c.l("role_id")).get("id").getAsLong();
            // Each id must belong to a member; ids before a failing one are already stripped when
            // the call ends.
            for (long uid : ids(c.s("member_ids"))) {
                memberRec(spaceId, uid).getAsJsonArray("_roles").remove(new JsonPrimitive(roleId));
            }
            server.hub.roleChanged(spaceId);
            return null;
        });
        on("role/modify_position", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            // positions is a JSON array of {role_id, position}, each a role of this space.
            for (JsonElement e : new JsonParser().parse(c.s("positions")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                roleRec(spaceId, p.get("role_id").getAsLong()).addProperty("position", p.get("position").getAsLong());
            }
            server.hub.roleChanged(spaceId);
            return null;
        });

        on("activities/list", c -> {
            long spaceId = c.l("space_id");
            Store.UserRec u = c.user();
            int cate = c.i("cate");
            // cate picks the category, 0 or 1; space_id 0 or below lists the caller's activities
            // of every space.
            List<JsonObject> mine = store.activities.values().stream()
                    // A follow (space 0) belongs to no space and is listed in every one.
                    .filter(a -> a.get("_to").getAsLong() == u.uid && (spaceId <= 0 || a.get("space_id").getAsLong() == spaceId
                            || a.get("type").getAsInt() == ACT_FOLLOW)
                            && a.get("_cate").getAsInt() == cate)
                    .collect(Collectors.toList());
            JsonArray list = new JsonArray();
            for (JsonObject a : byId(mine, a -> a.get("id").getAsLong(), c)) {
                list.add(activity(a, u));
            }
            // The unread count uses the category-1 marker of the requested space_id, but counts
            // the caller's category-1 activities of every space whose id is above that marker.
            long read = store.activityRead.getOrDefault(u.uid + ":" + spaceId + ":" + 1, 0L);
            long managerUnread = store.activities.values().stream().filter(a -> a.get("_to").getAsLong() == u.uid
                    && a.get("_cate").getAsInt() == 1 && a.get("id").getAsLong() > read).count();
            return obj("activities", list, "manager_unread", managerUnread);
        });
        on("activities/read", c -> {
            Store.UserRec u = c.user();
            // The marker is a fresh id from store.nextId(), stored per uid, space and category;
            // activities/list counts as unread those whose id is above it.
            store.activityRead.put(u.uid + ":" + c.l("space_id") + ":" + c.i("cate"), store.nextId());
            return null;
        });
        on("activities/detail", c -> {
            JsonObject a = store.activities.get(c.l("activity_id"));
            if (a == null || a.get("_to").getAsLong() != c.user().uid) {
                throw notFound("activity");
            }
            List<JsonObject> members = new ArrayList<>();
            // The actors of one gathered activity, rendered as members of its space and paged.
            for (JsonElement uid : a.getAsJsonArray("_from")) {
                members.add(memberOrUser(a.get("space_id").getAsLong(), uid.getAsLong(), c.me));
            }
            return page(members, c);
        });
    }

    void editSpaceFields(JsonObject s, Call c) {
        // The app sends "" for a name or description it leaves as it is (a cover change sends both).
        if (c.has("name") && !c.s("name").isEmpty()) {
            s.addProperty("name", c.s("name"));
        }
        if (c.l("cover_img_id") > 0) {
            s.addProperty("cover_url", mediaUrl(c.l("cover_img_id")));
        }
        if (c.l("background_img_id") > 0) {
            s.addProperty("background_url", mediaUrl(c.l("background_img_id")));
        }
        // banner_img_id writes the same background_url field, so when both ids are sent the
        // banner's image wins.
        if (c.l("banner_img_id") > 0) {
            s.addProperty("background_url", mediaUrl(c.l("banner_img_id")));
        }
        if (c.has("description") && !c.s("description").isEmpty()) {
            s.addProperty("description", c.s("description"));
        }
        if (c.has("welcome_msg")) {
            s.addProperty("welcome_msg", c.s("welcome_msg"));
        }
        // A negative is_private or allow_anonymous leaves the flag as it is.
        if (c.has("is_private") && c.i("is_private") >= 0) {
            s.addProperty("is_private", c.i("is_private"));
        }
        if (c.has("allow_anonymous") && c.i("allow_anonymous") >= 0) {
            s.addProperty("allow_anonymous", c.i("allow_anonymous"));
        }
    }

    /**
     * The first four characters are read as a year: 1980 to 1984 give 0, up to 1989 give 1, up to
     * 1994 give 2, up to 1999 give 3, other years 4; a birthday too short or not numeric gives 5.
     */
    static int ageBucket(String birthday) {
        int year;
        try {
            year = Integer.parseInt(birthday.substring(0, 4));
        } catch (RuntimeException e) {
            return 5;
        }
        return year >= 1980 && year < 1985 ? 0 : year < 1990 && year >= 1985 ? 1 : year < 1995 && year >= 1990 ? 2
                : year < 2000 && year >= 1995 ? 3 : 4;
    }

    void removeMembers(long spaceId, Store.UserRec me, List<Long> uids) {
        requireAdmin(spaceId, me);
        for (long uid : uids) {
            // The creator check runs per uid, so uids listed before the creator's are already
            // removed when the error ends the call.
            if (uid == space(spaceId).get("creator_id").getAsLong()) {
                throw new ApiError(NO_PERMISSION, "the creator cannot be removed");
            }
            memberRec(spaceId, uid);
            store.members.get(spaceId).remove(uid);
            // 2 tells the removed member alone that they were removed.
            server.hub.spaceChanged(spaceId, uid, 2);
        }
    }

    /** UserActivity types, as UserActivity.getActivityAction names them. */
    static final int ACT_JOINED = 2;
    static final int ACT_COMMENT = 3;
    static final int ACT_LIKE_FEED = 4;
    static final int ACT_FOLLOW = 5;
    static final int ACT_REPLY = 6;
    static final int ACT_LIKE_COMMENT = 7;
    static final int ACT_VOTE = 9;
    static final int ACT_REPORT_FEED = 41;
    static final int ACT_REPORT_MEMBER = 42;

    /**
     * Records an activity for `to` (not for one's own doings). Joins of one space, likes of one
     * feed or comment, votes and reports of one feed or member gather into one activity, which moves to the top.
     * Category 1 holds what managers see (joins, reports; AdminMessageActivity), 0 the rest (likes,
     * comments, follows...; UserMessageActivity), as ImDongtaiFragment asks for them.
     */
    void activity(long spaceId, long channelId, int type, long from, long feedId, long commentId, long to) {
        // Delegates with target 0, the value for activities about no particular member.
        activity(spaceId, channelId, type, from, feedId, commentId, to, 0);
    }

    /** target: the member a report is about. */
    void activity(long spaceId, long channelId, int type, long from, long feedId, long commentId, long to, long target) {
        // Nothing is recorded for one's own doings, or when there is no recipient.
        if (from == to || to <= 0) {
            return;
        }
        // Comments, replies and follows never gather: each makes its own activity.
        boolean gathers = type == ACT_JOINED || type == ACT_LIKE_FEED || type == ACT_LIKE_COMMENT || type == ACT_VOTE
                || type == ACT_REPORT_FEED || type == ACT_REPORT_MEMBER;
        for (JsonObject a : store.activities.values()) {
            // Two activities gather only when type, recipient, space, feed, comment and target all
            // match; a new actor is appended to _from, a repeat one is not.
            if (gathers && a.get("type").getAsInt() == type && a.get("_to").getAsLong() == to
                    && a.get("space_id").getAsLong() == spaceId && a.get("_feed_id").getAsLong() == feedId
                    && a.get("_comment_id").getAsLong() == commentId && a.get("_target").getAsLong() == target) {
                if (!a.getAsJsonArray("_from").contains(new JsonPrimitive(from))) {
                    a.getAsJsonArray("_from").add(from);
                }
                // The gathered record is re-keyed: removed, given a fresh id and update_time, and
                // stored again; the return right after leaves the loop before the changed map is
                // iterated again.
                store.activities.remove(a.get("id").getAsLong());
                long id = store.nextId();
                a.addProperty("id", id);
                a.addProperty("update_time", now());
                store.activities.put(id, a);
                server.hub.activity(to);
                return;
            }
        }
        long id = store.nextId();
        store.activities.put(id, obj("id", id, "type", type, "space_id", spaceId, "channel_id", channelId,
                "update_time", now(), "_to", to, "_from", arr(from), "_feed_id", feedId, "_comment_id", commentId,
                "_target", target, "_cate", type == ACT_JOINED || type == ACT_REPORT_FEED || type == ACT_REPORT_MEMBER ? 1 : 0));
        server.hub.activity(to);
    }

    JsonObject activity(JsonObject a, Store.UserRec viewer) {
        JsonObject out = Json.visible(a);
        long spaceId = a.get("space_id").getAsLong();
        JsonArray members = new JsonArray();
        // aggregate_count is the number of distinct actors gathered in _from.
        for (JsonElement uid : a.getAsJsonArray("_from")) {
            members.add(memberOrUser(spaceId, uid.getAsLong(), viewer));
        }
        out.add("members", members);
        out.addProperty("aggregate_count", members.size());
        JsonObject f = store.feeds.get(a.get("_feed_id").getAsLong());
        if (f != null) {
            out.add("feed", feed(f, viewer));
        }
        JsonObject cm = store.comments.get(a.get("_comment_id").getAsLong());
        if (cm != null) {
            out.add("comment", comment(cm, viewer, false));
            // A reply or a comment's like points at its thread's root, which the detail lists from.
            JsonObject root = store.comments.get(rootCid(cm));
            int type = a.get("type").getAsInt();
            // The thread root is shown only for replies and comment likes; rendering also needs
            // the root still stored.
            if ((type == ACT_REPLY || type == ACT_LIKE_COMMENT) && root != null) {
                out.add("target_comment", comment(root, viewer, false));
            }
        }
        if (a.get("_target").getAsLong() > 0) {
            out.add("target_member", memberOrUser(spaceId, a.get("_target").getAsLong(), viewer));
        }
        JsonObject ch = store.channels.get(a.get("channel_id").getAsLong());
        // A deleted channel gives an empty name instead of an error.
        out.addProperty("channel_name", ch == null ? "" : ch.get("name").getAsString());
        return out;
    }

    // ---- feeds, comments, subjects, votes ----

    private void registerFeeds() {
        on("feeds/publish", c -> {
            Store.UserRec u = c.user();
            long spaceId = c.l("space_id");
            // Only members may post; the anonymous flag is refused when the space does not allow
            // it.
            memberRec(spaceId, u.uid);
            if (c.i("is_anonymous") == 1 && space(spaceId).get("allow_anonymous").getAsInt() != 1) {
                throw new ApiError(NO_PERMISSION, "anonymous posts are off in this space");
            }
            long id = store.nextId();
            JsonArray images = new JsonArray();
            for (long imgId : ids(c.s("img_ids"))) {
                // Images are stored with width and height 0; only a video takes its size from the
                // uploaded media.
                images.add(obj("img_url", mediaUrl(imgId), "width", 0, "height", 0));
            }
            JsonObject f = obj("id", id, "create_time", now(), "text", c.s("text"), "title", c.s("title"),
                    "images", images, "type", c.i("type"), "space_id", spaceId, "channel_id", c.l("channel_id"),
                    "is_anonymous", c.i("is_anonymous"), "privacy_scope", 0, "channel_stick", 0, "subject_stick", 0,
                    "status", 1, "background_id", c.i("background_id"), "_uid", u.uid, "_subject_id", c.l("subject_id"));
            if (c.l("video_id") > 0) {
                Store.Media clip = store.media.get(c.l("video_id"));
                f.add("video", obj("video_url", mediaUrl(c.l("video_id")), "cover_url", "", "width", clip == null ? 0 : clip.width,
                        "height", clip == null ? 0 : clip.height, "duration", mediaDuration(c.l("video_id"))));
            }
            if (c.l("voice_id") > 0) {
                f.add("voice", obj("voice_url", mediaUrl(c.l("voice_id")), "duration", mediaDuration(c.l("voice_id"))));
            }
            if (c.has("poi_id")) {
                // A pid from poi/nearby has the form "loc:" plus the text, so "loc:Park" is named
                // "Park"; any other pid is used as the name unchanged.
                f.add("poi", obj("pid", c.s("poi_id"), "name", c.s("poi_id").replaceFirst("^loc:", ""), "address", "")); // as poi/nearby named it
            }
            if (c.l("link_id") > 0) {
                // Links are keyed by URL in the store, so the id is found by scanning their
                // values; the link record itself is attached, not a copy.
                for (JsonObject link : store.pageLinks.values()) {
                    if (link.get("id").getAsLong() == c.l("link_id")) {
                        f.add("page_link", link);
                    }
                }
            }
            if (c.has("vote")) {
                f.add("_vote", newVote(c.s("vote"), id));
            }
            // The subject check runs after ids were drawn and the vote parsed, so a bad subject_id
            // consumes ids but stores nothing.
            if (c.l("subject_id") > 0 && !store.subjects.containsKey(c.l("subject_id"))) {
                throw notFound("subject");
            }
            store.feeds.put(id, f);
            return obj("feed", feed(f, u));
        });
        on("feeds/detail", c -> obj("feed", feed(feedRec(c.l("feed_id")), c.me)));
        on("feeds/delete", c -> {
            JsonObject f = feedRec(c.l("feed_id"));
            // The author may delete their own feed; anyone else must be an admin of its space.
            if (f.get("_uid").getAsLong() != c.user().uid) {
                requireAdmin(f.get("space_id").getAsLong(), c.me);
            }
            store.feeds.remove(f.get("id").getAsLong());
            // Replies go with their roots, since every comment of the feed matches feed_id; likes,
            // votes and activities of the feed stay stored.
            store.comments.values().removeIf(cm -> cm.get("feed_id").getAsLong() == f.get("id").getAsLong());
            // A topic's own feed stands for the topic: deleting it (the topic list's delete) ends the topic.
            store.subjects.values().removeIf(s -> s.get("feed_id").getAsLong() == f.get("id").getAsLong());
            return null;
        });
        on("feeds/user_feeds", c -> {
            long uid = c.l("uid") > 0 ? c.l("uid") : c.user().uid;
            long spaceId = c.l("space_id");
            // Anonymous feeds are listed only when the caller is their author.
            List<JsonObject> list = store.feeds.values().stream().filter(f -> f.get("_uid").getAsLong() == uid
                    && (spaceId <= 0 || f.get("space_id").getAsLong() == spaceId)
                    && (f.get("is_anonymous").getAsInt() == 0 || (c.me != null && c.me.uid == uid))).collect(Collectors.toList());
            return obj("feeds", Json.array(byId(list, f -> f.get("id").getAsLong(), c).stream().map(f -> feed(f, c.me))
                    .collect(Collectors.toList())));
        });
        on("feeds/timeline", c -> {
            Store.UserRec u = c.user();
            List<JsonObject> list = store.feeds.values().stream().filter(f -> {
                long author = f.get("_uid").getAsLong();
                // A feed is shown when its author is not blocked and is the caller, or is followed
                // and posted openly, or when it sits in a space the caller has joined, in which
                // case anonymous feeds show too.
                return !u.blocks.contains(author) && (author == u.uid || (u.follows.contains(author) && f.get("is_anonymous").getAsInt() == 0)
                        || isMember(f.get("space_id").getAsLong(), u.uid));
            }).collect(Collectors.toList());
            return obj("feeds", Json.array(byId(list, f -> f.get("id").getAsLong(), c).stream().map(f -> feed(f, u))
                    .collect(Collectors.toList())));
        });
        on("feeds/channel_feeds", c -> {
            long channelId = c.l("channel_id");
            long subjectId = c.l("subject_id");
            // Starts in descending id order; sort_type 1 reorders by like count.
            List<JsonObject> list = store.feeds.descendingMap().values().stream()
                    .filter(f -> f.get("channel_id").getAsLong() == channelId && (subjectId <= 0 || f.get("_subject_id").getAsLong() == subjectId))
                    .collect(Collectors.toList());
            if (c.i("sort_type") == 1) {
                list.sort((a, b) -> Integer.compare(store.feedLikes.getOrDefault(b.get("id").getAsLong(), Set.of()).size(),
                        store.feedLikes.getOrDefault(a.get("id").getAsLong(), Set.of()).size()));
            }
            // List.sort is stable, so this last sort by the stick flag puts stuck feeds first and
            // keeps the previous order (likes or descending id) within each group; subject_stick
            // applies when a subject is asked for.
            list.sort((a, b) -> Integer.compare(b.get(subjectId > 0 ? "subject_stick" : "channel_stick").getAsInt(),
                    a.get(subjectId > 0 ? "subject_stick" : "channel_stick").getAsInt()));
            return page(list.stream().map(f -> feed(f, c.me)).collect(Collectors.toList()), c);
        });
        on("feeds/liked_feeds", c -> {
            Store.UserRec u = c.user();
            return page(store.feeds.descendingMap().values().stream()
                    .filter(f -> store.feedLikes.getOrDefault(f.get("id").getAsLong(), Set.of()).contains(u.uid))
                    .map(f -> feed(f, u)).collect(Collectors.toList()), c);
        });
        on("feeds/like", c -> {
            JsonObject f = feedRec(c.l("feed_id"));
            // Set.add reports whether the like is new, so liking again records no second activity.
            boolean added = store.feedLikes.computeIfAbsent(f.get("id").getAsLong(), k -> new LinkedHashSet<>()).add(c.user().uid);
            if (added) {
                activity(f.get("space_id").getAsLong(), f.get("channel_id").getAsLong(), ACT_LIKE_FEED, c.me.uid, f.get("id").getAsLong(), 0,
                        f.get("_uid").getAsLong());
            }
            return obj("liked", true);
        });
        on("feeds/unlike", c -> {
            JsonObject f = feedRec(c.l("feed_id"));
            // Unliking records no activity and leaves any like activity in place; unLiked is false
            // when there was no like to remove.
            boolean removed = store.feedLikes.getOrDefault(f.get("id").getAsLong(), new LinkedHashSet<>()).remove(c.user().uid);
            return obj("unLiked", removed);
        });
        on("feeds/like_list", c -> {
            JsonObject f = feedRec(c.l("feed_id"));
            List<Long> uids = new ArrayList<>(store.feedLikes.getOrDefault(f.get("id").getAsLong(), new LinkedHashSet<>()));
            // Like sets keep insertion order, so the reversed list shows the latest likers first.
            java.util.Collections.reverse(uids);
            return page(uids.stream().map(uid -> memberOrUser(f.get("space_id").getAsLong(), uid, c.me)).collect(Collectors.toList()), c);
        });
        on("feeds/stick", c -> stick(c, 1));
        on("feeds/unstick", c -> stick(c, 0));
        on("feeds/vote", c -> {
            Store.UserRec u = c.user();
            JsonObject f = feedRec(c.l("feed_id"));
            if (!f.has("_vote")) {
                throw notFound("vote");
            }
            JsonObject v = f.getAsJsonObject("_vote");
            // An expire_time of 0 means the vote has no end.
            if (v.get("expire_time").getAsLong() > 0 && v.get("expire_time").getAsLong() < now()) {
                throw new ApiError(NO_PERMISSION, "the vote has ended");
            }
            // Option ids pass through ids() and back to text, so "[5]" and "5.0" both become "5",
            // the form vote() compares.
            List<String> chosen = ids(c.s("option_ids")).stream().map(String::valueOf).collect(Collectors.toList());
            Set<String> valid = new LinkedHashSet<>();
            v.getAsJsonArray("options").forEach(o -> valid.add(o.getAsJsonObject().get("id").getAsString()));
            // At least one option, each an option of this vote, and a single one unless
            // allow_multi is 1.
            if (chosen.isEmpty() || !valid.containsAll(chosen) || (v.get("allow_multi").getAsInt() == 0 && chosen.size() > 1)) {
                throw new ApiError(BAD_PARAM, "bad options");
            }
            Map<Long, List<String>> byUser = store.votes.computeIfAbsent(f.get("id").getAsLong(), k -> new HashMap<>());
            // One vote per user, which cannot be changed afterwards.
            if (byUser.containsKey(u.uid)) {
                throw new ApiError(BAD_PARAM, "already voted");
            }
            byUser.put(u.uid, chosen);
            activity(f.get("space_id").getAsLong(), f.get("channel_id").getAsLong(), ACT_VOTE, u.uid, f.get("id").getAsLong(), 0,
                    f.get("_uid").getAsLong());
            return obj("feed", feed(f, u));
        });
        on("feeds/list_subjects", c -> {
            long channelId = c.l("channel_id");
            // Newest first from descendingMap, then a stable sort by _position, which
            // create_subject sets to the subject's own id; until positions are edited the result
            // runs oldest first.
            return page(store.subjects.descendingMap().values().stream().filter(s -> s.get("channel_id").getAsLong() == channelId)
                    .sorted((a, b) -> Long.compare(a.get("_position").getAsLong(), b.get("_position").getAsLong()))
                    .map(s -> subject(s, c.me)).collect(Collectors.toList()), c);
        });
        on("feeds/create_subject", c -> {
            Store.UserRec u = c.user();
            long spaceId = c.l("space_id");
            memberRec(spaceId, u.uid);
            double bonus = c.d("bonus");
            // The bonus is taken from the balance as the subject is made; a missing bonus reads as
            // 0 and passes.
            if (bonus > u.balance) {
                throw new ApiError(LOW_BALANCE, "balance too low for the bonus");
            }
            u.balance -= bonus;
            long id = store.nextId();
            JsonObject s = obj("id", id, "name", c.s("name"), "description", c.s("description"), "bonus", bonus,
                    "banner_url", mediaUrl(c.l("banner_img_id")), "space_id", spaceId, "channel_id", c.l("channel_id"),
                    "expire_time", c.l("expire_time"), "bonus_rank_limit", c.l("bonus_rank_limit"), "type", c.i("type"),
                    "feed_id", 0, "_uid", u.uid, "_position", id);
            store.subjects.put(id, s);
            // Each subject gets an opening feed of type 6 with its name and description, and
            // feed_id points back at it; deleting that feed deletes the subject.
            long feedId = store.nextId();
            JsonObject f = obj("id", feedId, "create_time", now(), "text", c.s("description"), "title", c.s("name"),
                    "images", new JsonArray(), "type", 6, "space_id", spaceId, "channel_id", c.l("channel_id"),
                    "is_anonymous", 0, "privacy_scope", 0, "channel_stick", 0, "subject_stick", 0, "status", 1,
                    "background_id", 0, "_uid", u.uid, "_subject_id", id);
            store.feeds.put(feedId, f);
            s.addProperty("feed_id", feedId);
            return obj("feed", feed(f, u));
        });
        on("feeds/subject_detail", c -> {
            JsonObject s = store.subjects.get(c.l("subject_id"));
            if (s == null) {
                throw new ApiError(FEED_GONE, "");
            }
            return obj("subject", subject(s, c.me));
        });
        on("feeds/subject_feed", c -> {
            JsonObject s = store.subjects.get(c.l("subject_id"));
            if (s == null) {
                throw new ApiError(FEED_GONE, "");
            }
            return obj("feed", feed(feedRec(s.get("feed_id").getAsLong()), c.me));
        });
        on("feeds/subject_bonus", c -> {
            JsonObject s = store.subjects.get(c.l("subject_id"));
            if (s == null) {
                throw notFound("subject");
            }
            long id = s.get("id").getAsLong();
            // Feeds of the subject ranked by like count, most first, leaving out its opening feed.
            List<JsonObject> ranked = store.feeds.values().stream()
                    .filter(f -> f.get("_subject_id").getAsLong() == id && f.get("id").getAsLong() != s.get("feed_id").getAsLong())
                    .sorted((a, b) -> Integer.compare(store.feedLikes.getOrDefault(b.get("id").getAsLong(), Set.of()).size(),
                            store.feedLikes.getOrDefault(a.get("id").getAsLong(), Set.of()).size()))
                    .collect(Collectors.toList());
            long limit = Math.max(1, s.get("bonus_rank_limit").getAsLong());
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject f = ranked.get(i);
                // The bonus is split evenly over the first limit places, or fewer when fewer feeds
                // exist: a bonus of 10 with limit 3 gives 10/3 to each of ranks 1 to 3 and 0
                // below; with only two feeds each gets 5.
                out.add(obj("member", memberOrUser(f.get("space_id").getAsLong(), f.get("_uid").getAsLong(), c.me), "rank", i + 1,
                        "bonus", i < limit ? s.get("bonus").getAsDouble() / Math.min(limit, ranked.size()) : 0,
                        "like_count", store.feedLikes.getOrDefault(f.get("id").getAsLong(), Set.of()).size()));
            }
            return page(out, c);
        });
        on("feeds/modify_subject_positions", c -> {
            requireAdmin(c.l("space_id"), c.user());
            // positions is a JSON array of {subject_id, position}; an unknown subject ends the
            // call with earlier entries already applied.
            for (JsonElement e : new JsonParser().parse(c.s("positions")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject s = store.subjects.get(p.get("subject_id").getAsLong());
                if (s == null) {
                    throw notFound("subject");
                }
                s.addProperty("_position", p.get("position").getAsLong());
            }
            return null;
        });

        on("comments/add", c -> obj("comment", comment(addComment(c, 0), c.me, false)));
        // reply_cid may be any comment of the thread; addComment links the reply to that thread's
        // root.
        on("comments/reply", c -> obj("comment", comment(addComment(c, c.l("reply_cid")), c.me, false)));
        on("comments/delete", c -> {
            JsonObject cm = commentRec(c.l("cid"));
            if (cm.get("_uid").getAsLong() != c.user().uid) {
                requireAdmin(cm.get("_space_id").getAsLong(), c.me);
            }
            long id = cm.get("id").getAsLong();
            store.comments.remove(id);
            // Only replies whose root_cid is the deleted id go with it, so deleting a reply leaves
            // its siblings.
            store.comments.values().removeIf(r -> r.get("root_cid").getAsLong() == id);
            return null;
        });
        on("comments/detail", c -> obj("comment", comment(commentRec(c.l("cid")), c.me, true)));
        on("comments/like", c -> {
            JsonObject cm = commentRec(c.l("cid"));
            // A new like notifies the comment's author, recorded under the comment's feed and id.
            if (store.commentLikes.computeIfAbsent(cm.get("id").getAsLong(), k -> new LinkedHashSet<>()).add(c.user().uid)) {
                activity(cm.get("_space_id").getAsLong(), 0, ACT_LIKE_COMMENT, c.me.uid, cm.get("feed_id").getAsLong(), cm.get("id").getAsLong(),
                        cm.get("_uid").getAsLong());
            }
            return null;
        });
        on("comments/unlike", c -> {
            JsonObject cm = commentRec(c.l("cid"));
            store.commentLikes.getOrDefault(cm.get("id").getAsLong(), new LinkedHashSet<>()).remove(c.user().uid);
            return null;
        });
        on("comments/list", c -> {
            long feedId = feedRec(c.l("feed_id")).get("id").getAsLong();
            // Only root comments are paged; total_count is the number of roots, without replies.
            List<JsonObject> roots = store.comments.values().stream()
                    .filter(cm -> cm.get("feed_id").getAsLong() == feedId && cm.get("root_cid").getAsLong() == 0)
                    .collect(Collectors.toList());
            return obj("root_comments", Json.array(byId(roots, cm -> cm.get("id").getAsLong(), c).stream()
                    .map(cm -> comment(cm, c.me, true)).collect(Collectors.toList())), "total_count", roots.size());
        });
        on("comments/reply_list", c -> {
            // root_cid must be a stored comment; replies to it are paged by id.
            long root = commentRec(c.l("root_cid")).get("id").getAsLong();
            List<JsonObject> replies = store.comments.values().stream().filter(cm -> cm.get("root_cid").getAsLong() == root)
                    .collect(Collectors.toList());
            return obj("comments", Json.array(byId(replies, cm -> cm.get("id").getAsLong(), c).stream()
                    .map(cm -> comment(cm, c.me, false)).collect(Collectors.toList())));
        });

        on("topics/list", c -> obj("topics", Json.array(store.topics.values().stream().map(t -> topic(t, c.me))
                .collect(Collectors.toList()))));
        on("topics/follow", c -> {
            Store.UserRec u = c.user();
            // Ids are checked and followed one by one, so those before an unknown id stay followed
            // when the call fails.
            for (long id : ids(c.s("topic_ids"))) {
                if (!store.topics.containsKey(id)) {
                    throw notFound("topic");
                }
                u.followedTopics.add(id);
            }
            return null;
        });
    }

    JsonObject stick(Call c, int on) {
        JsonObject f = feedRec(c.l("feed_id"));
        requireAdmin(f.get("space_id").getAsLong(), c.user());
        // type 2 sets subject_stick, anything else channel_stick; channel_feeds reads one or the
        // other depending on whether a subject is asked for.
        f.addProperty(c.i("type") == 2 ? "subject_stick" : "channel_stick", on);
        return null;
    }

    JsonObject newVote(String json, long feedId) {
        JsonObject in = new JsonParser().parse(json).getAsJsonObject();
        long id = store.nextId();
        JsonArray options = new JsonArray();
        if (in.has("options")) {
            for (JsonElement e : in.getAsJsonArray("options")) {
                // Each option is either an object with option_desc or a plain string; each gets
                // its own id from store.nextId().
                String desc = e.isJsonObject() ? e.getAsJsonObject().get("option_desc").getAsString() : e.getAsString();
                options.add(obj("id", store.nextId(), "vote_id", id, "option_desc", desc));
            }
        }
        // Fewer than two options is refused, counting a missing options key as none.
        if (options.size() < 2) {
            throw new ApiError(BAD_PARAM, "a vote needs two options");
        }
        JsonObject v = obj("id", id, "content", in.has("content") ? in.get("content").getAsString() : "", "options", options,
                "allow_multi", in.has("allow_multi") ? in.get("allow_multi").getAsInt() : 0,
                "expire_time", in.has("expire_time") ? in.get("expire_time").getAsLong() : 0,
                "allow_anonymous", in.has("allow_anonymous") ? in.get("allow_anonymous").getAsInt() : 0,
                "required_option", in.has("required_option") ? in.get("required_option").getAsInt() : 1,
                "type", 0, "feed_id", feedId);
        if (in.has("img_id") && in.get("img_id").getAsLong() > 0) {
            v.add("image", obj("img_url", mediaUrl(in.get("img_id").getAsLong()), "width", 0, "height", 0));
        }
        return v;
    }

    /** The id of the comment that opens a comment's thread: its root, or the comment itself. */
    static long rootCid(JsonObject cm) {
        // A root comment has root_cid 0 and is its own thread's root, so comment 5 with root_cid 0
        // gives 5, and a reply to it gives 5 as well.
        return cm.get("root_cid").getAsLong() == 0 ? cm.get("id").getAsLong() : cm.get("root_cid").getAsLong();
    }

    JsonObject addComment(Call c, long replyTo) {
        Store.UserRec u = c.user();
        JsonObject f = feedRec(c.l("feed_id"));
        long spaceId = f.get("space_id").getAsLong();
        long root = 0;
        long repliedUid = 0;
        if (replyTo > 0) {
            // Replying to a reply still files the new comment under the thread's root, while
            // replied_member names the author of the comment actually answered.
            JsonObject target = commentRec(replyTo);
            root = rootCid(target);
            repliedUid = target.get("_uid").getAsLong();
        }
        // Blank text is allowed only with an image.
        if (c.s("content").trim().isEmpty() && c.l("img_id") <= 0) {
            throw new ApiError(BAD_PARAM, "empty comment");
        }
        long id = store.nextId();
        JsonObject cm = obj("id", id, "feed_id", f.get("id").getAsLong(), "content", c.s("content"), "create_time", now(),
                "img_url", c.l("img_id") > 0 ? mediaUrl(c.l("img_id")) : "", "root_cid", root,
                "_uid", u.uid, "_space_id", spaceId, "_replied_uid", repliedUid);
        store.comments.put(id, cm);
        // A reply notifies the author replied to, a plain comment the feed's author.
        activity(spaceId, f.get("channel_id").getAsLong(), replyTo > 0 ? ACT_REPLY : ACT_COMMENT, u.uid, f.get("id").getAsLong(), id,
                replyTo > 0 ? repliedUid : f.get("_uid").getAsLong());
        return cm;
    }

    // ---- circles and parties ----

    private void registerCircles() {
        on("circles/create", c -> {
            JsonObject s = createSpace(c.user(), c.s("name"), c.l("cover_img_id"), c.s("description"), c.l("topic_id"));
            // createSpace takes only name, cover, description and topic; editSpaceFields then
            // applies the request's other fields such as is_private and allow_anonymous.
            editSpaceFields(s, c);
            return obj("space", space(s, c.me));
        });
        on("circles/edit", c -> {
            long id = c.l("circle_id");
            requireAdmin(id, c.user());
            // Unlike circles/update, this answers with null data.
            editSpaceFields(circle(id), c);
            return null;
        });
        on("circles/update", c -> {
            long id = c.l("circle_id");
            requireAdmin(id, c.user());
            editSpaceFields(circle(id), c);
            return obj("space", space(circle(id), c.me));
        });
        on("circles/list", c -> {
            long topicId = c.l("topic_id");
            // Public circles, newest first, for one topic or for all when topic_id is 0 or below.
            return page(store.spaces.descendingMap().values().stream().filter(s -> s.has("topic_id")
                    && (topicId <= 0 || s.get("topic_id").getAsLong() == topicId) && s.get("is_private").getAsInt() == 0)
                    .map(s -> space(s, c.me)).collect(Collectors.toList()), c);
        });
        on("circles/my_follow", c -> {
            Store.UserRec u = c.user();
            return page(circlesOf(u.uid, false, c.me), c);
        });
        on("circles/user_follow", c -> {
            long uid = c.l("uid") > 0 ? c.l("uid") : c.user().uid;
            // exclude_creator 1 leaves out the circles the user created.
            return page(circlesOf(uid, c.i("exclude_creator") == 1, c.me), c);
        });
        on("circles/created_circles", c -> {
            long uid = c.l("uid") > 0 ? c.l("uid") : c.user().uid;
            return obj("spaces", Json.array(store.spaces.values().stream().filter(s -> s.has("topic_id")
                    && s.get("creator_id").getAsLong() == uid).map(s -> space(s, c.me)).collect(Collectors.toList())));
        });
        on("circles/circle_subjects", c -> {
            long id = circle(c.l("circle_id")).get("id").getAsLong();
            return obj("subjects", Json.array(store.subjects.values().stream().filter(s -> s.get("space_id").getAsLong() == id)
                    .map(s -> subject(s, c.me)).collect(Collectors.toList())));
        });
        on("circles/members", c -> {
            long id = circle(c.l("circle_id")).get("id").getAsLong();
            // Users in join order, rendered as plain users, not members.
            return page(store.members.get(id).keySet().stream().map(uid -> user(userOf(uid), c.me)).collect(Collectors.toList()), c);
        });
        on("circles/online_members", c -> {
            long id = circle(c.l("circle_id")).get("id").getAsLong();
            // Online members whose _show_online is not "0".
            return page(store.members.get(id).keySet().stream().filter(uid -> server.hub.isOnline(uid)
                    && !"0".equals(store.members.get(id).get(uid).get("_show_online").getAsString()))
                    .map(uid -> user(userOf(uid), c.me)).collect(Collectors.toList()), c);
        });
        on("circles/parties", c -> {
            long id = circle(c.l("circle_id")).get("id").getAsLong();
            int type = c.i("type");
            List<JsonObject> parties = new ArrayList<>();
            // Chatboxes of type 3 with _status 1 bound to this circle, newest first; type below 0
            // keeps every _party_type, and latest_users lists each party member.
            for (JsonObject box : store.chatboxes.descendingMap().values()) {
                if (box.get("_circle_id").getAsLong() == id && box.get("type").getAsInt() == 3
                        && (type < 0 || box.get("_party_type").getAsInt() == type) && box.get("_status").getAsInt() == 1) {
                    JsonArray latest = new JsonArray();
                    for (long uid : store.partyMembers.getOrDefault(box.get("id").getAsLong(), new HashMap<>()).keySet()) {
                        latest.add(user(userOf(uid), c.me));
                    }
                    parties.add(obj("id", box.get("id").getAsLong(), "chatbox_id", box.get("id").getAsLong(),
                            "name", box.get("name").getAsString(), "cover_url", box.get("cover_url").getAsString(),
                            "type", box.get("_party_type").getAsInt(), "latest_users", latest));
                }
            }
            return page(parties, c);
        });
        on("circles/join", c -> {
            JsonObject s = circle(c.l("circle_id"));
            // A private circle accepts any stored invite code of that circle; public ones need
            // none.
            if (s.get("is_private").getAsInt() == 1) {
                JsonObject inv = store.invites.get(c.s("verify_code"));
                if (inv == null || inv.get("space_id").getAsLong() != s.get("id").getAsLong()) {
                    throw new ApiError(NO_PERMISSION, "a verify code is needed to join this circle");
                }
            }
            addMember(s.get("id").getAsLong(), c.user());
            return obj("space", space(s, c.me));
        });
        on("circles/batch_join", c -> {
            JsonObject last = null;
            // Private circles are skipped without error; the answer renders the last circle looked
            // at, joined or not.
            for (long id : ids(c.s("circle_ids"))) {
                last = circle(id);
                if (last.get("is_private").getAsInt() == 0) {
                    addMember(id, c.user());
                }
            }
            return last == null ? null : obj("space", space(last, c.me));
        });
        on("circles/quit", c -> {
            JsonObject s = circle(c.l("circle_id"));
            long id = s.get("id").getAsLong();
            if (s.get("creator_id").getAsLong() == c.user().uid) {
                throw new ApiError(NO_PERMISSION, "the creator cannot quit");
            }
            memberRec(id, c.me.uid);
            store.members.get(id).remove(c.me.uid);
            return null;
        });
        on("circles/delete_members", c -> {
            removeMembers(circle(c.l("circle_id")).get("id").getAsLong(), c.user(), ids(c.s("uids")));
            return null;
        });
        on("circles/user_setting", c -> {
            long id = circle(c.l("circle_id")).get("id").getAsLong();
            JsonObject rec = memberRec(id, c.user().uid);
            if (c.has("nick_name")) {
                rec.addProperty("nick_name", c.s("nick_name"));
            }
            // -1 leaves a flag as it is (a card name's save sends both so).
            if (c.l("show_online") >= 0) {
                // s() renders a whole JSON number without its fraction, so 1 is stored as "1", the
                // text circles/online_members compares with "0".
                rec.addProperty("_show_online", c.s("show_online"));
            }
            if (c.l("feed_notify") >= 0) {
                rec.addProperty("_feed_notify", c.s("feed_notify"));
            }
            return null;
        });
    }

    JsonObject circle(long id) {
        // A space without topic_id is not a circle and answers NOT_FOUND here.
        JsonObject s = store.spaces.get(id);
        if (s == null || !s.has("topic_id")) {
            throw notFound("circle");
        }
        return s;
    }

    List<JsonObject> circlesOf(long uid, boolean excludeCreated, Store.UserRec viewer) {
        // Circles uid belongs to, optionally without those uid created.
        return store.spaces.values().stream().filter(s -> s.has("topic_id") && isMember(s.get("id").getAsLong(), uid)
                && !(excludeCreated && s.get("creator_id").getAsLong() == uid)).map(s -> space(s, viewer)).collect(Collectors.toList());
    }

    // ---- tasks ----

    /** Task types 1..6 as TaskType's ordinals: SIGN, LIKE, LIKE_ME, COMMENT, POST, INVITE. */
    static final String[] REGULAR_TASKS = {"sign", "like", "liked", "comment", "feed", "invite"};

    JsonObject regularTask(long spaceId, int type) {
        if (type < 1 || type > REGULAR_TASKS.length) {
            throw notFound("task type");
        }
        // Regular tasks are made on first access, one per space and type, and kept under
        // "space:type"; type 1 is the sign task.
        return store.regularTasks.computeIfAbsent(spaceId + ":" + type, k -> obj("id", store.nextId(), "space_id", spaceId,
                "task_id", type, "type", type, "attach_type", "", "create_time", "", "role_ids", "", "repeat_type", "",
                "repeat_count", "", "create_uid", "", "status", "1", "complete_count", "0", "is_sel", 0, "is_setting", 0,
                "small_icon", "", "exp", 10, "_settings", new JsonArray(), "_claimed", new JsonObject()));
    }

    JsonObject userTaskData(long spaceId, long uid) {
        int likes = 0;
        int liked = 0;
        int feeds = 0;
        int comments = 0;
        // Likes given and received, feeds and comments are counted inside the space alone; invites
        // count every invite the user made for it, used or not.
        for (JsonObject f : store.feeds.values()) {
            if (f.get("space_id").getAsLong() != spaceId) {
                continue;
            }
            long fid = f.get("id").getAsLong();
            Set<Long> l = store.feedLikes.getOrDefault(fid, Set.of());
            if (l.contains(uid)) {
                likes++;
            }
            if (f.get("_uid").getAsLong() == uid) {
                feeds++;
                liked += l.size();
            }
        }
        for (JsonObject cm : store.comments.values()) {
            if (cm.get("_space_id").getAsLong() == spaceId && cm.get("_uid").getAsLong() == uid) {
                comments++;
            }
        }
        final long me = uid;
        int invites = (int) store.invites.values().stream().filter(i -> i.get("space_id").getAsLong() == spaceId
                && i.get("_uid").getAsLong() == me).count();
        // id is space * 31 + uid, so space 7 and uid 3 give 220. Exp weights are 1 per like given
        // or received, 5 per feed, 2 per comment and 10 per invite: 3, 4, 2, 5 and 1 give 3 + 4 +
        // 10 + 10 + 10 = 37.
        return obj("id", spaceId * 31 + uid, "uid", uid, "space_id", spaceId, "like_count", likes, "liked_count", liked,
                "feed_count", feeds, "comment_count", comments, "invite_count", invites, "like_exp", likes, "liked_exp", liked,
                "feed_exp", feeds * 5, "comment_exp", comments * 2, "invite_exp", invites * 10);
    }

    int progress(JsonObject data, int type) {
        // The key is built from the task's name, so type 4 reads comment_count and type 3
        // liked_count; type 1 has no such key, and roleSettings counts sign days for it without
        // calling here.
        return data.get(REGULAR_TASKS[type - 1] + (type == 2 ? "_count" : "_count")).getAsInt();
    }

    JsonArray roleSettings(JsonObject task, long spaceId, long uid, int type) {
        JsonArray out = new JsonArray();
        JsonObject data = userTaskData(spaceId, uid);
        // Task types 0 and 1 count the days checked in; other types read progress from the task
        // data.
        int done = type <= 1 ? store.signDays.getOrDefault(spaceId + ":" + uid, Set.of()).size() : progress(data, type);
        JsonObject claimed = task.getAsJsonObject("_claimed");
        for (JsonElement e : task.getAsJsonArray("_settings")) {
            JsonObject s = copy(e.getAsJsonObject());
            long roleId = s.get("goal_role_id").getAsLong();
            JsonObject r = store.roles.get(roleId);
            s.addProperty("role_name", r == null ? "" : r.get("name").getAsString());
            s.addProperty("role_emoj", r == null ? "" : r.get("emoji").getAsString());
            boolean got = claimed.has(uid + ":" + roleId);
            // "2" once the role was claimed, "1" when the goal count is reached, "0" otherwise;
            // btn_type carries the same value as an int.
            s.addProperty("status", got ? "2" : done >= s.get("goal_count").getAsInt() ? "1" : "0");
            s.addProperty("btn_type", got ? 2 : done >= s.get("goal_count").getAsInt() ? 1 : 0);
            out.add(s);
        }
        return out;
    }

    JsonObject signTask(long spaceId) {
        return regularTask(spaceId, 1);
    }

    JsonObject specialTask(JsonObject t, Store.UserRec viewer) {
        JsonObject out = Json.visible(t);
        Set<Long> done = store.taskDone.getOrDefault(String.valueOf(t.get("id").getAsLong()), Set.of());
        out.addProperty("complete_count", done.size());
        // As SpecialTaskActivity reads it: 2 done by the viewer, 1 ended, 0 not begun, 3 open.
        long begin = t.get("begin_time").getAsLong();
        long end = t.get("end_time").getAsLong();
        // For example, a task ended an hour ago and not done by the viewer gives 1; the viewer's
        // completion outranks every time-based state.
        out.addProperty("task_status_by_user", viewer != null && done.contains(viewer.uid) ? 2
                : end > 0 && end < now() ? 1 : begin > now() ? 0 : 3);
        out.addProperty("admin", viewer != null && isAdmin(t.get("space_id").getAsLong(), viewer.uid));
        return out;
    }

    private void registerTasks() {
        on("task/save_special_task", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            // A task_id updates that task, and an unknown one is NOT_FOUND; otherwise a new id is
            // drawn, which also becomes task_id.
            long id = c.l("task_id") > 0 ? c.l("task_id") : store.nextId();
            if (c.l("task_id") > 0 && !store.specialTasks.containsKey(id)) {
                throw notFound("task");
            }
            // A video task's icon is its video, whose first frame an image loader shows. The
            // picture's size goes as video_width/video_height, where SpecialTaskActivity reads it.
            Store.Media pic = store.media.get(c.l("img_id"));
            // begin_time and end_time go through parseTime, so epoch milliseconds and three date
            // formats are accepted, and an empty value gives 0, no bound.
            store.specialTasks.put(id, obj("id", id, "space_id", spaceId, "task_id", id, "title", c.s("title"),
                    "description", c.s("description"), "role_ids", c.s("receiver_role_ids"),
                    "begin_time", parseTime(c.s("begin_time")), "end_time", parseTime(c.s("end_time")),
                    "pic_path", mediaUrl(c.l("img_id")), "pic_ids", c.l("img_id"), "video_path", mediaUrl(c.l("video_id")),
                    "icon_path", mediaUrl(c.l("video_id")), "video_id", c.l("video_id"), "voice_path", mediaUrl(c.l("voice_id")), "voice_id", c.l("voice_id"),
                    "voice_duration", mediaDuration(c.l("voice_id")), "complete_urls", "",
                    "video_width", pic == null ? 0 : pic.width, "video_height", pic == null ? 0 : pic.height));
            return obj("task_id", id);
        });
        on("task/del_special_task", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            if (store.specialTasks.remove(c.l("task_id")) == null) {
                throw notFound("task");
            }
            return null;
        });
        on("task/complete_special_task", c -> {
            JsonObject t = store.specialTasks.get(c.l("task_id"));
            if (t == null) {
                throw notFound("task");
            }
            memberRec(t.get("space_id").getAsLong(), c.user().uid);
            // Completion is kept per task as a set of uids, so completing again changes nothing.
            store.taskDone.computeIfAbsent(String.valueOf(t.get("id").getAsLong()), k -> new LinkedHashSet<>()).add(c.me.uid);
            return null;
        });
        on("task/detail_special_task", c -> {
            JsonObject t = store.specialTasks.get(c.l("task_id"));
            if (t == null) {
                throw notFound("task");
            }
            // The same rendering is sent under both keys.
            return obj("task", specialTask(t, c.me), "single_task", specialTask(t, c.me));
        });
        on("task/list_previous_tasks", c -> {
            long spaceId = c.l("space_id");
            // Tasks of the space with an end time that has passed, newest first.
            return page(store.specialTasks.descendingMap().values().stream().filter(t -> t.get("space_id").getAsLong() == spaceId
                    && t.get("end_time").getAsLong() > 0 && t.get("end_time").getAsLong() < now())
                    .map(t -> specialTask(t, c.me)).collect(Collectors.toList()), c);
        });
        on("task/list_my_tasks", c -> {
            long spaceId = c.l("space_id");
            Store.UserRec u = c.user();
            JsonArray regular = new JsonArray();
            for (int type = 1; type <= REGULAR_TASKS.length; type++) {
                JsonObject t = store.regularTasks.get(spaceId + ":" + type);
                // Only regular tasks an admin selected (is_sel 1) are listed.
                if (t != null && t.get("is_sel").getAsInt() == 1) {
                    regular.add(Json.visible(t));
                }
            }
            JsonArray special = new JsonArray();
            long previous = 0;
            boolean admin = isAdmin(spaceId, u.uid);
            List<Long> held = heldRoleIds(spaceId, u.uid);
            for (JsonObject t : store.specialTasks.descendingMap().values()) {
                // A task goes to its receiver roles (the everyone role, or none named, is all);
                // admins see every task, to manage it.
                List<Long> to = ids(t.get("role_ids").getAsString());
                // An empty role_ids string, or any overlap with the roles the caller holds
                // (Everyone included), makes the task the caller's; admins get all of the space's
                // tasks.
                boolean mine = admin || to.isEmpty() || to.stream().anyMatch(held::contains);
                if (t.get("space_id").getAsLong() == spaceId && mine) {
                    // Ended tasks are only counted; open ones are rendered.
                    if (t.get("end_time").getAsLong() > 0 && t.get("end_time").getAsLong() < now()) {
                        previous++;
                    } else {
                        special.add(specialTask(t, u));
                    }
                }
            }
            JsonObject data = userTaskData(spaceId, u.uid);
            int exp = data.get("like_exp").getAsInt() + data.get("liked_exp").getAsInt() + data.get("feed_exp").getAsInt()
                    + data.get("comment_exp").getAsInt() + data.get("invite_exp").getAsInt()
                    // Each day checked in earns the sign task's exp ("Check in every day, +10 exp").
                    + store.signDays.getOrDefault(spaceId + ":" + u.uid, Set.of()).size() * signTask(spaceId).get("exp").getAsInt();
            JsonObject member = member(spaceId, u.uid, u);
            member.addProperty("exp", exp);
            // Level is 1 plus exp / 100, capped at 10: 250 exp gives level 3, and any amount from
            // 900 up gives 10.
            member.addProperty("level", Math.min(10, 1 + exp / 100));
            JsonArray levels = new JsonArray(); // ten levels of 100 exp each, the last the top one
            for (int level = 1; level <= 10; level++) {
                levels.add(obj("level", level, "min_exp", (level - 1) * 100, "max_exp", level * 100));
            }
            return obj("show_admin_btn", isAdmin(spaceId, u.uid), "count_previous", previous, "space_member", member,
                    "user_exp_config", levels,
                    "regular_tasks", regular, "special_tasks", special);
        });
        on("task/list_regular_tasks", c -> {
            long spaceId = c.l("space_id");
            memberRec(spaceId, c.user().uid);
            JsonArray list = new JsonArray();
            JsonArray config = new JsonArray();
            for (int type = 1; type <= REGULAR_TASKS.length; type++) {
                // Lists all six regular tasks, creating any not yet stored; each type's exp in
                // exp_config is 10.
                list.add(Json.visible(regularTask(spaceId, type)));
                config.add(obj("type", type, "name", REGULAR_TASKS[type - 1], "exp", 10));
            }
            return obj("regular_tasks_list", list, "exp_config", config);
        });
        on("task/sel_regular_task", c -> {
            requireAdmin(c.l("space_id"), c.user());
            regularTask(c.l("space_id"), c.i("task_type")).addProperty("is_sel", 1);
            return null;
        });
        on("task/remove_regular_task", c -> {
            requireAdmin(c.l("space_id"), c.user());
            regularTask(c.l("space_id"), c.i("task_type")).addProperty("is_sel", 0);
            return null;
        });
        on("task/edit_roles_setting", c -> {
            long spaceId = c.l("space_id");
            requireAdmin(spaceId, c.user());
            // task_type 0 and 1 both reach the sign task record.
            JsonObject task = c.i("task_type") == 0 ? signTask(spaceId) : regularTask(spaceId, c.i("task_type"));
            JsonArray settings = new JsonArray();
            // TaskRoleSettingActivity sends {"settings":[{"goalCount":..,"roleId":..}]}.
            for (JsonElement e : new JsonParser().parse(c.s("settings")).getAsJsonObject().getAsJsonArray("settings")) {
                JsonObject in = e.getAsJsonObject();
                long roleId = in.get("roleId").getAsLong();
                roleRec(spaceId, roleId);
                settings.add(obj("id", store.nextId(), "space_id", spaceId, "task_id", task.get("task_id").getAsLong(),
                        "goal_count", in.get("goalCount").getAsInt(), "goal_role_id", roleId));
            }
            // New settings replace the old list outright; claims stay in _claimed under
            // "uid:roleId".
            task.add("_settings", settings);
            task.addProperty("is_setting", settings.size() > 0 ? 1 : 0);
            return null;
        });
        Handler detail = c -> {
            long spaceId = c.l("space_id");
            Store.UserRec u = c.user();
            memberRec(spaceId, u.uid);
            JsonObject task = regularTask(spaceId, c.i("task_type"));
            // Both routes answer with the caller's task counts and each role goal with its claim
            // state.
            return obj("user_task_data", userTaskData(spaceId, u.uid), "task_setting", roleSettings(task, spaceId, u.uid, c.i("task_type")));
        };
        on("task/list_roles_setting", detail);
        on("task/detail_regular_task", detail);
        on("task/detail_sign_task", c -> {
            long spaceId = c.l("space_id");
            Store.UserRec u = c.user();
            memberRec(spaceId, u.uid);
            Set<String> days = store.signDays.getOrDefault(spaceId + ":" + u.uid, Set.of());
            String today = day(0);
            int streak = 0;
            // If the caller checked in today, counting starts today, otherwise yesterday:
            // check-ins today and yesterday with none the day before give 2, and so do yesterday
            // and the day before with none today.
            for (int back = days.contains(today) ? 0 : 1; days.contains(day(back)); back++) {
                streak++;
            }
            // month is the "yyyy-MM" prefix of today; one "1" or "0" per day of that month, joined
            // by commas.
            String month = today.substring(0, 7);
            return obj("current_date", today, "continue_days", String.valueOf(streak),
                    // One flag a day of the month (1 signed), as CollectionTaskAdapter reads it.
                    "monthly_sign", java.util.stream.IntStream.rangeClosed(1, java.time.YearMonth.parse(month).lengthOfMonth())
                            .mapToObj(d -> days.contains(String.format(Locale.ROOT, "%s-%02d", month, d)) ? "1" : "0")
                            .collect(Collectors.joining(",")),
                    "roles_setting", roleSettings(signTask(spaceId), spaceId, u.uid, 0));
        });
        on("task/sign", c -> {
            long spaceId = c.l("space_id");
            memberRec(spaceId, c.user().uid);
            // Set.add returns false for a day already present, which refuses a second check-in on
            // the same day.
            if (!store.signDays.computeIfAbsent(spaceId + ":" + c.me.uid, k -> new LinkedHashSet<>()).add(day(0))) {
                throw new ApiError(BAD_PARAM, "already signed in today");
            }
            return null;
        });
        on("task/receive_role", c -> {
            long spaceId = c.l("space_id");
            Store.UserRec u = c.user();
            int type = c.i("task_type");
            JsonObject task = type == 0 ? signTask(spaceId) : regularTask(spaceId, type);
            // Claiming needs status "1": the goal reached and the role not yet claimed; the role
            // is then added to the member unless already held, and an unknown role_id ends with
            // NOT_FOUND.
            for (JsonElement e : roleSettings(task, spaceId, u.uid, type)) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("goal_role_id").getAsLong() == c.l("role_id")) {
                    if (!"1".equals(s.get("status").getAsString())) {
                        throw new ApiError(NO_PERMISSION, "the task goal is not reached");
                    }
                    task.getAsJsonObject("_claimed").addProperty(u.uid + ":" + c.l("role_id"), now());
                    JsonArray held = memberRec(spaceId, u.uid).getAsJsonArray("_roles");
                    if (!held.contains(new JsonPrimitive(c.l("role_id")))) {
                        held.add(c.l("role_id"));
                    }
                    return null;
                }
            }
            throw notFound("task role");
        });
    }

    static String day(int daysBack) {
        // The day is formatted in the JVM's default time zone, so the day boundary follows that
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(now() - daysBack * 24L * 3600 * 1000));
    }

    static long parseTime(String text) {
        // Empty or blank text gives 0; digits are read as epoch milliseconds; other text is tried
        // against each pattern in the default time zone, the first that parses wins, and none
        // gives BAD_PARAM.
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.ROOT).parse(text.trim()).getTime();
                } catch (java.text.ParseException ignored) {
                }
            }
            throw new ApiError(BAD_PARAM, "bad time " + text);
        }
    }

    // ---- search, gallery, reports, poi, links, uploads ----

    private void registerMisc() {
        on("search", c -> {
            // type 1 searches feeds, 3 users, and anything else circles; an empty keyword matches
            // everything of that kind.
            String q = c.s("keyword").trim().toLowerCase(Locale.ROOT);
            int type = c.i("type");
            List<JsonObject> out = new ArrayList<>();
            if (type == 1) {
                store.feeds.descendingMap().values().stream().filter(f -> f.get("is_anonymous").getAsInt() == 0
                        && (f.get("text").getAsString() + " " + f.get("title").getAsString()).toLowerCase(Locale.ROOT).contains(q))
                        .forEach(f -> out.add(feed(f, c.me)));
            } else if (type == 3) {
                // SearchFragment's tabs: 2 circles (CircleSearchFragment), 3 users (UserSearchFragment).
                store.users.values().stream().filter(u -> u.nick.toLowerCase(Locale.ROOT).contains(q) || String.valueOf(u.ucode).equals(q))
                        .forEach(u -> out.add(user(u, c.me)));
            } else {
                store.spaces.values().stream().filter(s -> s.has("topic_id") && s.get("is_private").getAsInt() == 0
                        && s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)).forEach(s -> out.add(space(s, c.me)));
            }
            return page(out, c);
        });
        on("gallery/images", c -> {
            JsonArray images = new JsonArray();
            for (Store.Media m : store.media.values()) {
                // Every uploaded image is listed, all under category "1", the one seed() creates.
                if (m.contentType.startsWith("image/")) {
                    images.add(obj("id", String.valueOf(m.id), "cate_id", "1", "full_img_url", m.url, "top_img_url", m.url,
                            "full_img_id", m.id, "top_img_id", m.id));
                }
            }
            return obj("cates", Json.array(store.galleryCates), "images", images);
        });
        Handler report = c -> {
            Store.UserRec u = c.user();
            JsonObject f = c.l("feed_id") > 0 ? feedRec(c.l("feed_id")) : null;
            // Without a feed, the space comes from the request's space_id.
            long spaceId = f != null ? f.get("space_id").getAsLong() : c.l("space_id");
            boolean aMember = false;
            if (f == null && c.l("circle_id") > 0) {
                circle(c.l("circle_id"));
            } else if (f == null) {
                // A member report checks that the target uid exists, and counts only when the
                // target is a member of the space.
                aMember = isMember(spaceId, userOf(c.l("target_uid")).uid);
            }
            // The space's managers are told of a report on a feed or on a member of the space.
            if (f != null || aMember) {
                int type = f != null ? ACT_REPORT_FEED : ACT_REPORT_MEMBER;
                long channelId = f != null ? f.get("channel_id").getAsLong() : 0;
                long feedId = f != null ? f.get("id").getAsLong() : 0;
                // Each admin of the space, creator included, gets a report activity, gathered per
                // feed or per reported member.
                for (long admin : store.members.get(spaceId).keySet()) {
                    if (isAdmin(spaceId, admin)) {
                        activity(spaceId, channelId, type, u.uid, feedId, 0, admin, c.l("target_uid"));
                    }
                }
            }
            // The report is stored with the request's own space_id, feed_id and target_uid, the
            // keys report_spam_detail groups by.
            store.reports.add(obj("space_id", c.l("space_id"), "feed_id", c.l("feed_id"), "target_uid", c.l("target_uid"),
                    "circle_id", c.l("circle_id"),
                    "type", c.i("type"), "reason", c.s("reason"), "uid", u.uid));
            return null;
        };
        on("report_spam", report);
        on("report_spam_detail", c -> {
            requireAdmin(c.l("space_id"), c.user());
            // Reports matching the space, feed and target are grouped by type in ascending order.
            Map<Integer, List<JsonObject>> byType = new TreeMap<>();
            for (JsonObject r : store.reports) {
                if (r.get("space_id").getAsLong() == c.l("space_id") && r.get("feed_id").getAsLong() == c.l("feed_id")
                        && r.get("target_uid").getAsLong() == c.l("target_uid")) {
                    byType.computeIfAbsent(r.get("type").getAsInt(), k -> new ArrayList<>()).add(r);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            // The fixed reasons come as a type alone; a free-text report brings its text.
            String[] named = {"", "Harassment", "Fraud", "Sexual content", "Illegal content"};
            // Types 1 to 4 use a fixed name; others take the first report's text. nick_name is the
            // latest reporter of that type, count the number of reports.
            byType.forEach((type, list) -> out.add(obj("type", type, "type_desc", type > 0 && type < named.length
                    ? named[type] : list.get(0).get("reason").getAsString(),
                    "nick_name", userOf(list.get(list.size() - 1).get("uid").getAsLong()).nick, "count", list.size())));
            return obj("records", Json.array(out), "has_more", false, "page", 1, "total", out.size());
        });
        on("poi/nearby", c -> {
            String loc = c.s("location");
            if (loc.isEmpty()) {
                throw new ApiError(BAD_PARAM, "location missing");
            }
            // Returns a single place named after the location text, whose pid is "loc:" plus that
            // text, the form feeds/publish strips again.
            return obj("pois", arr(obj("pid", "loc:" + loc, "name", loc, "address", loc)));
        });
        on("page_links/info", c -> {
            String url = c.s("url").trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                throw new ApiError(BAD_PARAM, "not a web link");
            }
            // One record per exact URL, made on first request and reused after; its title is the
            // URL itself.
            JsonObject link = store.pageLinks.computeIfAbsent(url, k -> obj("id", store.nextId(), "link_url", k, "title", k,
                    "cover_url", "", "video_url", "", "images", new JsonArray(), "type", 0));
            return obj("link_info", link);
        });
        on("qiniu_token", c -> {
            c.user();
            // One call issues three tokens, one per media kind, each remembered with its kind for
            // upload(); expire_time is milliseconds, while the policy's deadline is in seconds.
            long expire = now() + 3600 * 1000L;
            JsonObject data = new JsonObject();
            for (String kind : new String[]{"image", "video", "voice"}) {
                // Shaped as Qiniu's upload tokens (access key, signature, URL-safe base64 of the
                // put policy), which the Qiniu SDK parses before it uploads.
                String policy = "{\"scope\":\"lava-" + kind + "\",\"deadline\":" + expire / 1000 + "}";
                String t = "lava:" + token() + ":" + java.util.Base64.getUrlEncoder()
                        .encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                store.uploadTokens.put(t, kind);
                data.addProperty(kind + "_token", t);
            }
            data.addProperty("expire_time", expire);
            data.addProperty("upload_url", server.baseUrl() + "upload");
            return data;
        });
    }

    /**
     * A Qiniu-style form upload (multipart: token, file, optional key): stores the file and answers
     * {code, data: {img|video|voice: {id, url}}} as UploadHelper reads it.
     */
    JsonObject upload(String contentType, byte[] body) {
        synchronized (store) {
            Multipart form = Multipart.parse(contentType, body);
            String token = form.text("token");
            // A token that was never issued answers SESSION_INVALID.
            String kind = token == null ? null : store.uploadTokens.get(token);
            if (kind == null) {
                return answer(SESSION_INVALID, "upload token invalid", null);
            }
            Multipart.Part file = form.part("file");
            if (file == null) {
                return answer(BAD_PARAM, "file missing", null);
            }
            Store.Media m = new Store.Media();
            m.id = store.nextId();
            // The extension runs from the last dot, so "clip.MP4" stored as id 123 is named
            // "123.MP4"; a name without a dot gets no extension.
            String ext = file.filename == null || !file.filename.contains(".") ? "" : file.filename.substring(file.filename.lastIndexOf('.'));
            m.name = m.id + ext;
            m.url = server.baseUrl() + "files/" + m.name;
            // The part's own type is kept unless missing or application/octet-stream, in which
            // case the token's kind decides: JPEG, MP4 or AAC.
            m.contentType = file.contentType != null && !file.contentType.startsWith("application/octet")
                    ? file.contentType : ("image".equals(kind) ? "image/jpeg" : "video".equals(kind) ? "video/mp4" : "audio/aac");
            m.bytes = file.data;
            // An image's size goes with its snaps; what ImageIO cannot read stays 0 by 0.
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(m.bytes));
                if (image != null) {
                    m.width = image.getWidth();
                    m.height = image.getHeight();
                }
            } catch (IOException e) {
                // left 0 by 0
            }
            if ("voice".equals(kind) || "video".equals(kind)) {
                readHeader(m, "video".equals(kind));
            }
            store.media.put(m.id, m);
            store.mediaByName.put(m.name, m);
            JsonObject data = new JsonObject();
            // Images answer under "img", videos and voices under their kind.
            data.add("image".equals(kind) ? "img" : kind, obj("id", m.id, "url", m.url));
            return answer(0, "", data);
        }
    }

    /**
     * A recording's or video's length in seconds from its 3GP (QuickTime) or MP4 header, read
     * once, and with withSize a video's picture size from its MP4 header; what the header lacks
     * stays 0.
     */
    static void readHeader(Store.Media m, boolean withSize) {
        try {
            Metadata header = ImageMetadataReader.readMetadata(new ByteArrayInputStream(m.bytes));
            for (Class<? extends Directory> type : List.of(QuickTimeDirectory.class, Mp4Directory.class)) {
                Directory d = header.getFirstDirectoryOfType(type);
                // The first of the two directories that has a duration wins; 12.6 seconds rounds
                // to 13.
                if (d != null && d.containsTag(Mp4Directory.TAG_DURATION_SECONDS)) {
                    m.duration = (int) Math.round(d.getDouble(Mp4Directory.TAG_DURATION_SECONDS));
                    break;
                }
            }
            Directory video = header.getFirstDirectoryOfType(Mp4VideoDirectory.class);
            // Width and height are read from the MP4 video directory and set only when both tags
            // are present.
            if (withSize && video != null && video.containsTag(Mp4VideoDirectory.TAG_WIDTH) && video.containsTag(Mp4VideoDirectory.TAG_HEIGHT)) {
                m.width = video.getInt(Mp4VideoDirectory.TAG_WIDTH);
                m.height = video.getInt(Mp4VideoDirectory.TAG_HEIGHT);
            }
        } catch (Exception e) {
            // no header: no length or size
        }
    }

    static List<JsonObject> sortedById(Collection<JsonObject> items) {
        // An ascending-id copy; the given collection is left as it was.
        List<JsonObject> list = new ArrayList<>(items);
        list.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return list;
    }
}
