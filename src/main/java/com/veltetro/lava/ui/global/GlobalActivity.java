/*
 * Hosts one space at a time: a left drawer with the space header, its channel list and a footer
 * strip of the user's spaces; a right drawer with the open channel's paged member list; and a main
 * area whose fragment depends on the channel type. onCreate loads a space list first when none is
 * current, then builds the views and opens the current channel. Later changes arrive as EventBus
 * events, and most of them end in refreshSpaceState. The member loaders share memberPage and
 * selectedRoleId, and a page value of zero or less stops any further request.
 */
package com.veltetro.lava.ui.global;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.VideoPlayActivity;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.dlg.FunChannelDialog;
import com.veltetro.lava.base.dlg.FunGlobalMemberCenterDialog;
import com.veltetro.lava.base.view.GreedySwipeMenuRecyclerView;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceBadger;
import com.veltetro.lava.data.SpaceBadgers;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.SpacePosition;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.ChannelDeleteSync;
import com.veltetro.lava.data.event.ChannelDetailSync;
import com.veltetro.lava.data.event.CurrentSapceChanged;
import com.veltetro.lava.data.event.GlobalDrawerOpened;
import com.veltetro.lava.data.event.ShareFeed;
import com.veltetro.lava.data.event.SnapUnReadCountChange;
import com.veltetro.lava.data.event.SpaceModifySync;
import com.veltetro.lava.data.event.SpaceQuitSync;
import com.veltetro.lava.data.event.SpacesListChange;
import com.veltetro.lava.data.event.StarChange;
import com.veltetro.lava.data.event.UpdateSpaceBadgers;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.data.rsp.SpaceListParams;
import com.veltetro.lava.data.rsp.SpaceRoleParams;
import com.veltetro.lava.socket.model.ActivityNotifyEvent;
import com.veltetro.lava.socket.model.ChatBoxSyncDone;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.lava.socket.model.SocketAuthSucess;
import com.veltetro.lava.ui.im.ImMessageThread;
import com.veltetro.lava.ui.chat.SnapChatFragment;
import com.veltetro.lava.ui.circle.widget.view.SpaceItemDecoration;
import com.veltetro.lava.ui.feed.FeedChannelFragment;
import com.veltetro.lava.ui.global.adapter.GlobalMembersAdapter;
import com.veltetro.lava.ui.global.adapter.LeftMenuAdapter;
import com.veltetro.lava.ui.global.adapter.LeftMenuFootAdapter;
import com.veltetro.lava.ui.im.ChannelSettingActivity;
import com.veltetro.lava.ui.login.InviteCodeActivity;
import com.veltetro.lava.ui.profile.MyProfileActivity;
import com.veltetro.lava.ui.task.TaskFragment;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.google.gson.Gson;
import com.microquation.linkedme.android.LinkedME;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
/**
 * Calls addDisposable, showLoading, hideLoading, showEmptyView, showNotifyItem, shareThirdInfo,
 * addFragment, removeFragment, dpToPx, playerTookBack, initShareHelper and reads foreground
 * without defining them here, so they all come from VideoPlayActivity or its supertypes.
 */
