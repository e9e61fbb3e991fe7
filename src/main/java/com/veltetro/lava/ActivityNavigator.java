/*
 * Static helpers that build an Intent for one of the app's screens, put that screen's parameters
 * into extras under string keys the screen reads, and start it. Some paths go through openActivity
 * or launchIntentSafely, which add FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity.
 * Others call startActivity directly. routeUrl maps a known URL prefix to a page tag and hands the
 * link to DeepLinkMiddleActivity. openGlobal picks login, profile creation or the main screen from
 * the session state, and openPrivateChat reuses a locally stored chat box or creates one over the
 * socket before opening the chat.
 */
package com.veltetro.lava;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FuH5PageAc;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.User;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.SyncManager;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.chat.ChannelRewardActivity;
import com.veltetro.lava.ui.chat.PrivateChatActivity;
import com.veltetro.lava.ui.chat.PrivateChatListActivity;
import com.veltetro.lava.ui.chat.PrivateChatRewardActivity;
import com.veltetro.lava.ui.circle.CreateCircleActivity;
import com.veltetro.lava.ui.circle.DetailCircleActivity;
import com.veltetro.lava.ui.circle.SubJectsCircleActivity;
import com.veltetro.lava.ui.feed.FeedDetailActivity;
import com.veltetro.lava.ui.feed.FeedToolSelectActivity;
import com.veltetro.lava.ui.feed.NewFeedActivity;
import com.veltetro.lava.ui.feed.StarDetailActivity;
import com.veltetro.lava.ui.feed.StoryActivity;
import com.veltetro.lava.ui.feed.SubjectDetailActivity;
import com.veltetro.lava.ui.feed.SubjectDetailFlowStyleAc;
import com.veltetro.lava.ui.feed.UserMessageActivity;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.im.ImMessageRoomActivity;
import com.veltetro.lava.ui.login.CreateProfileActivity;
import com.veltetro.lava.ui.login.InviteCodeActivity;
import com.veltetro.lava.ui.login.LoginActivity;
import com.veltetro.lava.ui.profile.UserFollowersActivity;
import com.veltetro.lava.ui.profile.UserFollowsActivity;
import com.veltetro.lava.ui.profile.UserProfilePanel;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ActivityNavigator {


    /**
     * Starts targetClz with no extras. A non-Activity context such as the application context
     * cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that
     * case. Any exception from startActivity reaches the caller, unlike in launchIntentSafely.
     */
    public static void openActivity(Context context, Class<?> targetClz) {
        Intent intent = new Intent(context, targetClz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Uses the same flag rule as openActivity and adds the flag to the caller's own intent object.
     * Any exception from startActivity, such as one for an activity that cannot be resolved, is
     * caught and only printed, so the caller gets no sign that nothing was launched.
     */
    public static void launchIntentSafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openGlobal(Context context) {
        openGlobal(context, -1, -1, -1);
    }

    /**
     * Applies a three-way gate. A user who is not logged in is sent to LoginActivity, and a
     * logged-in user with status 0 is sent to CreateProfileActivity; in both cases action and the
     * ids are dropped. Otherwise GlobalActivity receives action, with param1 under the space id
     * key and param2 under the channel id key. The one-argument overload passes -1 for all three
     * values.
     */
    public static void openGlobal(Context context, final int action, final long param1, final long param2) {
        if (!CCApplication.getInstance2().isLoggedIn()) {
            launchIntentSafely(context, new Intent(context, LoginActivity.class));
        } else {
            User user = CCApplication.getInstance2().getCurrentUser();
            // getCurrentUser is dereferenced without a null check, so it must return a user
            // whenever isLoggedIn is true.
            if (user.getStatus() == 0) {
                launchIntentSafely(context, new Intent(context, CreateProfileActivity.class));
            } else {
                Intent intent = new Intent(context, GlobalActivity.class);
                intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", action);
                intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id", param1);
                intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id", param2);
                launchIntentSafely(context, intent);
            }

        }
    }

    /**
     * Always passes 0 as the from value. startActivity is called directly with no flag added, so
     * the context should be an Activity.
     */
    public static void openH5Page(Context context, String url) {
        Intent intent = new Intent(context, FuH5PageAc.class);
        intent.putExtra("webview_url_common_key", url);
        intent.putExtra("webview_url_common_from", 0);
        context.startActivity(intent);
    }

    /**
     * user must be non-null, and only its uid is read.
     */
    public static void openUserProfile(Context context, User user) {
        openUserProfile(context, user.getUid());
    }

    /**
     * Shows a UserProfilePanel over the current context instead of starting an activity. IN_SPACE
     * is the default mode, and openUserProfileInMode lets the caller choose another one.
     */
    public static void openUserProfile(Context context, long userId) {
        new UserProfilePanel(context, UserProfilePanel.ProfileMode.IN_SPACE)
                .showUser(userId);
    }

    public static void openUserProfileInMode(Context context, long userId, UserProfilePanel.ProfileMode mode) {
        new UserProfilePanel(context, mode)
                .showUser(userId);
    }

    public static void openCircleDetail(Context context, long circleId) {
        Intent toIntent = new Intent(context, DetailCircleActivity.class);
        toIntent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId);
        context.startActivity(toIntent);
    }

    /**
     * Writes all five values as extras, including zeros and false, so the screen always finds
     * every key. openCircleNewFeed passes subjectId 0.
     */
    public static void openNewFeed(Context mContext, long circleId, long channelId, long subjectId, boolean isCircleOwner, boolean canCircleNiming) {
        Intent toIntent = new Intent(mContext, NewFeedActivity.class);
        toIntent.putExtra("circle_id", circleId);
        toIntent.putExtra("channel_id", channelId);
        toIntent.putExtra("subject_id", subjectId);
        toIntent.putExtra("is_circle_owner", isCircleOwner);
        toIntent.putExtra("can_circle_niming", canCircleNiming);
        mContext.startActivity(toIntent);
    }

    public static void openCircleNewFeed(Context mContext, long circleId, long channelId, boolean isCircleOwner, boolean canCircleNiming) {
        openNewFeed(mContext, circleId, channelId, 0, isCircleOwner, canCircleNiming);
    }

    public static void openSubject(Context context, Subject subject) {
        openSubjectDetail(context, subject.getSpace_id(), subject.getId());
    }

    /**
     * Passes channelId 0, fromH5 false and an empty space code. The channel_id extra is therefore
     * left out, and circle_id is sent only when circleId is positive.
     */
    public static void openSubjectDetail(Context context, long circleId, long subjectId) {
        openSubjectDetailFromH5(context, circleId, subjectId, 0, false, "");
    }

    /**
     * circleId and channelId are added only when positive, so a value of 0 or less reaches the
     * detail screen as a missing key rather than as a number. subject_id, from_h5 and space_code
     * are always written.
     */
    public static void openSubjectDetailFromH5(Context context, long circleId, long subjectId, long channelId, boolean fromH5, String spaceCode) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        if (circleId > 0) {
            intent.putExtra("circle_id", circleId);
        }
        intent.putExtra("subject_id", subjectId);
        if (channelId > 0) {
            intent.putExtra("channel_id", channelId);
        }
        intent.putExtra("from_h5", fromH5);
        intent.putExtra("space_code", spaceCode);
        context.startActivity(intent);
    }

    public static void openSubjectFlow(Context context, long circleId, long feedId) {
        // subjectId -1 fails the > 0 check in openSubjectFlowStyle, so no subject_id extra is
        // sent.
        openSubjectFlowStyle(context, circleId, feedId, -1, "");
    }

    /**
     * Each id is added only when greater than 0. Here from_h5 is always false, whereas
     * openSubjectDetailFromH5 takes it as a parameter.
     */
    public static void openSubjectFlowStyle(Context context, long circleId, long feedId, long subjectId, String spaceCode) {
        Intent intent = new Intent(context, SubjectDetailFlowStyleAc.class);
        if (circleId > 0) {
            intent.putExtra("circle_id", circleId);
        }

        if (feedId > 0) {
            intent.putExtra("feed_id", feedId);
        }

        if (subjectId > 0) {
            intent.putExtra("subject_id", subjectId);
        }
        intent.putExtra("from_h5", false);
        intent.putExtra("space_code", spaceCode);
        context.startActivity(intent);
    }

    public static void openFeedDetail(Context context, Feed feed) {
        // Sends the feed's own space id, so the detail screen opens in the feed's space.
        openFeedDetailInSpace(context, feed.getId(), feed.getSpace_id());
    }

    public static void openFeedDetailById(Context context, long feedId) {
        openFeedDetailFull(context, feedId, false, 0, 0, false);
    }

    public static void openFeedDetailInSpace(Context context, long feedId, long spaceId) {
        openFeedDetailFull(context, feedId, false, 0, spaceId, false);
    }

    public static void openFeedDetailWithComment(Context context, long feedId, boolean showFeedContent, long commentId, long spaceId) {
        openFeedDetailFull(context, feedId, showFeedContent, commentId, spaceId, false);
    }

    /**
     * The other feed-detail overloads all end here and fill in defaults. For example,
     * openFeedDetailById sends commentId 0, spaceId 0 and both flags false. Every extra is always
     * written, so 0 reaches the screen as a value, not as a missing key. showInputMode travels
     * under the showKeyBoard key.
     */
    public static void openFeedDetailFull(Context context, long feedId, boolean showFeedContent, long commentId, long spaceId, boolean showInputMode) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("show_feed_content", showFeedContent);
        intent.putExtra("target_comment_id", commentId);
        intent.putExtra("space_id", spaceId);
        intent.putExtra("showKeyBoard", showInputMode);
        context.startActivity(intent);
    }

    /**
     * openUserFollowers below uses the same two extra keys, so both list screens read uid and
     * nickName the same way.
     */
    public static void openUserFollows(Context context, long uid, String nickName) {
        Intent intent = new Intent(context, UserFollowsActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", uid);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key", nickName);
        context.startActivity(intent);
    }

    public static void openUserFollowers(Context context, long uid, String nickName) {
        Intent intent = new Intent(context, UserFollowersActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", uid);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key", nickName);
        context.startActivity(intent);
    }

    public static void openImRoom(Context context, long chatboxId) {
        Intent intent = new Intent(context, ImMessageRoomActivity.class);
        intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatboxId);
        // Goes through launchIntentSafely, so it also works from a non-Activity context, and a
        // launch failure is only printed.
        ActivityNavigator.launchIntentSafely(context, intent);
    }

    //lava 默认圈子
    public static void openDefaultCircle(Context mContext) {
        ActivityNavigator.openCircleDetail(mContext, 815879544510611456L);
    }


    public static void openCreateCircle(Context mContext) {
        Intent toIntent = new Intent(mContext, CreateCircleActivity.class);
        mContext.startActivity(toIntent);
    }


    /**
     * Returns true only when a known prefix matched and a deep link was launched, and false for a
     * null or empty url or when nothing matched. The url is lowercased before each check but the
     * prefixes are compared as they are, so only an all-lowercase prefix can match. The checks run
     * in order and the first match wins.
     */
    public static boolean routeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Logger.debug("devuser at sign >>>>>>>>>>handleUrl = " + url);
        if (url.toLowerCase().startsWith(SecretKeys.HOME_URL)) {
            openDeepLink(context, "home", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.FEED_URL)) {
            openDeepLink(context, "feed", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.CHANNEL_URL)) {
            openDeepLink(context, "channel", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.JOIN_URL)) {
            openDeepLink(context, "join", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.TOPIC_URL)) {
            openDeepLink(context, "topic", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.SPACE_URL)) {
            openDeepLink(context, "space", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.MSG_URL)) {
            openDeepLink(context, "msg", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.CHAT_URL)) {
            openDeepLink(context, "chat", url);
            return true;
        } else if (url.toLowerCase().startsWith(SecretKeys.getSpaceCodeUrl())
                && url.toLowerCase().length() == (SecretKeys.getSpaceCodeUrl().length() + 7)) {
            // space share link followed by a 7-character space code
            openDeepLink(context, "space", url);
            return true;
        }

        // Reached when no prefix matched, including a space-code link whose length is not exactly
        // the prefix length plus 7. With a prefix of n characters, a url of n+8 characters, such
        // as one with a trailing slash, ends up here and returns false.
        return false;
    }

    public static void openSubjectsCircle(Context context) {
        ActivityNavigator.openActivity(context, SubJectsCircleActivity.class);
    }

    public static void openUserMessage(Context context) {
        ActivityNavigator.openActivity(context, UserMessageActivity.class);
    }

    /**
     * The space_id argument is sent under the extra_subject_id key. The picker is opened with up
     * to 9 selections, count mode 1, and both the tool row and video enabled.
     */
    public static void openFeedToolSelect(Context context, long space_id) {
        Intent intent = new Intent(context, FeedToolSelectActivity.class);
        intent.putExtra("extra_subject_id", space_id);
        intent.putExtra("show_feed_tool", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("show_video", true);
        launchIntentSafely(context, intent);
    }

    /**
     * DeepLinkMiddleActivity receives both the page tag chosen by routeUrl and the full original
     * url. The flag rule matches openActivity, but exceptions are not caught here.
     */
    public static void openDeepLink(Context context, String url_page, String url) {
        Intent intent = new Intent(context, DeepLinkMiddleActivity.class);
        intent.putExtra("in_app_h5_url_page", url_page);
        intent.putExtra("in_app_h5_url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openStory(Context context, long circleId, long uid, boolean fromH5, String spaceCode) {
        // Always passes source 0.
        openStoryWithSource(context, circleId, uid, fromH5, spaceCode, 0);
    }

    /**
     * circleId is written under space_id and uid under feed_id. All five extras are always
     * present.
     */
    public static void openStoryWithSource(Context context, long circleId, long uid, boolean fromH5, String spaceCode, int source) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra("feed_id", uid);
        intent.putExtra("space_id", circleId);
        intent.putExtra("from_h5", fromH5);
        intent.putExtra("space_code", spaceCode);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * nickName is written under the space_code key, and code_source under the InviteCodeActivity
     * from key.
     */
    public static void openInviteCode(Context context, long spaceId, String nickName, int code_source) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("space_code", nickName);
        intent.putExtra("space_id", spaceId);
        intent.putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", code_source);
        context.startActivity(intent);
    }

    public static void openPrivateChatList(Context context) {
        Intent toIntent = new Intent(context, PrivateChatListActivity.class);
        context.startActivity(toIntent);
    }

    /**
     * First looks up an existing private chat box with uid in the local database. If one is found,
     * the chat opens at once with that box's id. Otherwise a chat box is requested over the socket
     * with uid and the current user as members, and the chat opens from the server's reply.
     */
    public static void openPrivateChat(final CCActivity activity, final long uid, AuvChatbox.CreateChatboxReq.SourceType sourceType) {
        ChatBox chatBox = FunDatabaseManager.getInstance().getPrivateChatBox(uid);
        if (chatBox == null) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(uid);
            ids.add(CCApplication.getInstance2().getUid());
            // The request runs on the io scheduler and its callbacks run on the main thread,
            // because they show and hide the loading view, start an activity or show a toast. The
            // subscription is handed to activity.addDisposable, and the cast is needed because
            // subscribeWith returns the observer's own type.
            activity.addDisposable((Disposable) ImRequests.createChatbox(0, null, ids, sourceType, 0, false, "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SocketCommonObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            handleCreateChatboxRsp((SocketRsp) o);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                            // Paired with hideLoading in onEnd, so the loading view covers exactly
                            // the time the request is in flight.
                            activity.showLoading();
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            activity.hideLoading();
                        }

                        public void handleCreateChatboxRsp(SocketRsp rsp) {
                            // A non-null response with code 0 counts as success. The returned
                            // chatbox is first passed to SyncManager.handleChatbox, and then the
                            // chat opens with the server-assigned id. In any other case the
                            // server's message is toasted, or the generic failure string when the
                            // response could not be read as a CreateChatboxRsp.
                            AuvChatbox.CreateChatboxRsp rsp1 = rsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                            if (rsp1 != null && rsp1.getCode() == 0) {
                                ImObject.Chatbox box = rsp1.getChatbox();
                                SyncManager.handleChatbox(box);
                                Intent intent = new Intent(activity, PrivateChatActivity.class);
                                intent.putExtra("chatId", box.getId());
                                activity.startActivity(intent);
                            } else {
                                ToastUtils.showToast(rsp1 != null ? rsp1.getMsg() : activity.getString(R.string.operate_failure));
                            }
                        }
                    }));
        } else {
            Intent intent = new Intent(activity, PrivateChatActivity.class);
            intent.putExtra("chatId", chatBox.getId());
            activity.startActivity(intent);
        }
    }

    public static void openPrivateChatDefault(CCActivity activity, final long uid) {
        // Uses FROM_UNKNOWN as the creation source. This only matters when no local chat box
        // exists yet.
        openPrivateChat(activity, uid, AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
    }

    /**
     * This method and the three below convert the feed or subject into a chat message through
     * AppUtils and send it under one shared key. They differ only in the target screen and in
     * which converter they call.
     */
    public static void openPrivateChatRewardForFeed(Context context, Feed feed) {
        Intent intent = new Intent(context, PrivateChatRewardActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", AppUtils.feedToChatMessage(feed));
        context.startActivity(intent);
    }

    public static void openChannelRewardForFeed(Context context, Feed feed) {
        Intent intent = new Intent(context, ChannelRewardActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", AppUtils.feedToChatMessage(feed));
        context.startActivity(intent);
    }

    public static void openPrivateChatRewardForSubject(Context context, Subject subject) {
        Intent intent = new Intent(context, PrivateChatRewardActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", AppUtils.subjectToChatMessage(subject));
        context.startActivity(intent);
    }

    public static void openChannelRewardForSubject(Context context, Subject subject) {
        Intent intent = new Intent(context, ChannelRewardActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", AppUtils.subjectToChatMessage(subject));
        context.startActivity(intent);
    }

    public static void openStarDetail(Context context, long feedId) {
        // Sends only the feed id.
        Intent intent = new Intent(context, StarDetailActivity.class);
        intent.putExtra("feed_id", feedId);
        context.startActivity(intent);
    }

}
