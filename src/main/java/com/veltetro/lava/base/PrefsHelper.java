/*
 * Static accessors over the preferences returned by getAppPreferences and getUserPreferences. The
 * first holds the secret key, session, update prompt state, the saved own-user profile and
 * one-shot flags. The second holds settings, upload tokens, space versions, id lists and
 * per-channel data. Most values are one key with a default. Space versions and channel notices are
 * stored as JSON, and id lists as ids each followed by '&'. Space versions are also cached in a
 * static field that the update methods change under a lock before writing the whole object back.
 * Writes use apply, so they return before reaching disk.
 */
package com.veltetro.lava.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.data.ChannelActivityNotify;
import com.veltetro.lava.data.SpaceVersions;
import com.veltetro.lava.data.User;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PrefsHelper {

    private static SpaceVersions spaceVersions;
    private static Lock spaceVersionLock = new ReentrantLock();

    public static String getSecretKey() {
        // A missing key and a stored empty string both give the default key, so after
        // setSecretKey("") the next read returns the default again.
        String localSecretKey = BaseApplication.getInstance().getAppPreferences().getString("secretKey", SecretKeys.getDefaultSecretKey());
        if (TextUtils.isEmpty(localSecretKey)) {
            return SecretKeys.getDefaultSecretKey();
        }
        return localSecretKey;
    }

    public static void setSecretKey(String localSecretKey) {
        BaseApplication.getInstance().getAppPreferences().edit().putString("secretKey", localSecretKey).apply();
    }

    public static String getSession() {
        // Empty when no session has been stored, or after clearMyUserInfo.
        return BaseApplication.getInstance().getAppPreferences().getString("session", "");
    }

    public static void setSession(String session){
        BaseApplication.getInstance().getAppPreferences().edit().putString("session", session).apply();
    }

    public static void setAppUpdateInfo(String url,String desc) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        // Two separate edits, each applied on its own, so url and desc are not written as one
        // unit.
        sharedPreferences.edit().putString("app_update_url", url).apply();
        sharedPreferences.edit().putString("app_update_desc", desc).apply();
    }

    public static void setAppUpdateNeeded(int state) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        sharedPreferences.edit().putInt("app_update_needed", state).apply();
    }

    public static int getAppUpdateNeeded() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        // -1 means no state has been stored yet.
        return sharedPreferences.getInt("app_update_needed", -1);
    }

    public static String getAppUpdateUrl() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        return  sharedPreferences.getString("app_update_url","");
    }

    public static String getAppUpdateDesc() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        return  sharedPreferences.getString("app_update_desc","");
    }

    public static boolean isAppUpdateDlgShowed() {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        // The key text is kept exactly as written; renaming it would lose values already stored.
        return sharedPreferences.getBoolean("app_update_dlg_showes", false);
    }

    public static void setAppUpdateDlgShowed(boolean showed) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getAppPreferences();
        sharedPreferences.edit().putBoolean("app_update_dlg_showes", showed).apply();
    }

    public static User getMyUserInfo() {
        final SharedPreferences preferences = CCApplication.getInstance2().getAppPreferences();

        // Always returns a User. With nothing saved, numbers read as -1, has_pwd as false and
        // strings as empty, so a uid of -1 marks a profile that was never saved or has been
        // cleared.
        User user = new User();
        long uid = preferences.getLong("my_user_info_uid", -1);
        Logger.log("SharedPreferences:uid="+uid);
        int ucode = preferences.getInt("my_user_info_ucode", -1);
        String uname = preferences.getString("my_user_info_uname", "");
        String avatarUrl = preferences.getString("my_user_info_avatarUrl", "");
        String birthday = preferences.getString("my_user_info_birthday", "");
        String mobile = preferences.getString("my_user_info_mobile", "");
        String cover_url = preferences.getString("my_user_info_cover_url", "");
        String signature = preferences.getString("my_user_info_signature", "");
        String area = preferences.getString("my_user_info_area", "");

        int gender = preferences.getInt("my_user_info_gender", -1);
        int status = preferences.getInt("my_user_info_status", -1);

        user.setUid(uid);
        user.setUcode(ucode);
        user.setNick_name(uname);
        user.setAvatar_url(avatarUrl);
        user.setBirthday(birthday);
        user.setStatus(status);
        user.setGender(gender);
        user.setMobile(mobile);
        user.setCover_url(cover_url);
        user.setSignature(signature);
        user.setConstellation(preferences.getString("my_user_info_constellation", ""));
        user.setTopic_count(preferences.getLong("my_user_info_topic_count", -1L));
        user.setCircle_count(preferences.getLong("my_user_info_circle_count", -1L));
        user.setFollow_count(preferences.getLong("my_user_info_follow_count", -1L));
        user.setFollower_count(preferences.getLong("my_user_info_follower_count", -1L));
        user.setHas_pwd(preferences.getBoolean("my_user_info_has_pwd", false));
        user.setArea(area);
        return user;
    }

    public static void saveMyUserInfo(User user) {
        // A null user leaves the stored profile as it was.
        if (user == null) {
            return;
        }

        final SharedPreferences preferences = CCApplication.getInstance2().getAppPreferences();
        // All fields go into one editor and one apply, so the profile is written together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("my_user_info_uid", user.getUid());
        editor.putInt("my_user_info_ucode", user.getUcode());
        editor.putString("my_user_info_uname", user.getNick_name());
        editor.putString("my_user_info_avatarUrl", user.getAvatar_url());
        editor.putInt("my_user_info_status", user.getStatus());
        editor.putInt("my_user_info_gender", user.getGender());
        editor.putString("my_user_info_birthday", user.getBirthday());
        editor.putLong("my_user_info_topic_count", user.getTopic_count());
        editor.putLong("my_user_info_circle_count", user.getCircle_count());
        editor.putLong("my_user_info_follow_count", user.getFollow_count());
        editor.putLong("my_user_info_follower_count", user.getFollower_count());
        editor.putString("my_user_info_mobile", user.getMobile());
        editor.putString("my_user_info_cover_url", user.getCover_url());
        editor.putString("my_user_info_signature", user.getSignature());
        editor.putBoolean("my_user_info_has_pwd", user.isHas_pwd());
        editor.putString("my_user_info_area", user.getArea());
        editor.putString("my_user_info_constellation", user.getConstellation());
        editor.apply();
    }

    public static void clearMyUserInfo() {
        final SharedPreferences preferences = CCApplication.getInstance2().getAppPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the same -1, empty and false values that getMyUserInfo uses as defaults, so a
        // cleared profile reads like one never saved.
        editor.putLong("my_user_info_uid", -1);
        editor.putInt("my_user_info_ucode", -1);
        editor.putString("my_user_info_uname", "");
        editor.putString("my_user_info_avatarUrl", "");
        editor.putInt("my_user_info_status", -1);
        editor.putInt("my_user_info_gender", -1);
        editor.putString("my_user_info_birthday", "");
        editor.putLong("my_user_info_topic_count", -1L);
        editor.putLong("my_user_info_circle_count", -1L);
        editor.putLong("my_user_info_follow_count", -1L);
        editor.putLong("my_user_info_follower_count", -1L);
        editor.putString("my_user_info_mobile", "");
        editor.putString("my_user_info_cover_url", "");
        editor.putString("my_user_info_signature", "");
        editor.putBoolean("my_user_info_has_pwd", false);
        editor.putString("my_user_info_area", "");
        editor.putString("my_user_info_constellation", "");
        // Secret key and session are cleared through their own setters, each applying its own edit
        // before this editor's apply.
        setSecretKey("");
        setSession("");
        editor.apply();
    }

    public static boolean isPlayVideoAuto() {
        return CCApplication.getInstance2().getUserPreferences().getBoolean("play_video_auto", false);
    }

    public static void setPlayVideoAuto(boolean playVideoAuto) {
        CCApplication.getInstance2().getUserPreferences().edit().putBoolean("play_video_auto", playVideoAuto).apply();
    }

    public static boolean isWaterUploadImg() {
        return CCApplication.getInstance2().getUserPreferences().getBoolean("water_upload_img", false);
    }

    public static void setWaterUploadImg(boolean waterUpLoadImg) {
        CCApplication.getInstance2().getUserPreferences().edit().putBoolean("water_upload_img", waterUpLoadImg).apply();
    }

    public static boolean isShakeScreen() {
        return CCApplication.getInstance2().getUserPreferences().getBoolean("shake_screen", false);
    }

    public static void setShakeScreen(boolean shakeScreen) {
        CCApplication.getInstance2().getUserPreferences().edit().putBoolean("shake_screen", shakeScreen).apply();
    }

    public static String getUploadImgToken() {
        return CCApplication.getInstance2().getUserPreferences().getString("upload_img_token", "");
    }

    public static void setUploadImgToken(String uploadImgToken) {
        // Tokens are passed through ToastUtils.sanitize before storing; the getters return the
        // stored text unchanged.
        CCApplication.getInstance2().getUserPreferences().edit().putString("upload_img_token", ToastUtils.sanitize(uploadImgToken)).apply();
    }

    public static String getUploadVideoToken() {
        return CCApplication.getInstance2().getUserPreferences().getString("upload_video_token", "");
    }

    public static void setUploadVideoToken(String uploadVideoToken) {
        CCApplication.getInstance2().getUserPreferences().edit().putString("upload_video_token", ToastUtils.sanitize(uploadVideoToken)).apply();
    }

    public static String getUploadVoiceToken() {
        return CCApplication.getInstance2().getUserPreferences().getString("upload_voice_token", "");
    }

    public static void setUploadVoiceToken(String uploadVoiceToken) {
        CCApplication.getInstance2().getUserPreferences().edit().putString("upload_voice_token", ToastUtils.sanitize(uploadVoiceToken)).apply();
    }

    public static long getUploadTokenExpireTime() {
        // 0 when no expiry has been stored.
        return CCApplication.getInstance2().getUserPreferences().getLong("upload_token_expire_time", 0);
    }

    public static void setUploadTokenExpireTime(long uploadTokenExpireTime) {
        CCApplication.getInstance2().getUserPreferences().edit().putLong("upload_token_expire_time", uploadTokenExpireTime).apply();
    }

    public static String getLatestFeedList() {
        return CCApplication.getInstance2().getUserPreferences().getString("latest_feed_list", "");
    }

    public static void setLatestFeedList(String latestFeedList) {
        CCApplication.getInstance2().getUserPreferences().edit().putString("latest_feed_list", ToastUtils.sanitize(latestFeedList)).apply();
    }

    public static long getLongPref(String key, long def) {
        // Generic long access in the user preferences, whereas the boolean helpers below use the
        // app preferences.
        return CCApplication.getInstance2().getUserPreferences().getLong(key, def);
    }

    public static synchronized void putLongPref(String key, long val) {
        CCApplication.getInstance2().getUserPreferences().edit().putLong(key, val).apply();
    }

    public static SpaceVersions getSpaceVersions() {
        // Read from preferences only on the first call. Later calls return the same cached object
        // even if the stored JSON changes. A missing or empty value starts an empty SpaceVersions.
        if (spaceVersions == null) {
            String json = CCApplication.getInstance2().getUserPreferences().getString("all_space_version", null);
            if (TextUtils.isEmpty(json)) {
                spaceVersions = new SpaceVersions();
            } else {
                spaceVersions = GsonUtils.fromJson(json, SpaceVersions.class);
            }
        }
        return spaceVersions;
    }

    public static void updateChannelLatestKey(long spaceId, long channelId, long latestKey) {
        // The lock keeps two updates from interleaving between changing the cached object and
        // writing its JSON. Unlock sits in finally, so an exception cannot leave the lock held.
        spaceVersionLock.lock();

        try {
            SpaceVersions spaceVersions = getSpaceVersions();

            // Changes the cached object in place; the whole SpaceVersions is then serialized
            // again.
            spaceVersions.getSpaceKey(spaceId).setChannelLatestKey(channelId, latestKey);

            SharedPreferences preferences = CCApplication.getInstance2().getUserPreferences();
            preferences.edit().putString("all_space_version", GsonUtils.toJson2(spaceVersions)).apply();
        } finally {
            spaceVersionLock.unlock();
        }
    }

    public static Disposable updateChannelLatestId(long spaceId, long channelId, long latestId) {
        spaceVersionLock.lock();

        try {
            SpaceVersions spaceVersions = getSpaceVersions();

            // Uses getSpaceVersion here, where updateChannelLatestKey uses getSpaceKey.
            spaceVersions.getSpaceVersion(spaceId).setChannelLatestId(channelId, latestId);

            SharedPreferences preferences = CCApplication.getInstance2().getUserPreferences();
            preferences.edit().putString("all_space_version", GsonUtils.toJson2(spaceVersions)).apply();

            // syncSpaceVersions is started while the lock is still held, and its Disposable is
            // handed to the caller.
            return CCApplication.getInstance2().syncSpaceVersions();
        } finally {
            spaceVersionLock.unlock();
        }
    }

    public static void setActivityHasUnread(boolean hasUnread) {
        CCApplication.getInstance2().getUserPreferences().edit().putBoolean("acitivity_has_unreaad", hasUnread).apply();
    }

    public static boolean isActivityHasUnread() {
        return CCApplication.getInstance2().getUserPreferences().getBoolean("acitivity_has_unreaad", false);
    }

    public static String getCurrCircle() {
        return CCApplication.getInstance2().getUserPreferences().getString("curr_circle", "");
    }

    public static void setCurrCircle(String currCircle) {
        CCApplication.getInstance2().getUserPreferences().edit().putString("curr_circle", ToastUtils.sanitize(currCircle)).apply();
    }

    public static String[] getFeedPapers(long spaceId, long paperId) {
        // Feed ids for a paper live under feedPapers_<spaceId>_<paperId>. Each paper that has
        // feeds is listed under feedPapers_subjectId_<spaceId>.
        String key = "feedPapers_" + spaceId + "_" + paperId;
        String[] ids = getIdArray(key);
        // When a paper has no feeds left, its id is taken out of the space's paper list; the null
        // or empty result is still returned.
        if (ids == null || ids.length == 0) {
            removeSubjectFeedPaper(spaceId, paperId);
        }
        return ids;
    }

    public static void saveFeedPapers(long spaceId, long paperId, long feedId) {
        String key = "feedPapers_" + spaceId + "_" + paperId;
        // Adding a feed also records the paper under the space, so getSubjectFeedPapers lists it.
        addIdToList(key, feedId);

        addSubjectFeedPaper(spaceId, paperId);
    }

    public static void removeFeedPapers(long spaceId, long paperId, long feedId) {
        String key = "feedPapers_" + spaceId + "_" + paperId;
        // The paper stays in the space's list until getFeedPapers finds it empty.
        removeIdFromList(key, feedId);
    }

    public static String []getSubjectFeedPapers(long subjectId) {
        String key = "feedPapers_subjectId_" + subjectId;
        return getIdArray(key);
    }

    public static void addSubjectFeedPaper(long subjectId, long paperId) {
        String key = "feedPapers_subjectId_" + subjectId;
        addIdToList(key, paperId);
    }

    public static void removeSubjectFeedPaper(long subjectId, long paperId) {
        String key = "feedPapers_subjectId_" + subjectId;
        removeIdFromList(key, paperId);
    }

    public static String[] getIdArray(String key) {
        SharedPreferences preferences = CCApplication.getInstance2().getUserPreferences();
        String paperIds = preferences.getString(key, "");
        if (!TextUtils.isEmpty(paperIds)) {
            // split drops the trailing empty piece, so "12&3&" gives {"12", "3"}. A missing or
            // empty value gives null, not an empty array.
            return paperIds.split("&");
        }
        return null;
    }

    public static void addIdToList(String key, long id) {
        SharedPreferences preferences = CCApplication.getInstance2().getUserPreferences();
        String paperIds = preferences.getString(key, "");
        // An id is appended only if the string does not already contain id + "&" as a whole
        // piece. The value is written back even when nothing changed.
        if (!("&" + paperIds).contains("&" + id + "&")) {
            // Example: with "12&3&" stored, adding 2 checks "&12&3&" for "&2&", finds none and
            // stores "12&3&2&". Adding 3 finds "&3&" and stores the value unchanged.
            paperIds = paperIds + (id + "&");
        }
        preferences.edit().putString(key, paperIds).apply();
    }

    public static void removeIdFromList(String key, long id) {
        SharedPreferences preferences = CCApplication.getInstance2().getUserPreferences();
        String paperIds = preferences.getString(key, "");
        if (!TextUtils.isEmpty(paperIds)) {
            // Removes every whole id + "&" piece.
            paperIds = ("&" + paperIds).replace("&" + id + "&", "&").substring(1);
            preferences.edit().putString(key, paperIds).apply();
        }
    }

    public static int getFeedTextBgResVersion() {
        // Kept in the app preferences; 0 when never set.
        return CCApplication.getInstance2().getAppPreferences().getInt("feed_text_bg_res_version", 0);
    }

    public static void setFeedTextBgResVersion(int value) {
        CCApplication.getInstance2().getAppPreferences().edit().putInt("feed_text_bg_res_version", value).apply();
    }

    public static void setChooseCurrentSpaceId(long uid, long chooseId) {
        // The key joins the prefix with the given number, so any caller passing the same number
        // shares the value. Reads default to 0.
        CCApplication.getInstance2().getUserPreferences().edit().putLong("choose_current_space_id_" + uid, chooseId).apply();
    }

    /** The channel last opened in a space: the value setChooseCurrentSpaceId keeps per space id. */
    public static void saveCurrentChannel(long spaceId, long channelId) {
        setChooseCurrentSpaceId(spaceId, channelId);
    }

    public static long getCurrentChannelId(long spaceId) {
        return getChooseCurrentSpaceId(spaceId);
    }

    public static long getChooseCurrentSpaceId(long uid) {
        return CCApplication.getInstance2().getUserPreferences().getLong("choose_current_space_id_" + uid, 0);
    }

    public static boolean isHongbaoGuideShowed() {
        return CCApplication.getInstance2().getUserPreferences().getBoolean("hongbao_guide_showed", false);
    }

    public static void setHongbaoGuideShowed(boolean value) {
        CCApplication.getInstance2().getUserPreferences().edit().putBoolean("hongbao_guide_showed", value).apply();
    }

    public static boolean consumeBoolean(String key, boolean redPoint) {
        // A key never written reads as true. Example: consumeBoolean(k, true) returns true and
        // stores false, so every later call returns false until setBoolean sets it again.
        boolean ret = CCApplication.getInstance2().getAppPreferences().getBoolean(key, true);
        if (redPoint) {
            CCApplication.getInstance2().getAppPreferences().edit().putBoolean(key, false).apply();
        }
        return ret;
    }

    public static boolean peekBoolean(String key) {
        // Reads with the same true default but never clears the flag.
        return consumeBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        CCApplication.getInstance2().getAppPreferences().edit().putBoolean(key, value).apply();
    }

    public static ChannelActivityNotify getChannelActivityNotify(long spaceId, long channelId) {
        String json = CCApplication.getInstance2().getUserPreferences().getString("channel_activity_notify_" + spaceId + "_" + channelId, "");
        // An empty value, which is what a null notify is stored as, reads back as null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, ChannelActivityNotify.class);
    }

    public static void setChannelActivityNotify(long spaceId, long channelId, ChannelActivityNotify notify) {
        SharedPreferences sharedPreferences = CCApplication.getInstance2().getUserPreferences();
        if (notify == null) {
            // null is stored as an empty string; the key is not removed.
            sharedPreferences.edit().putString("channel_activity_notify_" + spaceId + "_" + channelId, "").apply();
        } else {
            sharedPreferences.edit().putString("channel_activity_notify_" + spaceId + "_" + channelId, GsonUtils.toJson2(notify)).apply();
        }
    }

    public static void setSubjectCantDelWarning(boolean need) {
        CCApplication.getInstance2().getUserPreferences().edit().putBoolean("subject_cant_del_warning", need).apply();
    }

    public static boolean isSubjectCantDelWarning() {
        // false when never set.
        return CCApplication.getInstance2().getUserPreferences().getBoolean("subject_cant_del_warning", false);
    }
}