public class GlobalActivity extends VideoPlayActivity {
    @BindView(R.id.common_toolbar_main)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_left_main)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_menu_main)
    ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar_menu2)
    ImageView commonToolbarMenu2;

    @BindView(R.id.common_toolbar_right_text_main)
    TextView commonToolbarRightText;

    @BindView(R.id.common_toolbar_title_main)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_left_text_main)
    TextView commonToolbarLeftText;

    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;

    @BindView(R.id.filtrate_layout)
    LinearLayout filtrateLayout;

    @BindView(R.id.leftmenu_notifications)
    IconTextBtn leftmenuNotifications;
    @BindView(R.id.leftmenu_notifications_unread)
    ImageView leftmenuNotificationsUnread;

    @BindView(R.id.leftmenu_headlayout)
    RelativeLayout leftmenuHeadlayout;
    @BindView(R.id.leftmenu_headimg)
    FCHeadImageView leftmenuHeadimg;
    @BindView(R.id.leftmenu_title)
    TextView leftmenuTitle;
    @BindView(R.id.leftmenu_recyclerview)
    RecyclerView leftmenuRecyclerview;
    @BindView(R.id.leftmenu_background)
    FCImageView leftmenuBackground;
    /**
     * Null until initViews runs, so loadSpaces tests it to choose between building the views and
     * refreshing them.
     */
    LeftMenuAdapter leftMenuAdapter;

    @BindView(R.id.members_div_line)
    View membersDivLine;

    /**
     * Holds the channel's members, filled by loadMembers, loadMembersByRole or loadSearchMembers;
     * the refresh layout around it drives load-more.
     */
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    private GlobalMembersAdapter membersAdapter;

    @BindView(R.id.leftmenu_footlayout_more)
    ImageView leftmenuFootlayoutMore;
    @BindView(R.id.leftmenu_footlayout)
    RelativeLayout leftmenuFootlayout;
    /**
     * Expanded footer view: a three-column grid with long-press drag reordering, shown once the
     * footer animates open to 300dp.
     */
    @BindView(R.id.leftmenu_footlayout_recyclerview)
    SwipeMenuRecyclerView leftmenuFootlayoutRecyclerview;
    /**
     * Collapsed footer view: a horizontal strip. It shares leftMenuFootAdapter with the grid, so
     * both always show the same list of spaces.
     */
    @BindView(R.id.leftmenu_footlayout_recyclerview2)
    GreedySwipeMenuRecyclerView leftmenuFootlayoutRecyclerview2;
    LeftMenuFootAdapter leftMenuFootAdapter;

    @BindView(R.id.leftmenu_msg)
    ImageView leftmenuMsg;

    @BindView(R.id.leftmenu_user)
    FCHeadImageView leftmenuUser;

    /**
     * The fragment now in host_container; switchMainFragment removes it before it adds the next
     * one.
     */
    BaseFragment mainFragment;

    @BindView(R.id.bidirsliding_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.left_menu)
    RelativeLayout leftMenu;
    @BindView(R.id.right_menu)
    RelativeLayout rightMenu;
    @BindView(R.id.content)
    LinearLayout content;

    @BindView(R.id.host_container)
    FrameLayout hostContainer;

    @BindView(R.id.host_content)
    RelativeLayout hostContent;

    @BindView(R.id.leftmenu_footlayout_arrow)
    ImageView leftmenuFootlayoutArrow;

    @BindView(R.id.leftmenu_footlayout_constraintlayout)
    LinearLayout leftmenuFootlayoutConstraintlayout;

    @BindView(R.id.leftmenu_invited)
    IconTextBtn leftmenuInvited;

    @BindView(R.id.leftmenu_setting)
    IconTextBtn leftmenuSetting;
    @BindView(R.id.leftmenu_tips)
    TextView leftmenuTips;

    @BindView(R.id.members_edittext)
    XEditText membersEdittext;

    @BindView(R.id.member_head_layout)
    ConstraintLayout memberHeadLayout;
    @BindView(R.id.member_count)
    TextView memberCount;
    @BindView(R.id.member_all)
    TextView memberAll;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;

    /**
     * Next page number to request, starting at 1. It is zero until a drawer opens and -1 after the
     * last page, and each loader returns without a request when it is zero or less.
     */
    private int memberPage = 0;
    /**
     * Total taken from the last all-members response; loadRoles uses it as the member count of the
     * "all" role it adds.
     */
    private int totalMemberCount;
    /**
     * Selects what load-more fetches: -100 after a search, a role id above zero after a role pick,
     * -1 (set by loadMembers) for all members.
     */
    private long selectedRoleId;

    private FunGlobalMemberCenterDialog memberCenterDialog;
    private FunCenterDialog kickDialog;

    /**
     * Channel whose members and roles the right drawer lists. openChatChannel and openFeedChannel
     * set it; openTaskChannel leaves it unchanged.
     */
    private long selectedChannelId;
    private ActionSheetDialog actionSheet;
    private FunChannelDialog channelDialog;
    /**
     * A local copy of the application's current space, read again on StarChange,
     * CurrentSapceChanged and SpaceModifySync. Most view updates read it and need it non-null.
     */
    private Space currentSpace;        // 当前星球

    private LinearLayoutManager footLayoutManager;

    /**
     * Created on the first expand and reused after that, as is the decoration below.
     */
    private GridLayoutManager gridLayoutManager;
    private SpaceItemDecoration spaceDecoration;

    /**
     * Set when a notifications intent names another space; the next StarChange opens notifications
     * and clears it.
     */
    private boolean pendingOpenNotifications;

    /**
     * Compared with a requested channel by fragment type and getPageId, so the channel already
     * shown is refreshed rather than rebuilt.
     */
    private BaseFragment currentFragment;
    // Disabled while the space list loads after a start with no current space.
    private View loadingGuard;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.init(this);
        setContentView(R.layout.activity_global);
        // Must be set before loadSpaceIfMissing, which disables it when there is no current space.
        loadingGuard = drawerLayout;
        // Join first, then read the current space.
        CCApplication.getInstance2().joinCircle();
        loadSpaceIfMissing();
        // Read again because loadSpaceIfMissing only starts an async request. With no space this
        // stays null here, and the loadSpaces response fills it in and builds the views later.
        currentSpace = CCApplication.getInstance2().getCurrentSpace();
        if (currentSpace == null) {
            // Without a space there are no views to work on, so the launch intent's action is not
            // handled for this start.
            return;
        }
        initViews();
        // The activity opens with the left drawer shown.
        showLeftEvent();
        LinkedME.getInstance().setImmediate(true);
        // The channel initViews shows is added first, so the intent's channel finds and replaces it.
        getSupportFragmentManager().executePendingTransactions();
        handleIntentAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each intent delivered to the running activity goes through the same action handling as
        // the launch intent.
        super.onNewIntent(intent);
        handleIntentAction(intent);
    }

    private void loadSpaceIfMissing() {
        // Does nothing when a current space exists; otherwise it shows loading, disables the
        // drawer and fetches the list.
        Space space = CCApplication.getInstance2().getCurrentSpace();
        if (space == null) {
            showLoading();
            // loadingGuard is turned back on only on a non-failed response in loadSpaces. A failed
            // load leaves it off; the loading view goes either way.
            loadingGuard.setEnabled(false);
            loadSpaces();
        }
    }

    private void loadSpaces() {
        // The first space in the response becomes current. An empty list finishes this activity
        // and opens the invite-code screen instead.
        addDisposable(CCApplication.getInstance2().getLavaApi().listSpaces().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceListParams>>() {

                    @Override
                    public void onResult(CommonRsp<SpaceListParams> rsp) {
                        if (!isFailed(rsp)) {
                            List<Space> spaces = rsp.getData().getSpaces();
                            if (AppUtils.isNotEmpty(spaces)) {
                                currentSpace = spaces.get(0);
                                CCApplication.getInstance2().setCurrentSpace(currentSpace);
                                // The views are built only once; later loads, such as after
                                // SpaceQuitSync, refresh the existing views.
                                if (leftMenuAdapter == null) {
                                    initViews();
                                } else {
                                    refreshSpaceState();
                                }
                            } else {
                                // The activity finishes before the invite screen starts, so back
                                // from that screen does not return here.
                                finish();
                                Intent inviteIntent = new Intent(GlobalActivity.this, InviteCodeActivity.class);
                                startActivity(inviteIntent);
                            }

                            if (loadingGuard != null) {
                                loadingGuard.setEnabled(true);
                                hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs on success and on failure alike, so the loading view never stays
                        // up.
                        hideLoading();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is read again on every resume.
        refreshPrivateUnread();
        // Badges are fetched again each time the activity resumes, once the socket has signed in
        // (before that the request would fail; the sign-in below fetches them).
        if (CCApplication.getInstance2().isSpecialMode()) {
            addDisposable(CCApplication.getInstance2().fetchSpaceBadgers());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone event) {
        // This and the next two handlers all recount unread private messages.
        refreshPrivateUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone event) {
        refreshPrivateUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnReadCountChange event) {
        refreshPrivateUnread();
    }

    private void refreshPrivateUnread() {
        Log.i("GlobalActivity", "refreshPrivateUnread");
        // The count is read on the io scheduler and shown on the main thread. An error is
        // swallowed, and the badge keeps its last value.
        addDisposable(ImMessageThread.SnapFactory.getUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver(){

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so each emitted value is cast to Integer.
                        showUnreadCount((Integer) o);
                    }

                    // Example: 0 hides the badge and clears its text, 42 shows "42", and 150 shows
                    // the over-ninety-nine string resource.
                    public void showUnreadCount(Integer unreadCount) {
                        if (unreadCount > 0) {
                            leftmenuTips.setVisibility(View.VISIBLE);
                            if (unreadCount > 99) {
                                leftmenuTips.setText(R.string.number_over_ninety_nine);
                            } else {
                                leftmenuTips.setText(String.valueOf(unreadCount));
                            }
                        } else {
                            leftmenuTips.setVisibility(View.GONE);
                            leftmenuTips.setText("");
                        }
                    }
                }));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSpaceBadgers event) {
        SpaceBadgers spaceBadgers = CCApplication.getInstance2().getSpaceBadgersData();
        // Ignored until the footer adapter exists and a space is current, so a badge update that
        // arrives early is dropped.
        if (spaceBadgers == null || leftMenuFootAdapter == null
                || CCApplication.getInstance2().getCurrentSpace() == null) {
            return;
        }
        // Every space's badges go to the footer first, even when the current space has no entry.
        leftMenuFootAdapter.setBadges(spaceBadgers.getSpaceBadgers());
        SpaceBadger spaceBadger = spaceBadgers.getSpaceBadger(CCApplication.getInstance2().getCurrentSpace().getId());
        // With no entry for the current space, the notifications dot and the channel badges keep
        // their previous state.
        if (spaceBadger == null) {
            return;
        }
        if (spaceBadger.getHasNewActivity()) {
            leftmenuNotificationsUnread.setVisibility(View.VISIBLE);
        } else {
            leftmenuNotificationsUnread.setVisibility(View.GONE);
        }

        // Per-channel badges for the current space go to the channel list.
        leftMenuAdapter.setBadgers(spaceBadger.getChannelBadgers());
    }

    private void initViews() {
        // Order matters: initMembersList sets a default drawer background, and updateSpaceHeader
        // after it replaces that with the space's own background.
        commonToolbarLeft.setVisibility(View.VISIBLE);
        commonToolbarTitle.setText("星球");
        initLeftMenus();
        initMembersList();
        updateSpaceHeader();
        updateChannelView();
        updateInviteVisibility();
        leftmenuNotifications.setOnClickListener(view -> onNotificationsClick(view));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Moves the main content along with the drawer edge. The left drawer pushes it
                // right, starting at the drawer's right edge; the right drawer pushes it left,
                // ending at the drawer's left edge; width and height come from the default
                // display.
                Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                if (drawerView.getId() == R.id.left_menu) {
                    content.layout(leftMenu.getRight(), 0,
                            leftMenu.getRight() + display.getWidth(), display.getHeight());
                }
                if (drawerView.getId() == R.id.right_menu) {
                    content.layout(rightMenu.getLeft() - display.getWidth(), 0,
                            rightMenu.getLeft(), display.getHeight());
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While one drawer is open the other is locked closed, so only one can be open at
                // a time.
                if (drawerView.getId() == R.id.left_menu) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightMenu);
                    // As on resume: only once the socket has signed in (its sign-in fetches them).
                    if (CCApplication.getInstance2().isSpecialMode()) {
                        addDisposable(CCApplication.getInstance2().fetchSpaceBadgers());
                    }
                } else if (drawerView.getId() == R.id.right_menu) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftMenu);
                }

                // Any drawer opening restarts the all-members list at page 1, and loadMembers also
                // resets selectedRoleId to -1.
                CCApplication.getEventBus().post(new GlobalDrawerOpened());
                memberPage = 1;
                loadMembers();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the member drawer unlocks the left one and hides the keyboard. Clearing
                // a non-empty search fires searchEditEvent, which reloads all members; an empty
                // field is left alone to avoid a second load.
                if (drawerView.getId() == R.id.right_menu) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftMenu);
                    ToastUtils.hideKeyboard(GlobalActivity.this, membersEdittext);
                    if (!TextUtils.isEmpty(membersEdittext.getText().toString())) {
                        membersEdittext.setText("");
                    }
                } else if (drawerView.getId() == R.id.left_menu) {
                    // 任务频道不开放成员列表
                    if (currentSpace.getCurrentChannel().getType() != 4) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightMenu);
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The member drawer starts locked. openChatChannel unlocks it, as does closing the left
        // drawer while the current channel is not type 4.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightMenu);

        membersEdittext.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        leftmenuMsg.setOnClickListener(view -> onMsgClick(view));
    }

    private void onNotificationsClick(View view) {
        ActivityNavigator.openUserMessage(this);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed. An empty or blank keyword is still consumed but
        // starts no search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = membersEdittext.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // -100 marks search mode, so load-more continues the search instead of the full
                // list.
                selectedRoleId = -100;
                memberPage = 1;
                ToastUtils.hideKeyboard(GlobalActivity.this, membersEdittext);
                searchMembers();
                // Hides the count and role-filter header while results are shown; resetMemberList
                // shows it again.
                memberHeadLayout.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    private void onMsgClick(View view) {
        ActivityNavigator.openPrivateChatList(this);
    }

    private void updateInviteVisibility() {
        // Hides the invite entry when the mask from getPermission(0) fails hasFlag80. Nothing in
        // this class shows it again later.
        if (!BitMaskUtils.hasFlag80(CCApplication.getInstance2().getPermission(0))) {
            leftmenuInvited.setVisibility(View.GONE);
        }
    }

    private void updateChannelView() {
        // Opens the space's current channel by type: 1 chat, 3 feed, 4 task. Any other type leaves
        // the main area as it was. Unlike openChannel, this does not save the channel to
        // PrefsHelper.
        Channel currentChannel = currentSpace.getCurrentChannel();

        switch (currentChannel.getType()) {
            case 1:
                openChatChannel(currentChannel);
                break;
            case 3:
                openFeedChannel(currentChannel);
                break;
            case 4:
                openTaskChannel(currentChannel);
                break;
        }
    }

    private void updateSpaceHeader() {
        // With an empty cover URL the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(currentSpace.getCover_url()))
            PictureHelper.displayThumbnail(currentSpace.getCover_url(), leftmenuHeadimg, dpToPx(70), dpToPx(70));

        // Replaced on each refresh; the listener reads currentSpace when clicked, not when set.
        leftmenuHeadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSpace != null) {
                    AppUtils.browserImg(GlobalActivity.this, currentSpace.getCover_url());
                }
            }
        });
        String avatar = CCApplication.getInstance2().getCurrentUser().getAvatar_url();
        if (!TextUtils.isEmpty(avatar)) {
            PictureHelper.displayThumbnail(avatar, leftmenuUser, dpToPx(30), dpToPx(30));
        }
        // A space with no background URL falls back to the bundled menu background.
        if (!TextUtils.isEmpty(currentSpace.getBackground_url())) {
            PictureHelper.display(currentSpace.getBackground_url(), leftmenuBackground);
        } else {
            PictureHelper.displayResource(R.drawable.space_menu_bg, leftmenuBackground);
        }
        leftmenuTitle.setText(currentSpace.getName());
    }

    private void initLeftMenus() {
        initChannelList();
        initFootList();
    }


    private void initMembersList() {
        // Overwritten by updateSpaceHeader, which initViews calls right after this.
        PictureHelper.displayResource(R.drawable.leftmenu_background, leftmenuBackground);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerview.setLayoutManager(layoutManager);
        membersAdapter = new GlobalMembersAdapter(this);
        membersAdapter.setItemClickListener((action, data) -> onMemberClicked(action, data));
        membersRecyclerview.setAdapter(membersAdapter);
        // Load-more does not always fetch all members; onMembersLoadMore picks the loader from
        // selectedRoleId.
        membersRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onMembersLoadMore());
    }

    /** The next page (memberPage) of the list shown: search results, a role's members, or all. */
    private void onMembersLoadMore() {
        // Any value other than -100 or a positive role id, including 0 and -1, falls through to
        // all members.
        if (selectedRoleId == -100) {
            loadSearchMembers();
        } else if (selectedRoleId > 0) {
            loadMembersByRole();
        } else {
            loadMembers();
        }
    }


    private void onMemberClicked(int action, Object data) {
        // The action code is ignored; any click on a member opens that user's profile.
        if (data instanceof SpaceMember) {
            ActivityNavigator.openUserProfile(this, ((SpaceMember) data).getUser());
        }
    }

    private void initChannelList() {
        leftmenuRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        leftMenuAdapter = new LeftMenuAdapter(this);
        leftmenuRecyclerview.setAdapter(leftMenuAdapter);
        leftMenuAdapter.setItemClickListener((action, data) -> onChannelClicked(action, data));
        // Shows the channel list of the space that is current when the views are built;
        // refreshSpaceState replaces it later.
        leftMenuAdapter.setChannels(currentSpace.getChannels());
    }

    private void onChannelClicked(int action, Object data) {
        if (data instanceof Channel) {
            Channel channel = (Channel) data;
            // Channels whose permission mask fails hasFlag80000 are refused with a notice, and the
            // drawer stays open.
            if (!BitMaskUtils.hasFlag80000(CCApplication.getInstance2().getPermission(channel.getId()))) {
                showNotifyItem(R.drawable.emoji_laugh_and_sweat, getString(R.string.channel_no_enter_permission));
                return;
            }
            // Both toolbar menus are hidden first; each open method shows only those its channel
            // type needs, and an unknown type leaves both hidden.
            commonToolbarMenu.setVisibility(View.GONE);
            commonToolbarMenu2.setVisibility(View.GONE);

            openChannel(channel);
            // Closing the drawer waits for the next pre-draw, after the new fragment has been
            // added. The listener removes itself so it runs once, and returning false cancels that
            // single drawing pass.
            drawerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    drawerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    drawerLayout.closeDrawer(GravityCompat.START, true);
                    return false;
                }
            });

        }
    }

    private void openChannel(Channel channel) {
        // Records the channel as current for the space first; ChannelDetailSync later compares
        // against this saved id.
        PrefsHelper.saveCurrentChannel(CCApplication.getInstance2().getCurrentSpaceId(), channel.getId());
        switch (channel.getType()) {
            case 1:
                openChatChannel(channel);
                break;
            case 3:
                openFeedChannel(channel);
                break;
            case 4:
                openTaskChannel(channel);
                break;
        }
    }

    void openChannelSettings(long channelId) {
        Intent intent = new Intent(this, ChannelSettingActivity.class);
        // The settings screen gets the channel id through this extra.
        intent.putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", channelId);
        startActivity(intent);
    }

    private void openChatChannel(Channel channel) {
        long spaceId = CCApplication.getInstance2().getCurrentSpaceId();
        long channelId = channel.getId();

        // Space and channel ids must both be positive; otherwise nothing changes.
        if (spaceId > 0 && channelId > 0) {
            selectedChannelId = channelId;
            commonToolbarTitle.setText(ToastUtils.formatName(channel.getName()));
            commonToolbarMenu.setImageResource(R.drawable.ic_channel_member);
            commonToolbarMenu.setVisibility(View.VISIBLE);
            commonToolbarMenu2.setImageResource(R.drawable.ic_channel_setting);
            commonToolbarMenu2.setVisibility(View.VISIBLE);

            commonToolbarMenu.setOnClickListener(view -> onRightMenuClick(view));
            // The settings button captures this channel's id, not the selectedChannelId field.
            commonToolbarMenu2.setOnClickListener(view -> onChannelSettingById(channelId, view));

            // Chat channels allow the member drawer.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightMenu);

            // If the same chat channel is already shown, it is refreshed in place and no new
            // fragment is created.
            if (currentFragment != null && currentFragment instanceof SnapChatFragment
                    && currentFragment.getPageId() == channelId) {
                currentFragment.refresh();
                return;
            }
            currentFragment = SnapChatFragment.newInstance(spaceId, channelId);
            switchMainFragment(currentFragment);
        }
    }

    private void onRightMenuClick(View view) {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void onChannelSettingById(long channelId, View view) {
        openChannelSettings(channelId);
    }

    private void refreshSpaceState() {
        // Needs currentSpace non-null. The badge handler is called directly so the new space's
        // channel badges show without waiting for another event.
        updateSpaceHeader();
        updateChannelView();
        if (leftMenuAdapter != null) {
            leftMenuAdapter.setChannels(currentSpace.getChannels());
            onEventMainThread(new UpdateSpaceBadgers());
        }
        updateSpaceList();
    }

    private void initFootList() {
        // The footer starts collapsed as a horizontal strip.
        footLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        leftmenuFootlayoutRecyclerview2.setLayoutManager(footLayoutManager);
        leftMenuFootAdapter = new LeftMenuFootAdapter(this);
        leftMenuFootAdapter.setItemClickListener((action, data) -> onSpaceClicked(action, data));
        leftmenuFootlayoutRecyclerview2.setAdapter(leftMenuFootAdapter);
        // The same adapter instance also backs the grid, so list changes show in both.
        leftmenuFootlayoutRecyclerview.setAdapter(leftMenuFootAdapter);
        updateSpaceList();
    }

    private void onSpaceClicked(int action, Object data) {
        if (data instanceof Space) {
            Space space = (Space) data;
            // 添加星球的入口
            if (space.getShowType() == 2) {
                showAddActionSheet();
                // Picking the add entry from the expanded grid also collapses the grid.
                if (leftMenuFootAdapter.getShowHeader()) {
                    showMoreLayout();
                }
            } else {
                // Only the application's current space changes here; this activity's currentSpace
                // field changes when the matching event arrives.
                CCApplication.getInstance2().setCurrentSpace(space);
                scrollFootToCurrentSpace();
            }
        }
    }

    private void updateSpaceList() {
        // A null list asks the application to fetch spaces and leaves the footer unchanged.
        // Example: with 6 items the more button shows; with 5 it hides.
        List<Space> mySpaces = CCApplication.getInstance2().getSpaces2();
        if (mySpaces != null) {
            if (leftMenuFootAdapter == null) return;
            leftMenuFootAdapter.setSpaces(mySpaces);
            if (leftMenuFootAdapter.getItemCount() > 5) {
                leftmenuFootlayoutMore.setVisibility(View.VISIBLE);
                leftmenuFootlayoutMore.setImageResource(R.drawable.leftmenu_foot_more_icon);
            } else {
                leftmenuFootlayoutMore.setVisibility(View.GONE);
            }
            scrollFootToCurrentSpace();
        } else {
            CCApplication.getInstance2().fetchSpaces();
        }
    }

    @OnClick(R.id.common_toolbar_left_main)
    void showLeftEvent() {
        // Also used by onCreate and ChannelDeleteSync to show the left drawer.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @OnClick({R.id.leftmenu_footlayout_more, R.id.leftmenu_footlayout_arrow})
    public void showMoreLayout() {
        // 执行动画
        leftmenuFootlayoutRecyclerview.setVisibility(View.INVISIBLE);
        leftmenuFootlayoutMore.setVisibility(View.INVISIBLE);
        leftmenuFootlayoutArrow.setVisibility(View.GONE);

        // A height of exactly 55dp counts as collapsed and animates 55dp to 300dp. Any other
        // height counts as expanded and animates to 55dp over 200 ms.
        int currentHeight = leftmenuFootlayout.getLayoutParams().height;
        Logger.debug("ygzhang at sign >>> showMoreLayout()" + currentHeight);
        int start = currentHeight == dpToPx(55) ? dpToPx(55) : dpToPx(300);
        int end = currentHeight == dpToPx(55) ? dpToPx(300) : dpToPx(55);
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(animation -> onFootAnimationUpdate(va, end, animation));
        va.setDuration(200);
        va.start();
    }

    private void onFootAnimationUpdate(ValueAnimator va, int end, ValueAnimator animation) {
        // Each frame writes the animated height into the footer's layout params and requests a
        // layout.
        int currentValue = (Integer) va.getAnimatedValue();
        ViewGroup.LayoutParams params = this.leftmenuFootlayout.getLayoutParams();
        params.height = currentValue;
        this.leftmenuFootlayout.requestLayout();
        // Final state is chosen on the last value only. Example: end equal to dpToPx(300) calls
        // setFootExpanded(true), any other end calls it with false.
        if (currentValue == end) {
            boolean shouldExpanded = end == dpToPx(300);
            setFootExpanded(shouldExpanded);
        }
    }

    private void setFootExpanded(boolean expanded) {
        // Returns at once if the footer adapter was never created.
        if (leftMenuFootAdapter == null) return;
        if (expanded) {
            leftmenuFootlayoutRecyclerview.setVisibility(View.VISIBLE);
            leftmenuFootlayoutRecyclerview2.setVisibility(View.GONE);
            leftmenuFootlayoutMore.setVisibility(View.GONE);
            leftmenuFootlayoutArrow.setVisibility(View.VISIBLE);
            if (gridLayoutManager == null) {
                gridLayoutManager = new GridLayoutManager(this, 3);
            }
            if (spaceDecoration == null) {
                // The 7dp, three-column decoration is made once, then removed before each add, so
                // the grid never holds it twice.
                spaceDecoration = new SpaceItemDecoration(dpToPx(7), 3);
            } else {
                leftmenuFootlayoutRecyclerview.removeItemDecoration(spaceDecoration);
            }
            leftmenuFootlayoutRecyclerview.addItemDecoration(spaceDecoration);
            leftmenuFootlayoutRecyclerview.setLayoutManager(gridLayoutManager);

            // Dragging is turned on only in the grid; its move listener reorders spaces and sends
            // the new order.
            leftmenuFootlayoutRecyclerview.setOnItemMoveListener(createItemMoveListener());
            leftmenuFootlayoutRecyclerview.setLongPressDragEnabled(true);

        } else {
            leftmenuFootlayoutRecyclerview2.setVisibility(View.VISIBLE);
            leftmenuFootlayoutRecyclerview.setVisibility(View.GONE);
            // In the strip the more button returns only when more than 5 items exist.
            if (leftMenuFootAdapter.getItemCount() > 5) {
                leftmenuFootlayoutMore.setVisibility(View.VISIBLE);
            }
            leftmenuFootlayoutArrow.setVisibility(View.GONE);
            if (footLayoutManager == null) {
                footLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            }
            if (spaceDecoration != null) {
                leftmenuFootlayoutRecyclerview2.removeItemDecoration(spaceDecoration);
            }
            leftmenuFootlayoutRecyclerview2.setLayoutManager(footLayoutManager);

        }
        if (leftMenuFootAdapter != null) {
            // The header flag follows the expanded state. The list is set again and the adapter
            // attached to the strip again after the layout manager swap.
            leftMenuFootAdapter.setShowHeader(expanded);
            leftMenuFootAdapter.setSpaces(CCApplication.getInstance2().getSpaces2());
            scrollFootToCurrentSpace();
            leftmenuFootlayoutRecyclerview2.setAdapter(leftMenuFootAdapter);
        }
    }


    private void scrollFootToCurrentSpace() {
        // indexOf relies on Space.equals and gives -1 when the current space is not in the list.
        // Both views scroll to the same index.
        List<Space> spaces = leftMenuFootAdapter.getSpaces();

        if (!spaces.isEmpty()) {
            int index = spaces.indexOf(currentSpace);
            leftmenuFootlayoutRecyclerview.scrollToPosition(index);
            leftmenuFootlayoutRecyclerview2.scrollToPosition(index);
        }
    }

    protected OnItemMoveListener createItemMoveListener() {
        OnItemMoveListener moveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Items of different view types never swap, so only like items reorder.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                // Header items are subtracted so positions index the adapter's space list.
                int fromPosition = srcHolder.getAdapterPosition() - leftmenuFootlayoutRecyclerview.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - leftmenuFootlayoutRecyclerview.getHeaderItemCount();
                Logger.debug("ygzhang at sign >>> onItemMove() from position = " + fromPosition + "  to position = " + toPosition);

                // Example: from 2 to 5 swaps (2,3), (3,4), (4,5), so the dragged space lands at 5
                // and the others each shift back one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(leftMenuFootAdapter.getSpaces(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(leftMenuFootAdapter.getSpaces(), i, i - 1);
                    }
                }
                leftMenuFootAdapter.notifyItemMoved(fromPosition, toPosition);
                // The full order is sent after every single move step, not once when the drag
                // ends.
                requestSortSpaces();
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        };
        return moveListener;
    }

    private void requestSortSpaces() {
        if (leftMenuFootAdapter == null || leftMenuFootAdapter.getSpaces().isEmpty()) {
            return;
        }

        List<SpacePosition> positions = new ArrayList<>();
        List<Space> spaces = leftMenuFootAdapter.getSpaces();
        for (int i = 0; i < spaces.size(); i++) {
            Space space = spaces.get(i);
            // Only spaces with showType 0 are sent. Each position is its index in the full adapter
            // list, other types included.
            if (space.getShowType() == 0) {
                SpacePosition spacePosition = new SpacePosition(space.getId(), i);
                positions.add(spacePosition);
            }
        }

        String json = new Gson().toJson(positions);
        Logger.debug("ygzhang at sign >>> requestSortSpaces() positions "+json.toString());
        addDisposable(CCApplication.getInstance2().getLavaApi().modifySpacePositions(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onResult(CommonRsp rsp) {
                        if (!isFailed(rsp)) {
                            // The space list is fetched again only when the server accepts the
                            // order.
                            CCApplication.getInstance2().fetchSpaces();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (channelDialog != null) {
                            channelDialog.dismiss();
                        }
                    }
                }));

    }


    /**
     * 切换主区域Fragment
     *
     * @param targetFragment target fragment
     */
    public void switchMainFragment(BaseFragment targetFragment) {
        // The old fragment is removed only while added. The new one is tagged main_middle in
        // host_container.
        if (mainFragment != null && mainFragment.isAdded()) {
            removeFragment(mainFragment);
        }
        mainFragment = targetFragment;
        addFragment(mainFragment, R.id.host_container, "main_middle");
    }

    public void openFeedChannel(Channel channel) {
        long mySpaceId = CCApplication.getInstance2().getCurrentSpaceId();
        // Nothing happens, toolbar included, when no current space id above zero exists.
        if (mySpaceId > 0) {
            if (channel != null) {
                commonToolbarTitle.setText(ToastUtils.formatName(channel.getName()));
                commonToolbarMenu2.setImageResource(R.drawable.ic_channel_setting);
                commonToolbarMenu2.setVisibility(View.VISIBLE);
                selectedChannelId = channel.getId();
                commonToolbarMenu2.setOnClickListener(view -> onChannelSettingClick(view));
                commonToolbarMenu.setImageResource(R.drawable.ic_channel_member);
                commonToolbarMenu.setVisibility(View.VISIBLE);
                commonToolbarMenu.setOnClickListener(view -> onMemberMenuClick(view));
            } else {
                commonToolbarMenu.setOnClickListener(null);
                commonToolbarMenu2.setOnClickListener(null);
            }
            // The same feed channel already shown is refreshed rather than replaced.
            if (currentFragment != null && currentFragment instanceof FeedChannelFragment && currentFragment.getPageId() == channel.getId()) {
                currentFragment.refresh();
                return;
            }
            // The new feed fragment gets no channel id here.
            currentFragment = new FeedChannelFragment();
            switchMainFragment(currentFragment);
        }
    }


    private void onChannelSettingClick(View view) {
        openChannelSettings(selectedChannelId);
    }

    private void onMemberMenuClick(View view) {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void openTaskChannel(Channel channel) {
        long mySpaceId = CCApplication.getInstance2().getCurrentSpaceId();
        // A new TaskFragment is made on every call; unlike chat and feed there is no same-channel
        // check.
        if (mySpaceId > 0) {
            currentFragment = TaskFragment.newInstance(mySpaceId);
            switchMainFragment(currentFragment);
        }
        // The toolbar and the drawer lock are set even when no fragment was added; the single menu
        // button opens this channel's settings.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightMenu);
        commonToolbarTitle.setText(ToastUtils.formatName(channel.getName()));
        commonToolbarMenu.setImageResource(R.drawable.ic_channel_setting);
        commonToolbarMenu.setVisibility(View.VISIBLE);
        commonToolbarMenu2.setVisibility(View.GONE);
        commonToolbarMenu.setOnClickListener(view -> onChannelMenuClick(channel, view));
    }

    private void onChannelMenuClick(Channel channel, View view) {
        openChannelSettings(channel.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StarChange event) {
        Logger.debug("ygzhang at sign >>> onEventMainThread() StarChange");
        // Notifications are opened after the switch to the intended space has arrived, then the
        // views refresh.
        currentSpace = CCApplication.getInstance2().getCurrentSpace();
        if (pendingOpenNotifications) {
            ActivityNavigator.openUserMessage(this);
            pendingOpenNotifications = false;
        }
        refreshSpaceState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync sync) {
        Logger.debug("ygzhang at sign >>> onEventMainThread() SpaceModifySync");
        // Syncs for other spaces are ignored.
        currentSpace = CCApplication.getInstance2().getCurrentSpace();
        if (sync == null || sync.getSpaceId() != currentSpace.getId()) return;
        switch (sync.getType()) {
            case 2:
                // The dialog reads the creator from the current space, so it is shown before the
                // current space is cleared. Types 2 and 4 pick the kicked-out and dissolved texts.
                showKickOrDissolveDialog(2);
                CCApplication.getInstance2().clearCurrentSpace();
                CCApplication.getInstance2().fetchSpaces();
                break;
            case 4:
                showKickOrDissolveDialog(4);
                CCApplication.getInstance2().clearCurrentSpace();
                CCApplication.getInstance2().fetchSpaces();
                break;
        }
    }

    private void showKickOrDissolveDialog(int type) {

        // One dialog instance is reused. Type 2 shows the kick text; any other type shows the
        // dissolve text with the creator's nickname.
        if (kickDialog == null) {
            kickDialog = new FunCenterDialog(this);
        }
        User creator = CCApplication.getInstance2().getCurrentSpace().getCreator();
        String tips = type == 2 ?
                getString(R.string.toast_kick_out) : getString(R.string.toast_dissolve, creator.getNick_name());
        kickDialog.setDesc(tips);
        kickDialog.setTitleVisibility(View.GONE);
        kickDialog.setCancelVisibility(View.GONE);
        kickDialog.setOkTextColor(R.color.color_1A1A1A);
        kickDialog.setOkText(getString(R.string.i_know));
        kickDialog.setOkClickListener(view -> dismissKickDialog(view));
        kickDialog.show();
    }

    private void dismissKickDialog(View view) {
        kickDialog.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceQuitSync sync) {
        // If quitting left no current space, the list is loaded and the first space picked. The
        // application's list is fetched again either way.
        loadSpaceIfMissing();
        CCApplication.getInstance2().fetchSpaces();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpacesListChange event) {
        List<Space> list = event.getList();
        if (leftMenuFootAdapter != null) {
            leftMenuFootAdapter.setSpaces(list);
            // The more button is shown only when more than 5 items exist and the footer is
            // collapsed; this handler does not scroll.
            if (leftMenuFootAdapter.getItemCount() > 5) {
                if (!leftMenuFootAdapter.getShowHeader()) {
                    leftmenuFootlayoutMore.setVisibility(View.VISIBLE);
                    leftmenuFootlayoutMore.setImageResource(R.drawable.leftmenu_foot_more_icon);
                }
            } else {
                leftmenuFootlayoutMore.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentSapceChanged event) {
        // Any change of current space rebuilds the header, channel, channel list, badges and
        // footer.
        currentSpace = CCApplication.getInstance2().getCurrentSpace();
        refreshSpaceState();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        // Only the user's avatar in the drawer is refreshed.
        String avatar = CCApplication.getInstance2().getCurrentUser().getAvatar_url();
        if (!TextUtils.isEmpty(avatar)) {
            PictureHelper.displayThumbnail(avatar, leftmenuUser, dpToPx(30), dpToPx(30));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelDeleteSync event) {
        // Only the left drawer opens; the main area is not changed here.
        showLeftEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelDetailSync detailSync) {
        long id = PrefsHelper.getCurrentChannelId(CCApplication.getInstance2().getCurrentSpaceId());
        // The title changes only when the sync is for the channel saved as current for this space
        // and carries a non-empty name.
        if (detailSync != null && detailSync.getChannelId() > 0 && detailSync.getChannelId() == id && !TextUtils.isEmpty(detailSync.getChannelName())) {
            commonToolbarTitle.setText(detailSync.getChannelName());
        }

    }

    @OnClick(R.id.leftmenu_setting)
    void globalSettingEvent() {
        // Both screens slide in from the bottom with no exit animation for this one.
        startActivity(new Intent(this, GlobalSettingActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @OnClick(R.id.leftmenu_invited)
    void globalInvitedEvent() {
        startActivity(new Intent(this, GlobalInviteMemberActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @OnClick(R.id.leftmenu_footlayout_more)
    void showAddGlobalEvent() {
        // Example: 5 items open the join or create sheet, and 6 or more expand the footer instead.
        if (leftMenuFootAdapter.getItemCount() < 6) {
            showAddActionSheet();
        } else {
            showMoreLayout();
        }
    }

    private void showAddActionSheet() {
        actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.join_global), getString(R.string.create_global)}, null,
                this, ActionSheetDialog.ActionSheetType.ActionSheet, (data, which) -> onAddActionSelected(data, which));
        actionSheet.show();
    }

    private void onAddActionSelected(Object data, int which) {
        // Choice 0 opens the invite-code screen with a from value of 1, choice 1 opens space
        // creation, and any other value does nothing.
        if (which == 0) {
            Intent intent = new Intent(this, InviteCodeActivity.class);
            intent.putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", 1);
            startActivity(intent);
        } else if (which == 1) {
            startActivity(new Intent(this, GlobalCreateActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are closed and dropped on destroy.
        if (actionSheet != null) {
            actionSheet.dismiss();
            actionSheet = null;
        }
        if (channelDialog != null) {
            channelDialog.cancel();
            channelDialog = null;
        }
    }

    public void showCreateChannelDialog(long spaceId, long parentId, int channelType) {
        // Any earlier dialog is cancelled first, so only one create dialog exists.
        if (channelDialog != null) {
            channelDialog.cancel();
            channelDialog = null;
        }
        channelDialog = new FunChannelDialog(this);
        channelDialog.setOkClickListener(view -> onCreateChannelConfirm(spaceId, parentId, channelType, view));
        channelDialog.show();
    }

    private void onCreateChannelConfirm(long spaceId, long parentId, int channelType, View view) {
        // An empty name shows a toast and keeps the dialog open; a confirm not marked selected
        // returns silently.
        if (TextUtils.isEmpty(channelDialog.getInputText())) {
            ToastUtils.showToast(R.string.toast_name_not_empty);
            return;
        }
        if (!channelDialog.isOkSelected()) {
            return;
        }

        createChannel(spaceId, parentId, channelDialog.getInputText(), channelDialog.isCheckboxChecked(), channelType);
    }

    private void createChannel(final long spaceId, final long parentId, String name,
                               boolean is_private, final int type) {
        // The checkbox becomes the private flag sent as 1 or 0.
        addDisposable(CCApplication.getInstance2().getLavaApi().createChannel(spaceId, name,
                type, parentId, is_private ? 1 : 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Channel>>() {

                    @Override
                    public void onResult(CommonRsp<Channel> rsp) {
                        if (!isFailed(rsp)) {
                            Channel channel = rsp.getData();
                            if (channel != null) {

                                // Joining again after a success adds the new channel; the dialog
                                // is dismissed in onFinish whatever the outcome.
                                CCApplication.getInstance2().joinCircle();
                                ToastUtils.showToast(R.string.toast_create_success);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (channelDialog != null) {
                            channelDialog.dismiss();
                        }
                    }
                }));

    }

    //  分享到第三方平台，视频只分享其封面
    String shareFilePath = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShareFeed event) {
        Logger.info("ShareFeed");
        // Ignored unless this activity is in the foreground or the event has no feed item.
        if (!foreground) return;
        if (event.item == null) return;

        initShareHelper();

        if (event.item.isDisplayImageItem()) {
            // Image feeds share a 100 by 100 thumbnail of the first image. The cache file is named
            // by the URL's hashCode, so the same URL reuses the file without a download.
            String img_url = PictureHelper.thumbnailUrl(event.item.getFirstDisplayImage(), 100, 100);
            File imageFile = new File(AppUtils.getShareTempDir(), "" + img_url.hashCode());
            shareFilePath = imageFile.getAbsolutePath();
            if (imageFile.exists()) {
                showShareDialog(shareFilePath, event.item);
            } else {
                addDisposable(CCApplication.getInstance2().getApiClient().download(img_url, new File(shareFilePath))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DownloadObserver() {

                            @Override
                            public void onDownloaded(DownloadEvent downloadEvent) {
                                // shareFilePath is the field, read when the download completes.
                                showShareDialog(shareFilePath, event.item);
                            }


                            @Override
                            public void onProgress(DownloadEvent downloadEvent) {
                                super.onProgress(downloadEvent);
                            }

                            @Override
                            public void showToast(String message) {
                                super.showToast(message);
                            }
                        }));
            }

        } else if (event.item.getType() == 3) {
            // Type 3 items share their video cover, cached under the same hashCode naming.
            String img_url = event.item.getDisplayVideoCover();
            File imageFile = new File(AppUtils.getShareTempDir(), "" + img_url.hashCode());
            shareFilePath = imageFile.getAbsolutePath();
            if (imageFile.exists()) {
                showShareDialog(shareFilePath, event.item);
            } else {
                addDisposable(CCApplication.getInstance2().getApiClient().download(img_url, new File(shareFilePath))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DownloadObserver() {

                            @Override
                            public void onDownloaded(DownloadEvent downloadEvent) {
                                showShareDialog(shareFilePath, event.item);
                            }


                            @Override
                            public void onProgress(DownloadEvent downloadEvent) {
                                super.onProgress(downloadEvent);
                            }

                            @Override
                            public void showToast(String message) {
                                super.showToast(message);
                            }
                        }));
            }
        } else {
            File imageFile = new File(AppUtils.getShareTempDir(), "share_logo.png");
            // The bundled logo is copied out of assets once and copied again only when the file is
            // missing or empty.
            if (!imageFile.exists() || imageFile.length() <= 0) {
                FileUtils.copyAssetToFile(this, "share_logo.png", imageFile.getAbsolutePath());
            }
            showShareDialog(imageFile.getAbsolutePath(), event.item);
        }
    }


    private void showShareDialog(String filePath, Feed item) {
        ThirdShareInfo shareInfo = AppUtils.buildFeedShareInfo(item);
        // The image comes from the file path, and the bitmap is set to null.
        shareInfo.setImagePath(filePath);
        shareInfo.setBitmap((Bitmap) null);
        SharePanel2 panel = new SharePanel2(this);
        panel.setShareListener((panel2, type) -> onShareItemSelected(shareInfo, item, panel2, type));
        panel.show2();
    }

    private void onShareItemSelected(ThirdShareInfo shareInfo, Feed item, SharePanel2 panel2, int type) {
        String text = panel2.getInviteText();
        if (!TextUtils.isEmpty(text)) {
            // Assumes the URL already has a query string. Example: text "hi there" appends
            // "&c=hi%20there".
            shareInfo.setUrl(shareInfo.getUrl() + "&c=" + Uri.encode(text));
        }

        // Types 0 to 4 set the same platform number. 15 copies the link, 18 and 19 open rewards,
        // and any other type shares with the info as built; default's place in the switch does not
        // affect 18 or 19.
        switch (type) {
            case 0:
                shareInfo.setPlatform(0);
                this.shareThirdInfo(shareInfo);
                break;
            case 1:
                shareInfo.setPlatform(1);
                this.shareThirdInfo(shareInfo);
                break;
            case 2:
                shareInfo.setPlatform(2);
                this.shareThirdInfo(shareInfo);
                break;
            case 3:
                shareInfo.setPlatform(3);
                this.shareThirdInfo(shareInfo);
                break;
            case 4:
                shareInfo.setPlatform(4);
                this.shareThirdInfo(shareInfo);
                break;
            case 15:
                AppUtils.copyToClipboard(this, shareInfo.getUrl());
                showNotifyItem(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                break;
            default:
                shareThirdInfo(shareInfo);
                break;
            case 18:
                ActivityNavigator.openPrivateChatRewardForFeed(this, item);
                break;
            case 19:
                ActivityNavigator.openChannelRewardForFeed(this, item);
                break;
        }
    }

    @OnClick(R.id.leftmenu_user)
    void onLeftMenuUserClick() {
        startActivity(new Intent(this, MyProfileActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The player takes back first. Then back closes the member drawer, opens a closed left
        // drawer, and finishes only from an open left drawer.
        if (playerTookBack()) {
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            finish();
        }
    }

    private void loadMembers() {
        // Pages hold 50 members. Example: total 120 gives page 1 and page 2 with has_more, so
        // memberPage goes 2 then 3, and page 3 sets it to -1 and stops load-more.
        if (memberPage <= 0) {
            return;
        }
        selectedRoleId = -1; // the list shown is all members, so its next page is too
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .listChannelMembers(space.getId(), selectedChannelId, memberPage, 50)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                    @Override
                    public void onResult(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        if (!isFailed(rsp)) {

                            if (rsp.getData() != null) {
                                memberAll.setText(getString(R.string.member_all));
                                totalMemberCount = rsp.getData().getTotal();
                                memberCount.setText(rsp.getData().getTotal() + "");
                                // Page 1 replaces the list and later pages append.
                                if (memberPage == 1) {
                                    membersAdapter.setMembers(rsp.getData().records);
                                } else if (memberPage > 1) {
                                    membersAdapter.addMembers(rsp.getData().records);
                                }
                                if (rsp.getData().has_more) {
                                    memberPage = memberPage + 1;
                                    membersRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    memberPage = -1;
                                    membersRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        membersRefreshLayout.finishLoadMore();
                        // The empty view follows the item count after any finish, failures
                        // included.
                        if (membersAdapter.getItemCount() <= 0) {
                            showEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search,
                                    getString(R.string.no_chatbox_msg));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void showRoleFilter(List<Role> roles) {
        // A new dialog is built with the given role list on each call.
        memberCenterDialog = new FunGlobalMemberCenterDialog(this, roles);
        // The dialog cannot be dismissed by back or outside taps. The filter row is hidden while
        // it is open and shown again on close or on a pick.
        memberCenterDialog.setCancelable(false);
        filtrateLayout.setVisibility(View.GONE);
        memberCenterDialog.setListener(new FunGlobalMemberCenterDialog.OnMemberSelectedListener() {
            @Override
            public void onClosed() {
                filtrateLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRoleSelected(Role role) {
                selectedRoleId = role.getId();
                memberPage = 1;
                memberAll.setText(role.getName());
                // The -1 "all" role goes back to all members; any other id loads that role's
                // members.
                if (selectedRoleId == -1) {
                    loadMembers();
                } else {
                    loadMembersByRole();
                }
                filtrateLayout.setVisibility(View.VISIBLE);
                memberCenterDialog.dismiss();
            }
        });
        memberCenterDialog.show();
    }

    private void loadMembersByRole() {
        // Same paging as loadMembers, except that it stores no total and shows no empty view.
        if (memberPage <= 0) {
            return;
        }
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().listRoleMembers(space.getId(),
                selectedRoleId, memberPage, 50).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {

                    @Override
                    public void onResult(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        if (!isFailed(rsp)) {
                            if (rsp.getData() != null) {
                                memberCount.setText(rsp.getData().getTotal() + "");
                                if (memberPage == 1) {
                                    membersAdapter.setMembers(rsp.getData().records);
                                } else {
                                    membersAdapter.addMembers(rsp.getData().records);
                                }
                                if (rsp.getData().has_more) {
                                    memberPage = memberPage + 1;
                                    membersRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    memberPage = -1;
                                    membersRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        membersRefreshLayout.finishLoadMore();
                    }
                }));
    }


    @OnClick(R.id.filtrate_layout)
    void filtrateEvnet() {
        // Fetches roles each time and opens the filter only when some role can filter.
        loadRoles();
    }

    private void loadRoles() {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().listChannelRoles(space.getId(), selectedChannelId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceRoleParams>>() {
                    @Override
                    public void onResult(CommonRsp<SpaceRoleParams> rsp) {
                        if (!isFailed(rsp)) {
                            if (rsp.getData() != null) {
                                List<Role> roles = rsp.getData().getRoles();
                                if (roles != null && !roles.isEmpty()) {
                                    List<Role> filtrateRoles = new ArrayList<>();
                                    for (Role role : roles) {
                                        // Only roles with isFiltrateRole are kept; if none remain,
                                        // no dialog opens.
                                        if (role.isFiltrateRole()) {
                                            filtrateRoles.add(role);
                                        }
                                    }
                                    if (!filtrateRoles.isEmpty()) {
                                        boolean hasAllRole = false;
                                        for (Role role : filtrateRoles) {
                                            if (role.isAllRole()) {
                                                hasAllRole = true;
                                            }
                                        }
                                        // An "all" entry with id -1 and the last known total is
                                        // put first unless a kept role already reports isAllRole.
                                        if (!hasAllRole) {
                                            Role allRole = new Role(-1, getString(R.string.all), "");
                                            allRole.setMember_count(totalMemberCount);
                                            filtrateRoles.add(0, allRole);
                                        }
                                        showRoleFilter(filtrateRoles);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        // Runs after every text change, but only an empty field acts. Typing starts no search
        // until the IME search action.
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            resetMemberList();
        }
    }

    void resetMemberList() {
        // Goes back to page 1 of all members, clears the highlight keyword and selection mode, and
        // shows the header and filter again.
        memberPage = 1;
        memberCount.setText("");
        loadMembers();
        membersAdapter.setKeyword("");
        membersAdapter.setSelectMode(0);
        setMemberFilterHidden(false);
        memberHeadLayout.setVisibility(View.VISIBLE);
    }

    private void setMemberFilterHidden(boolean hidden) {
        // One flag toggles the label, the count and the filter row together.
        memberAll.setVisibility(hidden ? View.GONE : View.VISIBLE);
        memberCount.setVisibility(hidden ? View.GONE : View.VISIBLE);
        filtrateLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void searchMembers() {
        loadSearchMembers();
    }

    private void loadSearchMembers() {
        if (memberPage <= 0) {
            return;
        }
        // The raw text is used for each page and the highlight, while onSearchAction checked only
        // the trimmed text for emptiness.
        final String keyword = membersEdittext.getText().toString();
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .listChannelMembersByName(space.getId(), selectedChannelId, keyword, memberPage, 50)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                    @Override
                    public void onResult(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        if (!isFailed(rsp)) {

                            if (rsp.getData() != null) {
                                memberCount.setText(rsp.getData().getTotal() + "");
                                membersAdapter.setKeyword(keyword);
                                if (memberPage == 1) {
                                    membersAdapter.setMembers(rsp.getData().records);
                                } else {
                                    membersAdapter.addMembers(rsp.getData().records);
                                }
                                if (rsp.getData().has_more) {
                                    memberPage = memberPage + 1;
                                    membersRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    memberPage = -1;
                                    membersRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        membersRefreshLayout.finishLoadMore();
                        if (membersAdapter.getItemCount() <= 0) {
                            // With no results, the empty view's message embeds the keyword through
                            // an HTML string resource.
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_view),
                                    R.drawable.ic_empty_search, "", "", null, true)
                                    .setMessage(Html.fromHtml(getString(R.string.search_empty_member, keyword)));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    void handleIntentAction(Intent intent) {
        // Missing extras default to -1, and action -1 does nothing. The space id is compared with
        // the current space first, and only a positive id leads to a lookup.
        int action = intent.getIntExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", -1);
        long spaceId = intent.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id", -1);
        long channelId = intent.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id", -1);

        // Action 1 opens a channel. In the current space it opens only a channel that exists; for
        // another space it saves the channel as that space's current one and then switches space.
        if (action == 1) {
            drawerLayout.closeDrawer(GravityCompat.START);
            Space space = CCApplication.getInstance2().getCurrentSpace();
            if (space.getId() == spaceId) {
                Channel channel = space.getChannel(channelId);
                if (channel != null) {
                    openChannel(channel);
                }
            } else if (spaceId > 0) {
                Space targetSpace = CCApplication.getInstance2().findSpaceById(spaceId);
                if (targetSpace != null) {
                    if (channelId > 0) {
                        PrefsHelper.saveCurrentChannel(spaceId, channelId);
                    }
                    CCApplication.getInstance2().setCurrentSpace(targetSpace);
                }
            }
        } else if (action == 3) {
            ActivityNavigator.openPrivateChatList(this);
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        } else if (action == 2) {
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            if (CCApplication.getInstance2().getCurrentSpace().getId() == spaceId) {
                ActivityNavigator.openUserMessage(this);
            } else if (spaceId > 0) {
                Space targetSpace = CCApplication.getInstance2().findSpaceById(spaceId);
                if (targetSpace != null) {
                    pendingOpenNotifications = true;
                    CCApplication.getInstance2().setCurrentSpace(targetSpace);
                }
            }
        }
    }

    @Override
    public boolean isGestureEnabled() {
        // Gestures from the base class are off while the left drawer is open.
        return super.isGestureEnabled() && !drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketAuthSucess authSucess) {
        // Auth type 2 also refetches the space list and the badges.
        if (authSucess.authType == 2) {
            CCApplication.getInstance2().fetchSpaces();
            addDisposable(CCApplication.getInstance2().fetchSpaceBadgers());
        }
    }

    private BaseFragment findVisibleFragment() {
        // Returns the first visible BaseFragment in the manager's order, skipping nulls, or null
        // if none is visible.
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment == null || !fragment.isVisible() ||
                    !(fragment instanceof BaseFragment)) continue;

            return (BaseFragment) fragment;
        }

        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        BaseFragment visibleFragment = findVisibleFragment();
        // The visible fragment handles the key first; a true result consumes it before the
        // activity sees it.
        if (visibleFragment != null && visibleFragment.onKeyEvent(keyCode, event))
                return true;

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Subscribed, so these events are delivered here, but nothing is done with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent event) {
    }

}
