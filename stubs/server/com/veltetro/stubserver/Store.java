package com.veltetro.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in server's state, all in memory. Every access holds the Store's lock (the HTTP
 * dispatcher and the WebSocket threads share it). Records that the app reads as JSON are kept as
 * JsonObject in the app's field names; relations are kept beside them.
 */
class Store {

    private long lastId = 1000;

    synchronized long nextId() {
        return ++lastId;
    }

    /** One SMS code per mobile number. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** The mobile numbers whose code has been checked, by action ("login:+86...") . */
    final Set<String> checkedCodes = new LinkedHashSet<>();

    static class UserRec {
        long uid;
        int ucode;
        String mobile = "";
        String password;
        String nick = "";
        String avatar = "";
        String cover = "";
        String signature = "";
        String birthday = "";
        String area = "";
        int gender;
        /** 0 until create_profile (ActivityNavigator.openGlobal then opens CreateProfileActivity), then 1. */
        int status;
        int showFollow = 1;
        double balance;
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> blocks = new LinkedHashSet<>();
        final Set<Long> buddies = new LinkedHashSet<>();
        final Map<Integer, String> sns = new TreeMap<>();
        final List<JsonObject> walletRecords = new ArrayList<>();
        final Set<Long> followedTopics = new LinkedHashSet<>();
    }

    static class Session {
        String token;
        String secret;
        long uid;
    }

    static class Media {
        long id;
        String name;
        String url;
        String contentType;
        byte[] bytes;
        int width, height;
        int duration;
    }

    final Map<Long, UserRec> users = new LinkedHashMap<>();
    final Map<String, Long> uidByMobile = new HashMap<>();
    final Map<String, Long> uidBySns = new HashMap<>();
    final Map<String, String> bindTokens = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Session> sessionsBySecret = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<Long, Media> media = new HashMap<>();
    final Map<String, Media> mediaByName = new HashMap<>();

    /** Spaces and circles (a circle is a space with a topic_id), by id. */
    final TreeMap<Long, JsonObject> spaces = new TreeMap<>();
    /** Members by space id, then uid, in join order. */
    final Map<Long, LinkedHashMap<Long, JsonObject>> members = new HashMap<>();
    final TreeMap<Long, JsonObject> roles = new TreeMap<>();
    final TreeMap<Long, JsonObject> channels = new TreeMap<>();
    final Map<String, JsonObject> invites = new HashMap<>();
    final TreeMap<Long, JsonObject> feeds = new TreeMap<>();
    final Map<Long, Set<Long>> feedLikes = new HashMap<>();
    final TreeMap<Long, JsonObject> comments = new TreeMap<>();
    final Map<Long, Set<Long>> commentLikes = new HashMap<>();
    final TreeMap<Long, JsonObject> subjects = new TreeMap<>();
    final TreeMap<Long, JsonObject> topics = new TreeMap<>();
    final Map<Long, Map<Long, List<String>>> votes = new HashMap<>();
    final TreeMap<Long, JsonObject> activities = new TreeMap<>();
    final Map<String, Long> activityRead = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, JsonObject> pageLinks = new HashMap<>();
    final TreeMap<Long, JsonObject> specialTasks = new TreeMap<>();
    final Map<String, Set<Long>> taskDone = new HashMap<>();
    final Map<String, JsonObject> regularTasks = new HashMap<>();
    final Map<String, Set<String>> signDays = new HashMap<>();
    final List<JsonObject> areas = new ArrayList<>();
    final List<JsonObject> galleryCates = new ArrayList<>();
    /** Server settings by key (config/get). */
    final Map<String, String> config = new HashMap<>();
    final Map<Long, JsonObject> orders = new HashMap<>();

    // ---- IM (the WebSocket's chat boxes and snaps) ----

    /** Chat boxes by id; party chat boxes too. Each carries member ids in "_members". */
    final TreeMap<Long, JsonObject> chatboxes = new TreeMap<>();
    final Map<Long, Set<Long>> chatboxMembers = new HashMap<>();
    /** Snaps of chat boxes and of channels, by id (ids rise with time). */
    final TreeMap<Long, com.veltetro.proto.im.ImObject.Snap> snaps = new TreeMap<>();
    /** Deleted snap ids, with the key at which they were deleted. */
    final Map<Long, Long> deletedSnaps = new HashMap<>();
    /** Sync changes per user and type: key to change (entity add/update/delete). */
    final Map<String, TreeMap<Long, Object[]>> changes = new HashMap<>();
    final Map<Long, Map<Long, Long>> partyMembers = new HashMap<>();
    final Map<Long, Long> videoChats = new HashMap<>();
}
