/*
 * Runs one chat box's conversation screen: a message list with text, hold-to-talk voice, image and
 * video sending, plus, for group parties, a collapsible live voice/video panel driven by
 * AgoraEngineManager. onCreate binds views, sets up the live grid and the message list, then reads
 * the chat box id and starts loading messages through the ImMessageThread singleton before loading
 * the ChatBox itself, in that order because loadChatBox reads chatBoxId. Loaded pages come back
 * through onLoaded, and EventBus sync events trigger reloads. Opening the live panel first obtains
 * a channel key, expands the panel, and only when the animation ends joins the channel. Joining or
 * leaving a broadcast first waits for the server, and videoStatusList, rebuilt from party pushes,
 * is the shared state the grid is drawn from.
 */
package com.veltetro.lava.ui.im;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.auv.fun.emojilibs.EmojiInputHelper;
import com.auv.fun.emojilibs.ShareUrlConfig;
import com.auv.fun.emojilibs.EmojiconEditText;
import com.auv.fun.emojilibs.emoji.Emojicon;
import com.veltetro.agoralib.AgoraEngineManager;
import com.veltetro.agoralib.AgoraEventListener;
import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.dlg.FunVoiceDialog;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.PartyExitEvent;
import com.veltetro.lava.data.event.SnapUnReadCountChange;
import com.veltetro.lava.media.AudioFiles;
import com.veltetro.lava.media.AudioRecorder;
import com.veltetro.lava.media.MedaiCaptureActivity;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.PartyRequests;
import com.veltetro.lava.socket.SyncManager;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.model.ChatBoxSyncDone;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.circle.DetailPartyActivity;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.ui.im.adapter.IMLiveGroupAdapter;
import com.veltetro.lava.ui.im.adapter.ImChatContentAdapter;
import com.veltetro.lava.ui.im.data.ImImageMessage;
import com.veltetro.lava.ui.im.data.ImVideoMessage;
import com.veltetro.lava.ui.im.data.VideoStatusData;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class ImMessageRoomActivity extends CCActivity implements View.OnTouchListener,
    ShareUrlConfig.EmojiconClickListener, EmojiInputHelper.EmojiconSendListener, AgoraEventListener,
    ImMessageThread.OnMessagesLoadedListener {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    /**
     * History page last requested; readIntentExtras sets it to 1 and each pull-to-refresh
     * increments it before asking ImMessageThread for that page.
     */
    private int pageIndex;

    @BindView(R.id.im_message_top_layout)
    LinearLayout imMessageTopLayout;
    @BindView(R.id.im_message_top_layout_voice_view)
    ImageView imMessageTopLayoutVoiceView;
    @BindView(R.id.im_message_top_layout_video_view)
    ImageView imMessageTopLayoutVideoView;

    @BindView(R.id.im_message_recycler_view)
    RecyclerView imMessageRecyclerView;
    @BindView(R.id.im_message_refreshLayout)
    SmartRefreshLayout imMessageRefreshLayout;

    @BindView(R.id.im_message_func_join_layout)
    View imMessageFuncJoinLayout;
    @BindView(R.id.im_message_func_layout)
    LinearLayout imMessageFuncLayout;
    @BindView(R.id.im_message_func_layout_type_view)
    ImageView imMessageFuncLayoutTypeView;
    @BindView(R.id.im_message_func_layout_edittext_view)
    EmojiconEditText imMessageFuncLayoutEdittextView;
    @BindView(R.id.im_message_func_layout_voice_view)
    RelativeLayout imMessageFuncLayoutVoiceView;
    @BindView(R.id.im_message_func_layout_voice_view_title)
    TextView imMessageFuncLayoutVoiceViewTitle;
    @BindView(R.id.im_message_func_layout_emoji_view)
    ImageView imMessageFuncLayoutEmojiView;
    @BindView(R.id.im_message_func_layout_more_view)
    ImageView imMessageFuncLayoutMoreView;
    @BindView(R.id.im_message_func_layout_more_layout)
    LinearLayout imMessageFuncLayoutMoreLayout;

    @BindView(R.id.im_message_tips_layout)
    RelativeLayout imMessageTipsLayout;
    @BindView(R.id.im_toolbar_head)
    FCHeadImageView imToolbarHead;

    @BindView(R.id.im_message_tips_layout_head)
    ImageView imMessageTipsLayoutHead;
    @BindView(R.id.im_message_tips_layout_arrow)
    ImageView imMessageTipsLayoutArrow;
    @BindView(R.id.im_message_tips_layout_title)
    TextView imMessageTipsLayoutTitle;

    @BindView(R.id.im_message_live_root_layout)
    LinearLayout IMLiveLayout;
    @BindView(R.id.im_message_live_main_layout)
    View IMMainLiveLayout;
    @BindView(R.id.msg_viewstub_head_layout)
    RelativeLayout msgViewstubHeadLayout;
    @BindView(R.id.msg_viewstub_recyclerview)
    RecyclerView mLiveGroupRecyclerView;
    @BindView(R.id.msg_viewstub_center_layout)
    LinearLayout mLiveGroupCenterLayout;
    @BindView(R.id.msg_viewstub_closed_view)
    ImageView mLiveGroupClosedView;
    @BindView(R.id.msg_viewstub_mute_view)
    ImageView mLiveGroupAudioView;
    @BindView(R.id.msg_viewstub_camera_view)
    ImageView mLiveGroupVideoView;
    @BindView(R.id.msg_viewstub_change_view)
    ImageView mLiveGroupChangedView;
    @BindView(R.id.msg_viewstub_join_view)
    ImageView mLiveGroupJoinView;
    @BindView(R.id.msg_viewstub_join_text)
    TextView mLiveGroupJoinText;
    @BindView(R.id.msg_viewstub_bootom_layout)
    RelativeLayout msgViewstubBootomLayout;


    @BindView(R.id.msg_viewstub_mute_layout)
    LinearLayout mLiveGroupMuteLayout;
    @BindView(R.id.msg_viewstub_video_layout)
    LinearLayout mLiveGroupVideoLayout;

    private IMLiveGroupAdapter liveAdapter;
    /**
     * One entry per video chat member, in the order the party push lists them; the grid pads it
     * with empty entries up to eight slots.
     */
    private List<VideoStatusData> videoStatusList;
    /**
     * Local toggles flipped only by their buttons; refreshLiveControls turns them into icon
     * choices, and cameraOn is also reported to the server.
     */
    private boolean micMuted = false;
    private boolean cameraOn = false;


    /**
     * Both flags describe the same container, imMessageFuncLayoutMoreLayout, and each flips only
     * when its own height animation reaches its target.
     */
    private boolean functionLayoutShown;
    private boolean emojiLayoutShown;

    /**
     * While true, the next tap on the type button hides the text box and shows the hold-to-talk
     * view; msgTypeEvent inverts it after every tap.
     */
    private boolean voiceInputMode = true;
    private String recordPath;
    /**
     * Whole seconds recorded so far, taken from the one-second ticker; still 0 at release means
     * the press lasted under a second.
     */
    private long recordSeconds = 0;
    private AudioRecorder voiceRecorder = new AudioRecorder();
    /**
     * Snap created by sendVoice at press time; stopVoiceRecord later either sends or deletes this
     * same object.
     */
    private Snap voiceMessage;
    /**
     * Vertical pixels between the press point and the current or release point; above 100 the
     * recording is treated as cancelled.
     */
    private int voiceSlideDistance;
    private float voiceTouchStartY;
    private FunVoiceDialog voiceDialog;
    /**
     * Set by onRefresh so onLoaded knows a pull-to-refresh spinner is waiting to be finished.
     */
    private boolean refreshing = false;
    private Long chatBoxId;
    private ChatBox chatBox;
    private ImChatContentAdapter chatAdapter;
    /**
     * Last volume icon chosen; returned unchanged when there is no recorder to read.
     */
    private int volumeIconRes;
    private io.reactivex.subscribers.DisposableSubscriber<Long> countDownSubscription;
    /**
     * Set at the start of animateLiveLayout, not at its end, so it is already true while the panel
     * is still expanding.
     */
    private boolean liveShowing = false;
    /**
     * Latest party push whose chat box id matches this screen; null until the first such push
     * arrives.
     */
    private FunObject.Party currentParty;
    private GridLayoutManager liveLayoutManager;
    private FunCenterDialog quitDialog;
    /**
     * Created on the first local video entry and reused afterwards, so the preview is set up only
     * once per activity.
     */
    private SurfaceView localSurfaceView;
    /**
     * Key from applyChannelKey, used by startLiveCall to join the channel; null until a request
     * succeeds.
     */
    private String channelKey;
    /**
     * True when joinParty reports the user as a guest; finish uses it to drop the chat box's local
     * data on leaving.
     */
    private boolean isGuest;

    /**
     * Views must be bound before initLiveGroup and initChatView touch them, and readIntentExtras
     * must set chatBoxId before loadChatBox looks it up in the database.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_message_room);

        ButterKnife.bind(this);

        initLiveGroup();
        initChatView();
        readIntentExtras();
        loadChatBox();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the ChatBox row for chatBoxId and fills the toolbar. For a single chat it shows the
     * first member whose uid differs from the current user; if no such member exists it returns
     * with the title unset. For a group it joins the party again, which happens on every call,
     * including each ChatBoxSyncDone.
     */
    private void loadChatBox() {
        chatBox = (ChatBox) FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(chatBoxId);
        if (chatBox == null) {
            // Not stored yet (a party opened before any sync holds it): asked for, and loaded on
            // the ChatBoxSyncDone that storing it posts.
            fetchChatBox();
            return;
        }
        // Reassigns chatBoxId from the stored row so later requests use the row's own id.
        chatBoxId = chatBox.getId();
        if (chatBox.isSingle()) {
            imToolbarHead.setVisibility(View.VISIBLE);
            User user = null;
            List<User> users = chatBox.getUsers();
            for (User someone : users) {
                if (someone.getUid() != CCApplication.getInstance2().getCurrentUser().getUid()) {
                    user = someone;
                    break;
                }
            }
            if(user == null){
                return;
            }

            PictureHelper.display(user.getAvatar_url(), imToolbarHead);
            commonToolbarTitle.setText(user.getNick_name());
        } else {
            joinParty();
            commonToolbarTitle.setText(getString(R.string.im_message_room_title, chatBox.getName(), chatBox.getUsers().size()));
            // The voice and video shortcuts at the top are offered only to the owner and only when
            // the chat box is a party.
            imMessageTopLayout.setVisibility(isChatBoxOwner() && chatBox.isParty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Asks the server for this chat box and hands a matching result to SyncManager.handleChatbox;
     * a non-zero code or a different id is dropped with no message, leaving the screen without a
     * ChatBox.
     */
    private void fetchChatBox() {
        addDisposable(ImRequests.getChatboxInfo(chatBoxId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    AuvChatbox.CreateChatboxRsp rsp = ((SocketRsp) value).getRsp(AuvChatbox.CreateChatboxRsp.class);
                    if (rsp != null && rsp.getCode() == 0 && rsp.getChatbox().getId() == chatBoxId) {
                        SyncManager.handleChatbox(rsp.getChatbox());
                    }
                }
            }));
    }

    /**
     * Dereferences chatBox, so it may only run once a ChatBox is loaded; a chat box without an
     * owner counts as not owned.
     */
    private boolean isChatBoxOwner() {
        return chatBox.getChatBoxOwnUser() != null &&
            chatBox.getChatBoxOwnUser().getUid() == CCApplication.getInstance2().getCurrentUser().getUid();
    }

    private void initChatView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        imMessageRecyclerView.setLayoutManager(llm);
        imMessageRecyclerView.addItemDecoration(new DividerItemDecoration2(this, R.color.color_f6f6f6, dpToPx(10.0f)));
        chatAdapter = new ImChatContentAdapter(this);
        imMessageRecyclerView.setAdapter(chatAdapter);

        imMessageFuncLayoutVoiceView.setOnTouchListener(this);

        // Pulling down asks for the next, older page; loading more at the bottom is turned off
        // because new messages arrive through reloads instead.
        imMessageRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        imMessageRefreshLayout.setEnableLoadMore(false);

        // Returning false from onEditorAction lets the editor carry on with its default handling
        // after the send.
        imMessageFuncLayoutEdittextView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * The first pull turns page 1 into 2; the spinner keeps turning until onLoaded sees refreshing
     * and calls finishRefresh.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        pageIndex++;
        ImMessageThread.getInstance().sendLoadPage(chatBoxId, pageIndex);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendTextMessage();
        }
        return false;
    }

    /**
     * Trims the typed text and refuses an empty or whitespace-only message with a toast; the box
     * is cleared before the message is queued, so the text is not kept if queuing fails.
     */
    private void sendTextMessage() {
        String text = imMessageFuncLayoutEdittextView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showText("请输入将要发送的文字内容");
            return;
        }

        imMessageFuncLayoutEdittextView.setText("");

        ImMessageThread.getInstance().sendCreateMessage(chatBoxId, 1, text);
    }


    /**
     * A missing extra yields -1 as the chat box id. The listener is registered before loadMessages
     * so the first loaded page has somewhere to go.
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        chatBoxId = data.getLongExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", -1L);
        FunDatabaseManager.getInstance().increaseUnread(chatBoxId, 0);
        ImMessageThread.getInstance().setListener(this);
        pageIndex = 1;
        ImMessageThread.getInstance().loadMessages(chatBoxId);
    }

    /**
     * Passing true shows the join bar and hides the input row and the details menu, passing false
     * does the reverse; callers pass isGuest, or true on the 11004 channel-key reply.
     */
    private void setJoinState(boolean isJoined) {
        try {
            if (isJoined) {
                imMessageFuncJoinLayout.setVisibility(View.VISIBLE);
                imMessageFuncLayout.setVisibility(View.GONE);
                commonToolbarMenu.setVisibility(View.GONE);
            } else {
                imMessageFuncJoinLayout.setVisibility(View.GONE);
                imMessageFuncLayout.setVisibility(View.VISIBLE);
                commonToolbarMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the counter, starts recording to a fresh path, shows the dialog in its recording
     * state and creates the voice snap at once with a callback holding the chat box id and path.
     * The ticker's first value 0 arrives after one second and becomes 1, so recordSeconds counts
     * elapsed seconds.
     */
    private void startVoiceRecord() {
        recordSeconds = 0;
        recordPath = AudioFiles.newRecordPath();
        voiceRecorder.startRecording(recordPath);
        showVoiceDialog(1);
        ImVoiceSendCallback callback = new ImVoiceSendCallback(chatBoxId, recordPath);
        voiceMessage = ImMessageThread.getInstance().sendVoice(callback);

        countDownSubscription = io.reactivex.Flowable.interval(1L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    // Example: tick 49 gives 50 seconds, leaving 10, so the dialog switches to
                    // countdown and shows 10; tick 59 gives 60 and stops the recording
                    // automatically.
                    recordSeconds = aLong + 1;
                    Logger.debug("devuser at sign >>> CountDownObserver onNext()" + recordSeconds);
                    if (recordSeconds >= 60) {
                        AppUtils.disposeQuietly(countDownSubscription);
                        stopVoiceRecord();
                        return;
                    }
                    if (60 - recordSeconds <= 10) {
                        if (voiceDialog != null) {
                            voiceDialog.updateState(4);
                            voiceDialog.setCountdownText((60 - recordSeconds) + "");
                        }
                    } else {
                        voiceDialog.setRightIcon(getVolumeIconRes());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

    }

    /**
     * When nothing is recording, as after the 60-second auto-stop followed by the finger's
     * release, only the dialog is reset to state 3. Otherwise it stops the recorder and the
     * ticker, then sends or deletes the snap made at press time.
     */
    private void stopVoiceRecord() {
        if (!voiceRecorder.isRecording()) {
            if (voiceDialog != null && voiceDialog.isShowing()) {
                showVoiceDialog(3);
            }
            return;
        }
        voiceRecorder.stopRecording();
        AppUtils.disposeQuietly(countDownSubscription);
        ImMessageThread imMessageThread = ImMessageThread.getInstance();
        // Recordings under one second, or released after sliding more than 100px, are discarded
        if (recordSeconds < 1) {
            voiceDialog.updateState(2);
            // State 2 stays visible for 500 ms before the dialog returns to state 3.
            new Handler().postDelayed(() -> resetVoiceDialog(), 500);
            imMessageThread.sendDeleteSnap(voiceMessage);
        } else {
            voiceDialog.updateState(3);
            if (voiceSlideDistance > 100) {
                imMessageThread.sendDeleteSnap(voiceMessage);
            } else {
                imMessageThread.sendVoiceSnap(voiceMessage);
            }
        }
    }

    private void resetVoiceDialog() {
        voiceDialog.updateState(3);
    }

    /**
     * Both the panel header and the top video icon start the same flow: get a channel key, then
     * open the live panel.
     */
    @OnClick({R.id.msg_viewstub_head_layout, R.id.im_message_top_layout_video_view})
    void initViewStub() {
        requestChannelKey();
    }

    /**
     * Code 0 stores the key, expands the panel, where startLiveCall runs once the animation ends,
     * and hides the toolbar and top shortcuts. Code 11004 shows the join bar instead, and any
     * other reply shows the server's message or a generic toast.
     */
    private void requestChannelKey() {
        addDisposable(PartyRequests.applyChannelKey(chatBoxId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    SocketRsp rsp = (SocketRsp) value;
                    if (rsp != null) {
                        Logger.debug("devuser at sign >>> onSuccess()  do get channel key");
                        FunParty.ApplyChannelKeyRsp channelKeyRsp = rsp.getRsp(FunParty.ApplyChannelKeyRsp.class);
                        if (channelKeyRsp != null && channelKeyRsp.getCode() == 0) {
                            channelKey = channelKeyRsp.getChannelKey();
                            animateLiveLayout(true);
                            commonToolbar.setVisibility(View.GONE);
                            imMessageTopLayout.setVisibility(View.GONE);
                        } else if (channelKeyRsp != null && channelKeyRsp.getCode() == 11004) {
                            setJoinState(true);
                        } else {
                            ToastUtils.showText(channelKeyRsp != null ? channelKeyRsp.getMsg() : "加入失败");
                        }
                    } else {
                        ToastUtils.showText("加入失败");
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            }));
    }


    /**
     * Re-run by every group loadChatBox; on code 0 the member's isGuest value of 1 marks a guest
     * and switches the bottom bar to the join button.
     */
    private void joinParty() {
        addDisposable(PartyRequests.joinParty(chatBoxId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    Logger.debug("devuser at sign >>> onSuccess()  doJoinParty");
                    SocketRsp rsp = (SocketRsp) value;
                    FunParty.PartyOptRsp partyOptRsp = rsp.getRsp(FunParty.PartyOptRsp.class);
                    if (partyOptRsp.getCode() == 0) {
                        isGuest = partyOptRsp.getPartyMember().getIsGuest() == 1;
                        setJoinState(isGuest);
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            }));
    }


    /**
     * Opens party details for the loaded ChatBox, so it needs chatBox to be non-null.
     */
    @OnClick(R.id.common_toolbar_menu)
    void initBoxMenu() {
        Intent intent = new Intent(this, DetailPartyActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", chatBox.getId());
        ActivityNavigator.launchIntentSafely(ImMessageRoomActivity.this, intent);
    }

    @OnClick(R.id.im_message_join_layout_join_view)
    void joinPartyEvent() {
        joinChatBox();
    }

    /**
     * On code 0 the user stops being a guest, the input row returns, and the ChatBox converted
     * from the reply replaces the loaded one. A group title is then rebuilt from member_count,
     * whereas loadChatBox counts the users list. The loading indicator is hidden in onEnd whatever
     * the outcome.
     */
    private void joinChatBox() {
        addDisposable(ImRequests.joinChatbox(chatBoxId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    SocketRsp rsp = (SocketRsp) value;
                    AuvChatbox.JoinChatboxRsp joinRsp = rsp.getRsp(AuvChatbox.JoinChatboxRsp.class);
                    if (joinRsp.getCode() == 0) {
                        isGuest = false;
                        setJoinState(isGuest);
                        ChatBox chatBox = ProtoConverter.toChatBox(joinRsp.getChatbox());
                        if (chatBox != null) {
                            ImMessageRoomActivity.this.chatBox = chatBox;
                            if (!ImMessageRoomActivity.this.chatBox.isSingle()) {
                                commonToolbarTitle.setText(getString(R.string.im_message_room_title, ImMessageRoomActivity.this.chatBox.getName(),
                                    ImMessageRoomActivity.this.chatBox.getMember_count()));
                            }
                        }
                    } else {
                        ToastUtils.showText("加入失败");
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    ImMessageRoomActivity.this.hideLoading();
                }
            }));

    }

    @OnClick(R.id.common_toolbar_back_icon)
    void outEvent() {
        finish();
    }

    /**
     * Four columns with vertical scrolling disabled lay the eight slots out as two fixed rows.
     * Change animations are switched off so a notifyItemChanged rebinds a slot without a
     * cross-fade.
     */
    private void initLiveGroup() {
        liveLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLiveGroupRecyclerView.setLayoutManager(liveLayoutManager);
        ((SimpleItemAnimator) mLiveGroupRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLiveGroupRecyclerView.addItemDecoration(new GridSpaceItemDecoration(0, 0, 0, dpToPx(10.0f)));
        liveAdapter = new IMLiveGroupAdapter(this);
        mLiveGroupRecyclerView.setAdapter(liveAdapter);
        videoStatusList = new ArrayList<>();
        refreshLiveGroupViews();
    }

    /**
     * Joins the channel named by the chat box id, with the user's ucode as uid, then calls
     * stopBroadcast before refreshLiveControls reads isBroadcasting to choose between the join and
     * hang-up controls.
     */
    private void startLiveCall() {
        videoStatusList.clear();
        imMessageTipsLayout.setVisibility(View.GONE);
        AgoraEngineManager agora = AgoraEngineManager.getInstance();
        agora.init(this);
        agora.joinChannel(channelKey, chatBoxId + "", CCApplication.getInstance2().getCurrentUser().getUcode());
        agora.stopBroadcast();
        refreshLiveControls();
        agora.addEventListener(ImMessageRoomActivity.this);
        // A video chat pushed before the panel opened is drawn now, since onVideoChatStart has
        // already stored it in currentParty.
        if (currentParty != null && currentParty.getType() == FunObject.Party.PartyType.VIDEO_CHAT) {
            onVideoChatStart();
        }
        refreshLiveGroupViews();
    }


    /**
     * Example: three members give diffSize 5, so the adapter receives 3 real and 5 empty entries.
     * Holders still carry the data they were last bound with, so a different ucode means the slot
     * now shows another member and needs a full rebind, while the same member is rebound in place.
     * Finally the five padding slots are notified. With more than eight members no padding is
     * added.
     */
    private void refreshLiveGroupViews() {
        // The grid always shows 8 slots; empty entries fill the rest
        int diffSize = 8 - videoStatusList.size();
        List<VideoStatusData> placeHolderList = new ArrayList<>();
        placeHolderList.addAll(videoStatusList);
        for (int i = 0; i < diffSize; i++) {
            placeHolderList.add(new VideoStatusData());
        }
        liveAdapter.replaceItems(placeHolderList);
        for (int i = 0; i < videoStatusList.size(); i++) {
            VideoStatusData data = videoStatusList.get(i);
            IMLiveGroupAdapter.FunGroupLiveViewHolder holder = liveHolderAt(i);
            if (holder == null) {
                continue;
            }
            if (holder.videoData.getUcode() != data.getUcode()) {
                liveAdapter.notifyItemChanged(i);
            } else {
                Logger.debug("devuser at sign >>> resetVideoDatas()  不去刷新holder" + holder.videoData.isEnable() + ">>>>>>>=" + data.isEnable());
                liveAdapter.bindVideo(data, holder);
            }
        }
        liveAdapter.notifyItemRangeChanged(videoStatusList.size(), diffSize);

    }

    /**
     * The surface and its preview are set up only on the first call; later local entries share the
     * same SurfaceView.
     */
    private VideoStatusData createLocalVideoStatus(FunObject.PartyMember member) {
        AgoraEngineManager agoraEngineManager = AgoraEngineManager.getInstance();
        int localUid = CCApplication.getInstance2().getCurrentUser().getUcode();
        if (localSurfaceView == null) {
            localSurfaceView = agoraEngineManager.createSurfaceView(getBaseContext(), localUid);
            agoraEngineManager.previewVideo(localSurfaceView, localUid);
        }
        return new VideoStatusData(member, localSurfaceView);
    }

    /**
     * Reuses a surface passed in; otherwise creates one for the member's ucode, which
     * Integer.parseInt turns into the uid and which throws NumberFormatException when it is not
     * numeric.
     */
    private VideoStatusData createVideoStatus(FunObject.PartyMember member, SurfaceView surfaceView) {

        if (surfaceView == null) {
            surfaceView = AgoraEngineManager.getInstance().createSurfaceView(getBaseContext(), Integer.parseInt(member
                .getUcode()));
        }
        return new VideoStatusData(member, surfaceView);
    }

    /** The toolbar is back over the room: the status bar takes the screens' default look again. */
    private void refreshStatusBar() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    /**
     * Animates both live layouts between 0 and 300 dp over 300 ms. The last frame, equal to the
     * target, does the follow-up work: opening starts the call, while closing stops listening for
     * engine events, empties the grid and restores the top shortcuts for the owner.
     */
    private void animateLiveLayout(boolean show) {
        liveShowing = show;
        int range0 = show ? 0 : 300;
        int range1 = show ? 300 : 0;
        ValueAnimator animator = ValueAnimator.ofInt(dpToPx(range0), dpToPx(range1));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            int cur = (Integer) animation.getAnimatedValue();
            if (null != IMLiveLayout) {
                IMLiveLayout.getLayoutParams().height = cur;
                IMMainLiveLayout.getLayoutParams().height = cur;
                IMLiveLayout.requestLayout();
                if (cur == dpToPx(range1)) {
                    if (show) {
                        startLiveCall();
                    } else {
                        AgoraEngineManager.getInstance().removeEventListener(ImMessageRoomActivity.this);
                        liveAdapter.setItems(null);
                        imMessageTopLayout.setVisibility(isChatBoxOwner() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
        animator.start();
    }


    /**
     * Opens or closes the shared bottom panel to 200 dp over 200 ms. At the target the panel is
     * emptied and the emoji picker is inflated only when it opened. The flag is independent of
     * functionLayoutShown even though both use the same container.
     */
    @OnClick(R.id.im_message_func_layout_emoji_view)
    void startEmojiEvent() {

        int fromH = emojiLayoutShown ? dpToPx(200.0f) : 0;
        int toH = emojiLayoutShown ? 0 : dpToPx(200.0f);

        ValueAnimator emojiAnima = ValueAnimator.ofInt(fromH, toH);
        emojiAnima.setDuration(200);
        emojiAnima.addUpdateListener(animation -> {
            int cur = (Integer) animation.getAnimatedValue();
            if (null != imMessageFuncLayoutMoreLayout) {
                imMessageFuncLayoutMoreLayout.getLayoutParams().height = cur;
                imMessageFuncLayoutMoreLayout.requestLayout();
            }
            if (toH == cur) {
                emojiLayoutShown = !emojiLayoutShown;
                if (null != imMessageFuncLayoutMoreLayout) {
                    imMessageFuncLayoutMoreLayout.removeAllViews();
                }
                if (cur == dpToPx(200.0f)) {
                    inflateEmojiLayout();
                }
            }
        });

        emojiAnima.start();
    }

    /**
     * Same animation as the emoji panel, but at its target it also resets the more icon, and when
     * opening it fills the panel with the image and camera buttons.
     */
    @OnClick(R.id.im_message_func_layout_more_view)
    void showOrHideFuctionLayoutEvent() {
        Logger.debug("devuser at sign >>> startLayoutEvnet()  startLayoutEvnet");
        int from = functionLayoutShown ? dpToPx(200.0f) : 0;
        int range = functionLayoutShown ? 0 : dpToPx(200.0f);
        ValueAnimator animator = ValueAnimator.ofInt(from, range);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            int cur = (Integer) animation.getAnimatedValue();
            if (null != imMessageFuncLayoutMoreLayout) {
                imMessageFuncLayoutMoreLayout.getLayoutParams().height = cur;
                imMessageFuncLayoutMoreLayout.requestLayout();
            }
            if (range == cur) {
                functionLayoutShown = !functionLayoutShown;
                if (null != imMessageFuncLayoutMoreLayout) {
                    imMessageFuncLayoutMoreLayout.removeAllViews();
                    imMessageFuncLayoutMoreView.setImageResource(R.drawable.im_message_func_more_icon);
                }
                if (cur == dpToPx(200.0f)) {
                    inflateFunctionLayout();
                }
            }
        });

        animator.start();
    }

    /**
     * Request 1 (storage) opens the picker for up to nine images under result code 3013, and
     * request 2 (camera) opens capture. Request 4, for audio from onTouch, has no follow-up here,
     * so the hold-to-talk press has to be repeated after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(ImMessageRoomActivity.this)) {
            MediaPickerHelper.pickMultipleImages(this, 3013, 9, false);
        } else if (requestCode == 2 && PermissionUtils.checkCameraPermission(ImMessageRoomActivity.this)) {
            openVideoCapture();
        }
    }

    /**
     * The more icon switches to its close form while the panel is open. The image button picks or
     * asks for storage permission, the camera button captures or asks for camera permission, and
     * both collapse the panel.
     */
    private void inflateFunctionLayout() {
        if (imMessageFuncLayoutMoreLayout == null) {
            return;
        }
        imMessageFuncLayoutMoreView.setImageResource(R.drawable.im_message_func_closed_more_icon);
        View root = getLayoutInflater().inflate(R.layout.im_function_layout, imMessageFuncLayoutMoreLayout);
        root.findViewById(R.id.im_function_img).setOnClickListener(v -> {
            if (PermissionUtils.hasStoragePermission(this)) {
                MediaPickerHelper.pickMultipleImages(this, 3013, 9, false);
            } else {
                PermissionUtils.requestStoragePermission(ImMessageRoomActivity.this, 1);
            }
            showOrHideFuctionLayoutEvent();
        });
        root.findViewById(R.id.im_function_camera).setOnClickListener(v -> {
            showOrHideFuctionLayoutEvent();
            if (PermissionUtils.checkCameraPermission(this)) {
                openVideoCapture();
            } else {
                PermissionUtils.requestCameraPermission(ImMessageRoomActivity.this, 2);
            }
        });
    }

    private void inflateEmojiLayout() {
        if (imMessageFuncLayoutMoreLayout == null) {
            return;
        }
        // The emoji fragment is placed into chatbox_room_emoji_group, so that id must come from
        // the layout inflated here.
        getLayoutInflater().inflate(R.layout.im_emoji_layout, imMessageFuncLayoutMoreLayout);
        EmojiInputHelper emojiFragment = EmojiInputHelper.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.chatbox_room_emoji_group, emojiFragment).commit();

    }

    /**
     * The result returns to onActivityResult under code 3012.
     */
    void openVideoCapture() {
        Intent startActivityIntent = new Intent(this, MedaiCaptureActivity.class);
        startActivityForResult(startActivityIntent, 3012);
    }

    @OnClick(R.id.msg_viewstub_closed_view)
    void liveClosedEvent() {
        showLiveCloseDialog();
    }

    /**
     * The dialog is created once and reused. Its message depends on whether the user is
     * broadcasting and whether more than one member is listed. Confirming leaves the channel only
     * when broadcasting, then collapses the panel and brings the toolbar and status bar back.
     */
    private void showLiveCloseDialog() {
        if (quitDialog == null) {
            quitDialog = new FunCenterDialog(this);
        }
        boolean inChannel = AgoraEngineManager.getInstance().isBroadcasting();
        String content = inChannel ? videoStatusList.size() > 1 ?
            "还有人在线,\n确定要关闭语音视频聊天吗？" : "退出后,语音视频/聊天将关闭" : "是否退出语音/视频聊天";
        quitDialog.setOkText(R.string.confirm_quit);
        quitDialog.setTitle(content);
        quitDialog.setDescVisibility(View.GONE);
        quitDialog.setOkClickListener(v -> {
            quitDialog.cancel();
            if (inChannel) {
                leaveLiveChannel();
            }
            animateLiveLayout(false);
            commonToolbar.setVisibility(View.VISIBLE);
            refreshStatusBar();
        });

        quitDialog.setCancelClickListener(v -> {
            quitDialog.cancel();
        });

        quitDialog.show();
    }

    @OnClick(R.id.msg_viewstub_change_view)
    void liveChangeCameraEvent() {
        AgoraEngineManager.getInstance().switchCamera();
    }

    /**
     * Swaps the type icon along with the visible input, then inverts voiceInputMode for the next
     * tap.
     */
    @OnClick(R.id.im_message_func_layout_type_view)
    void msgTypeEvent() {
        if (voiceInputMode) {
            imMessageFuncLayoutTypeView.setImageResource(R.drawable.im_message_func_edit_icon);
            imMessageFuncLayoutEdittextView.setVisibility(View.GONE);
            imMessageFuncLayoutVoiceView.setVisibility(View.VISIBLE);
        } else {
            imMessageFuncLayoutEdittextView.setVisibility(View.VISIBLE);
            imMessageFuncLayoutVoiceView.setVisibility(View.GONE);
            imMessageFuncLayoutTypeView.setImageResource(R.drawable.im_message_func_voice_icon);
        }
        voiceInputMode = !voiceInputMode;
    }

    @OnClick(R.id.msg_viewstub_mute_view)
    void liveMuteEvent() {
        AgoraEngineManager agoraEngineManager = AgoraEngineManager.getInstance();
        if (micMuted) {
            agoraEngineManager.unmuteLocalAudio();
        } else {
            agoraEngineManager.muteLocalAudio();
        }
        micMuted = !micMuted;
        refreshLiveControls();
    }

    /**
     * The local camera is toggled and the new state is sent to the server without waiting for its
     * reply, so the icons follow the local state even if the request fails.
     */
    @OnClick(R.id.msg_viewstub_camera_view)
    void liveVideoEvent() {
        AgoraEngineManager agoraEngineManager = AgoraEngineManager.getInstance();
        if (cameraOn) {
            agoraEngineManager.disableVideo();
        } else {
            agoraEngineManager.enableVideo();
        }
        cameraOn = !cameraOn;
        sendVideoStatus(cameraOn);
        refreshLiveControls();
    }


    /**
     * The reply is read but not inspected; failures go only to the base observer's onFailure.
     */
    private void sendVideoStatus(boolean cameraOn) {
        addDisposable(PartyRequests.setPartyVideo(chatBoxId, cameraOn).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    SocketRsp rsp = (SocketRsp) value;

                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            }));
    }

    /**
     * A single button hangs up while broadcasting and joins otherwise; refreshLiveControls changes
     * its icon and label to match.
     */
    @OnClick(R.id.msg_viewstub_join_view)
    void livejoin2quitEvent() {
        if (AgoraEngineManager.getInstance().isBroadcasting()) {
            leaveLiveChannel();
        } else {
            joinLiveChannel();
        }
    }

    /**
     * The engine is toggled only after the server answers code 0; any other code shows the
     * server's message and keeps the current state.
     */
    private void leaveLiveChannel() {
        addDisposable(PartyRequests.exitVideoChat(chatBoxId).subscribeOn
            (Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    SocketRsp rsp = (SocketRsp) value;
                    FunParty.PartyOptRsp partyOptRsp = rsp.getRsp(FunParty.PartyOptRsp.class);
                    if (partyOptRsp.getCode() == 0) {
                        toggleLiveChannel();
                    } else {
                        ToastUtils.showText(partyOptRsp.getMsg());
                    }

                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            }));
    }

    private void joinLiveChannel() {

        // The owner starts the video chat and everyone else joins it; both replies are handled in
        // the same way.
        addDisposable((isChatBoxOwner() ? PartyRequests.startVideoChat(chatBoxId) : PartyRequests.joinVideoChat(chatBoxId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                @Override
                public void onSuccess(Object value) {
                    SocketRsp rsp = (SocketRsp) value;
                    FunParty.PartyOptRsp partyOptRsp = rsp.getRsp(FunParty.PartyOptRsp.class);
                    if (partyOptRsp.getCode() == 0) {
                        toggleLiveChannel();
                    } else {
                        ToastUtils.showText(partyOptRsp.getMsg());
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            }));
    }

    /**
     * When leaving, the local video surface is removed before broadcasting stops; when joining,
     * broadcasting simply starts. The controls are redrawn in both cases.
     */
    private void toggleLiveChannel() {
        AgoraEngineManager agoraEngineManager = AgoraEngineManager.getInstance();
        if (agoraEngineManager.isBroadcasting()) {
            int localUid = CCApplication.getInstance2().getCurrentUser().getUcode();
            agoraEngineManager.removeVideo(localSurfaceView, localUid);
            agoraEngineManager.stopBroadcast();
        } else {
            agoraEngineManager.startBroadcast();
        }
        refreshLiveControls();
    }


    /**
     * Outside the channel only the join control is shown. Inside it, mute and camera controls
     * appear, and the camera-switch button is shown only while the camera is on.
     */
    private void refreshLiveControls() {
        boolean inChannel = AgoraEngineManager.getInstance().isBroadcasting();
        if (!inChannel) {
            mLiveGroupJoinText.setText(R.string.join);
            mLiveGroupJoinView.setImageResource(R.drawable.live_join_icon);
            mLiveGroupMuteLayout.setVisibility(View.INVISIBLE);
            mLiveGroupVideoLayout.setVisibility(View.INVISIBLE);
        } else {
            mLiveGroupVideoLayout.setVisibility(View.VISIBLE);
            mLiveGroupMuteLayout.setVisibility(View.VISIBLE);
            mLiveGroupJoinView.setImageResource(R.drawable.live_quit_icon);
            mLiveGroupJoinText.setText(R.string.pick_off);
            mLiveGroupAudioView.setImageResource(micMuted ? R.drawable.mute_off_icon : R.drawable.mute_on_icon);
            mLiveGroupVideoView.setImageResource(cameraOn ? R.drawable.video_on_icon : R.drawable.video_off_icon);
            mLiveGroupChangedView.setVisibility(cameraOn ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Logger.debug("devuser at sign >>> onFirstRemoteVideoDecoded() uid = " + uid);
    }


    @Override
    public void onAudioVolumeIndication(HashMap<Integer, Integer> speakers) {
        // The work runs on the UI thread so videoStatusList and the grid's holders are read there.
        runOnUiThread(() -> {
            // For each member, the first speaker entry with a matching uid gives the volume, and
            // members without one get 0. Example: speakers {0: 50, 1234: 10} with local ucode 99
            // give the local slot 50, the 1234 slot 10, and every other slot 0.
            for (int i = 0; i < videoStatusList.size(); i++) {
                VideoStatusData data = videoStatusList.get(i);
                Iterator<Map.Entry<Integer, Integer>> iterator = speakers.entrySet().iterator();
                int result = 0;
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Integer> entry = iterator.next();
                    int k = entry.getKey();
                    // uid 0 stands for the local user
                    if (k == 0) {
                        k = CCApplication.getInstance2().getCurrentUser().getUcode();
                    }
                    if (k == data.getUcode()) {
                        result = entry.getValue();
                        break;
                    }
                }
                postVolumeUpdate(i, result);

            }
        });
    }

    /** The live grid's holder at a slot, or null while that slot is not laid out. */
    private IMLiveGroupAdapter.FunGroupLiveViewHolder liveHolderAt(int position) {
        View slotView = liveLayoutManager.findViewByPosition(position);
        return slotView == null ? null
                : (IMLiveGroupAdapter.FunGroupLiveViewHolder) mLiveGroupRecyclerView.getChildViewHolder(slotView);
    }

    /**
     * The update is dropped when the slot is not laid out; otherwise the adapter draws the level
     * on that holder.
     */
    private void postVolumeUpdate(final int index, final int speacker) {
        runOnUiThread(() -> {
            IMLiveGroupAdapter.FunGroupLiveViewHolder holder = liveHolderAt(index);
            if (holder == null) {
                return;
            }
            Logger.debug("devuser at sign >>> onAudioVolumeIndication()" + holder + " thread name = " + Thread.currentThread().getName());
            liveAdapter.updateVolume(holder, speacker);
        });
    }

    /**
     * Stops the message thread, stops receiving engine events, ends any recording countdown and
     * closes the quit dialog before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImMessageThread.getInstance().stopThread();
        AgoraEngineManager.getInstance().removeEventListener(ImMessageRoomActivity.this);
        AppUtils.disposeQuietly(countDownSubscription);
        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog.cancel();
            quitDialog = null;
        }
    }

    /**
     * Each call receives the whole list so far, not just the new page. Page 1 scrolls to the
     * newest message. For later pages, fewer than page*20 snaps (for example 35 on page 2, under
     * 40) scroll to the top; otherwise the view goes to position 20, where the previous first
     * message now sits below the 20 older ones.
     */
    @Override
    public void onLoaded(final List<Snap> snaps, int page) {
        chatAdapter.setSnaps(snaps);

        if (snaps != null && !snaps.isEmpty()) {
            if (page > 1) {
                if (snaps.size() < page * 20) {
                    scrollToPosition(0);
                } else {
                    scrollToPosition(20);
                }
            } else {
                scrollToPosition(snaps.size() - 1);
            }
        }
        if (refreshing) {
            refreshing = false;
            imMessageRefreshLayout.finishRefresh();
        }

    }

    /**
     * A target above the first visible row, or below the last, is brought in with
     * scrollToPosition. A visible target is scrolled up by its child's top so it sits at the top
     * edge. Example: first visible 5 and target 7 use child index 2.
     */
    private void scrollToPosition(int p) {
        LinearLayoutManager llm = (LinearLayoutManager) imMessageRecyclerView.getLayoutManager();
        int firstPos = llm.findFirstVisibleItemPosition();
        int lastPos = llm.findLastVisibleItemPosition();
        if (p <= firstPos) {
            imMessageRecyclerView.scrollToPosition(p);
        } else if (p <= lastPos) {
            int top = imMessageRecyclerView.getChildAt(p - firstPos).getTop();
            imMessageRecyclerView.scrollBy(0, top);
        } else {
            imMessageRecyclerView.scrollToPosition(p);
        }
    }

    /**
     * Any completed snap sync reloads this chat box's messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone snapSyncDone) {
        Logger.debug("devuser at sign >>> onEventMainThread()  snapSyncDone");
        ImMessageThread.getInstance().loadMessages(chatBoxId);
    }

    /**
     * Also reached after fetchChatBox stores a missing chat box; for groups it re-runs joinParty
     * as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone chatBoxSyncDone) {
        Logger.debug("devuser at sign >>> onEventMainThread()  chatBoxSyncDone");
        loadChatBox();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyExitEvent event) {
        Logger.debug("devuser at sign >>> onEventMainThread()  partyExitEvent");
        // Goes through the overridden finish, so guest cleanup and the exit request still happen.
        finish();
    }

    /**
     * Ignores pushes for other chat boxes. Status 1 dispatches on the party type, and party types
     * other than chat room and video chat change nothing. Any other status shows the
     * party-dissolved toast and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FunParty.PartyUpdatePSH party) {
        FunObject.Party gotParty = party.getParty();
        Logger.debug("devuser at sign >>> onEventMainThread()  partyUpdatePSH type= " + gotParty.getType());
        if (gotParty == null || gotParty.getChatboxId() != chatBoxId) return;
        currentParty = gotParty;
        if (currentParty != null) {
            if (currentParty.getStatus() == 1) {
                switch (currentParty.getType()) {
                    case CHAT_ROOM:
                        onPartyChatRoom();
                        break;
                    case VIDEO_CHAT:
                        onVideoChatStart();
                        break;
                }
            } else {
                ToastUtils.showRes(R.string.party_dissolved);
                finish();
            }
        }
    }

    /**
     * For the owner, switching to a plain chat room only empties the grid. For others, an open
     * panel drops out of the broadcast if needed and collapses, and then the tip banner is hidden.
     */
    private void onPartyChatRoom() {
        if (isChatBoxOwner()) {
            if (!videoStatusList.isEmpty()) {
                videoStatusList.clear();
                refreshLiveGroupViews();
            }
            return;
        } else {
            if (liveShowing) {
                if (AgoraEngineManager.getInstance().isBroadcasting()) {
                    toggleLiveChannel();
                    videoStatusList.clear();
                    liveAdapter.setItems(videoStatusList);
                }
                animateLiveLayout(false);
                commonToolbar.setVisibility(View.VISIBLE);
            }
        }
        imMessageTipsLayout.setVisibility(View.GONE);
    }

    /**
     * A member who is not the creator and has the panel closed sees a banner with the owner's name
     * and the member count. The list is then rebuilt: the user's own entry uses the local surface,
     * and another member keeps the surface of the holder at the same index when that holder
     * already shows them.
     */
    private void onVideoChatStart() {
        boolean isOwner = currentParty.getCreatorId() == CCApplication.getInstance2().getCurrentUser().getUid();
        if (!isOwner && !liveShowing) {
            imMessageTipsLayout.setVisibility(View.VISIBLE);
            User owner = chatBox.getChatBoxOwnUser();
            imMessageTipsLayoutTitle.setText(getString(R.string.im_message_on_voice_tips, owner != null ? owner.getNick_name() : "",
                currentParty.getVideoChatMembersCount()));
        }
        if (currentParty != null) {
            videoStatusList.clear();
            if (currentParty.getVideoChatMembersCount() > 0) {
                for (int i = 0; i < currentParty.getVideoChatMembersCount(); i++) {
                    FunObject.PartyMember member = currentParty.getVideoChatMembersList().get(i);
                    if (member.getUcode().equals("" + CCApplication.getInstance2().getCurrentUser().getUcode())) {
                        videoStatusList.add(createLocalVideoStatus(member));
                    } else {
                        IMLiveGroupAdapter.FunGroupLiveViewHolder holder = liveHolderAt(i);
                        // Reuse the surface already shown for this member
                        SurfaceView sv = holder != null && holder.videoData.getUcode() == Integer.parseInt(member.getUcode())
                            ? holder.surfaceView : null;
                        videoStatusList.add(createVideoStatus(member, sv));
                    }
                }
            }
            refreshLiveGroupViews();

        }
    }

    /**
     * Capture results (3012) carry a type: 1 sends the single file as an image message, 2 as a
     * video message. Picker results (3013) send only the first path for a video, otherwise all
     * selected paths as one image message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
           if(requestCode == 3012){
                if (resultCode == RESULT_OK) {
                    int type = data.getIntExtra("SELECTED_TYPE_PARAM", 0);
                    String filePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                    if (type == 1) {
                        List<String> imgs = new ArrayList<>();
                        imgs.add(filePath);
                        ImMessageThread.getInstance().sendImageMessage(new ImImageMessage(chatBoxId, imgs));
                    } else if (type == 2) {
                        ImMessageThread.getInstance().sendVideoMessage(new ImVideoMessage(chatBoxId, filePath));
                    }
                }
           } else if (requestCode == 3013 && data != null) {
               boolean isVideo = data.getBooleanExtra("select_result_video_selected", false);
               ArrayList<String> select = data.getStringArrayListExtra("select_result");
               if (isVideo) {
                   if (select != null && !select.isEmpty()) {
                       ImMessageThread.getInstance().sendVideoMessage(new ImVideoMessage(chatBoxId, select.get(0)));
                   }
               } else {
                   ImMessageThread.getInstance().sendImageMessage(new ImImageMessage(chatBoxId, select));
               }
           }

        }
    }

    /**
     * The labelled block lets the permission check and a move without a recording exit to return
     * false. Returning true on ACTION_DOWN keeps this listener receiving the MOVE and UP events of
     * the same gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.im_message_func_layout_voice_view) {
            check:
            {
                if (!PermissionUtils.checkAudioPermission(this)) {
                    PermissionUtils.requestAudioPermission(this, 4);
                    break check;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceTouchStartY = event.getY();
                        startVoiceRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.debug("devuser at sign >>> onTouch()  MotionEvent.ACTION_UP");
                        // The distance is |y| from where the press started. It decides in
                        // stopVoiceRecord whether the snap is sent or deleted.
                        voiceSlideDistance = (int) Math.abs(event.getY() - voiceTouchStartY);
                        stopVoiceRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!voiceRecorder.isRecording()) {
                            break check;
                        }
                        voiceSlideDistance = (int) Math.abs(event.getY() - voiceTouchStartY);
                        Logger.debug("devuser at sign >>> onTouch()  MotionEvent.ACTION_MOVE" + voiceSlideDistance);
                        // Sliding more than 100px away offers to cancel the recording
                        if (voiceSlideDistance > 100) {
                            showVoiceDialog(0);
                        } else {
                            showVoiceDialog(1);
                        }
                        break;
                }
                return true;
            }
        }
        return false;

    }

    /**
     * The dialog is created lazily. The button label reads press-up-to-send for every state except
     * 3, which restores press-and-speak. The states used are 0 when slid past 100 px, 1 while
     * recording, 2 when too short, 3 when stopped and 4 for the countdown.
     */
    private void showVoiceDialog(int state) {
        if (voiceDialog == null) {
            voiceDialog = new FunVoiceDialog(this);
        }
        imMessageFuncLayoutVoiceViewTitle.setText(R.string.press_up_send);
        if (state == 3) {
            imMessageFuncLayoutVoiceViewTitle.setText(R.string.press_and_sound);
        }
        voiceDialog.updateState(state);

    }

    /**
     * Buckets the amplitude in 20 dB steps. Example: 45 dB falls under 60 and picks
     * voice_volume_3, while 80 or more picks voice_volume_5.
     */
    public int getVolumeIconRes() {
        if (voiceRecorder != null) {
            int db = voiceRecorder.getAmplitudeDb();
            Logger.debug("devuser at sign >>> getVolmeImageResource()" + db);
            int id;
            if (db < 20) {
                id = R.drawable.voice_volume_1;
            } else if (db < 40) {
                id = R.drawable.voice_volume_2;
            } else if (db < 60) {
                id = R.drawable.voice_volume_3;
            } else if (db < 80) {
                id = R.drawable.voice_volume_4;
            } else {
                id = R.drawable.voice_volume_5;
            }
            volumeIconRes = id;
        }
        return volumeIconRes;
    }


    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // This code point stands for the delete key of the emoji panel
        if (emojicon.getEmoji().equals(Emojicon.fromCodePoint(129742).getEmoji())) {
            EmojiInputHelper.backspace(imMessageFuncLayoutEdittextView);
        } else {
            EmojiInputHelper.input(imMessageFuncLayoutEdittextView, emojicon);
        }
    }

    /**
     * Sends the typed text and toggles the emoji panel, so an open panel closes after sending.
     */
    @Override
    public void onEmojiconSendClicked(View view) {
        sendTextMessage();
        startEmojiEvent();
    }

    /**
     * Passes an already built snap to the message thread.
     */
    public void sendSnap(Snap snap) {
        ImMessageThread.getInstance().sendSnap(snap);
    }

    /**
     * Runs after super.finish. A guest's snaps for this chat box are deleted, and the chat box row
     * too when the user is not a member. Any playing voice is released, the server is told the
     * user left, and the unread counters are told to refresh.
     */
    @Override
    public void finish() {
        super.finish();
        if(isGuest){
            ArrayList<Long> chatBoxIds = new ArrayList<>();
            chatBoxIds.add(chatBoxId);
            FunDatabaseManager.getInstance().deleteSnapsByChatBoxIds(chatBoxIds);
            ChatBox chatBox = (ChatBox) FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(chatBoxId);
            if(chatBox != null && !chatBox.isJoined(CCApplication.getInstance2().getCurrentUser())) {
                FunDatabaseManager.getInstance().getSession().getChatBoxDao().delete(chatBox);
            }
        }
        if (chatAdapter != null && chatAdapter.voicePlayer != null) {
            if (chatAdapter.voicePlayer.isPlaying()) {
                chatAdapter.voicePlayer.release();
            }
        }

        ImMessageThread.getInstance().sendExitChatbox(chatBoxId);
        FunDatabaseManager.getInstance().increaseUnread(chatBoxId, 0);
        CCApplication.getEventBus().post(new SnapUnReadCountChange());
    }


    /**
     * Required by AgoraEventListener; membership changes reach the grid through PartyUpdatePSH
     * pushes instead.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

}
