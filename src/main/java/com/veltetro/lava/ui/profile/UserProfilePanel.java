/*
 * Shows a user's profile as a panel that slides up over the current activity's content frame and
 * slides back out when dismissed. The constructor inflates and binds the layout, loads the two
 * animations and wires the clicks. showUser attaches the panel and then fetches the member; that
 * response drives bindUserInfo, which starts paged loads of stories (IN_SPACE) or spaces in common
 * (PRIVATE_CHAT). The spaceMember field is the shared state: the paging callbacks capture it and
 * drop their results once another member has been bound. A more-options dialog, built once and
 * reused, lets the user edit the member's name, block or unblock, or report, and each of these
 * sends its own request.
 */
package com.veltetro.lava.ui.profile;

import android.app.Activity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.BaseDialog;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.rsp.RspFeedsParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.data.rsp.SpaceMemberParam;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.profile.adapter.ChengHaoAdapter;
import com.veltetro.lava.ui.profile.adapter.SpaceCoverAdapter;
import com.veltetro.lava.ui.profile.adapter.UserStoryCoverAdapter;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserProfilePanel {

    /**
     * Called after the slide-out has finished and the panel view has been removed from the root;
     * notifyDismissed logs anything it throws and does not pass it on.
     */
    public interface PanelDismissListener {
        void onPanelDismissed(UserProfilePanel panel);

    }

    /**
     * Decides which name the header shows and which sections are filled: IN_SPACE shows titles and
     * stories for the current space, PRIVATE_CHAT shows the spaces the two users share.
     */
    public enum ProfileMode {
        PRIVATE_CHAT,
        IN_SPACE
    }

    /**
     * Held weakly so the panel does not keep the activity alive; getContext can return null after
     * collection, and inflatePanel, bindListeners and the animation factories return early in that
     * case.
     */
    private WeakReference<Context> contextRef;
    /**
     * The activity's android.R.id.content frame. The panel is added to it and removed from it, and
     * isShowing depends on that parent link.
     */
    private ViewGroup rootView;
    private ViewGroup panelView;
    BaseDialog moreOptionDialog;
    InputDialog reportDialog;
    /**
     * Target of the free-text report, stored on each showReportDialog call because the OK listener
     * of the reused reportDialog is created only once and reads this field instead of a captured
     * uid.
     */
    private long reportUid;

    /**
     * Replaced by the constructor argument, so this default only applies before construction
     * finishes.
     */
    private ProfileMode mode = ProfileMode.IN_SPACE;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private PanelDismissListener dismissListener;

    /**
     * Member now displayed, null until the first lookup returns. The lookup and the name edit
     * replace it, and loadSpaces and loadFeeds compare their captured copy with it to detect a
     * newer binding.
     */
    private SpaceMember spaceMember;

    private ChengHaoAdapter chengHaoAdapter;
    private UserStoryCoverAdapter storyAdapter;
    private SpaceCoverAdapter spaceAdapter;


    /**
     * Cursor for the story pages: the id of the last feed received. 0 marks the first page, which
     * makes loadFeeds replace the list instead of appending to it.
     */
    private long lastFeedId = 0;
    // next page of common spaces to load; -1 once there are no more pages
    private int nextPage = 1;

    /**
     * Whether the story grid is expanded with paging enabled; every show() resets it to false.
     */
    private boolean storiesExpanded = false;

    /**
     * The outer container fills the panel and a click on it dismisses; contentContainer is the
     * sheet that actually slides.
     */
    @BindView(R.id.outmost_container) FrameLayout outmostContainer;
    @BindView(R.id.content_container) LinearLayout contentContainer;
    @BindView(R.id.no_roles) TextView noRoles;

    @BindView(R.id.link_cover) FCImageView userHead;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.level) TextView level;
    @BindView(R.id.signature_text) TextView signatureText;
    @BindView(R.id.sex_label) IconTextBtn sexLabel;

    @BindView(R.id.base_info_lay) ConstraintLayout baseInfoLay;
    @BindView(R.id.user_chenghao_lable) TextView userChenghaoLable;
    @BindView(R.id.user_chenghao)  LinearLayout userChenghao;
    @BindView(R.id.user_chenghao_list)  RecyclerView userChenghaoList;
    @BindView(R.id.user_stories_lable) TextView userStoriesLable;
    @BindView(R.id.user_stories)  LinearLayout userStories;
    @BindView(R.id.user_stories_list)  RecyclerView userStoriesList;
    @BindView(R.id.user_stories_show_more)  TextView userStoriesShowMore;
    @BindView(R.id.user_stories_empty)  IconTextBtn userStoriesEmpty;
    @BindView(R.id.space_in_common)  LinearLayout spaceInCommon;
    @BindView(R.id.space_in_common_list)  RecyclerView spaceInCommonList;

    @BindView(R.id.send_msg) TextView sendMsg;
    @BindView(R.id.more_option) ImageView moreOption;

    /**
     * The context must be an Activity, because inflatePanel casts it to reach the window's content
     * frame. The mode stays fixed for the panel's lifetime.
     */
    public UserProfilePanel(Context context, ProfileMode mode) {
        this.contextRef = new WeakReference<Context>(context);
        this.mode = mode;
        this.init();
    }

    /**
     * Inflation must come first, since bindListeners and the later animation calls use the views
     * that ButterKnife binds here.
     */
    private void init() {
        inflatePanel();
        loadAnimations();
        bindListeners();
    }

    /**
     * Shows the panel at once and then fetches the member. Until the response arrives, a panel
     * reused for another uid still displays the previous user's views.
     */
    public void showUser(long uid) {
        show();
        loadSpaceMember(uid);
    }

    private void loadSpaceMember(long uid){
        // Looks up the member in the current space. The subscription is handed to
        // AppUtils.addToDisposables with the context, and a failed response or a null member
        // leaves the panel unchanged.
        AppUtils.addToDisposables(getContext(),  CCApplication.getInstance2().getLavaApi().getMemberInfo(CCApplication.getInstance2().getCurrentSpaceId(), uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceMemberParam>>() {
                    @Override
                    public void onNext(CommonRsp<SpaceMemberParam> rsp) {
                        if (this.isFailed(rsp)) {
                            return;
                        }
                        SpaceMember spaceMember = rsp.getData().getSpace_member();
                        if (spaceMember == null) {
                            return;
                        }
                        // Assigning before binding makes any story or space load still running for
                        // the previous member discard its result.
                        UserProfilePanel.this.spaceMember = spaceMember;
                        bindUserInfo();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }


    /**
     * There are three cases: if detached, the view is added and slides in; if attached while
     * sliding out, the slide-out is cancelled and the panel slides in again; if attached
     * otherwise, only the handler queue is cleared. Clearing the queue drops a removePanel already
     * posted by a finished slide-out, so a re-shown panel is not removed right afterwards.
     */
    public void show() {
        if (!isShowing()) {
            this.addPanelView(panelView);
        } else {
            // The animation is null when the context was gone at construction. The identity check
            // matches only an exit that is in progress.
            if (slideOutAnim != null && contentContainer.getAnimation() == slideOutAnim) {
                // The listener is detached before clearAnimation because ending the animation
                // would otherwise fire onAnimationEnd and schedule removal of the panel being
                // re-shown.
                slideOutAnim.setAnimationListener(null);
                contentContainer.clearAnimation();
                contentContainer.startAnimation(slideInAnim);
            }
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Each show starts collapsed, and updateStoryToggle with false also removes the story
        // load-more listener.
        storiesExpanded = false;
        updateStoryToggle();
    }

    /**
     * Fills the header from spaceMember, then sets up the section for the mode, resets its paging
     * and requests the first page. A missing member or user dismisses the panel instead.
     */
    private void bindUserInfo() {
        if (spaceMember == null || spaceMember.getUser() == null) {
            dismiss();
            return;
        }
        if (mode == ProfileMode.IN_SPACE) {
            userName.setText(ToastUtils.nullToEmpty(spaceMember.getDispalyNameInSapce()));
        } else {
            userName.setText(ToastUtils.nullToEmpty(spaceMember.getUser().getNick_name()));
        }
        // Thumbnail requested at 45dp in both dimensions, converted to pixels for the current
        // density.
        PictureHelper.displayThumbnail(spaceMember.getAvatar_url(), userHead, DensityUtils.dp2px(BaseApplication.getApp(), 45.0f), DensityUtils.dp2px(BaseApplication.getApp(), 45.0f));
        signatureText.setVisibility(View.VISIBLE);
        sexLabel.setVisibility(View.VISIBLE);
        sexLabel.setLabelText(ToastUtils.nullToEmpty(spaceMember.getUser().getConstellation()));

        // Any user for whom isMale is false gets the female background and icon.
        if (spaceMember.getUser().isMale()) {
            sexLabel.setBackgroundResource(R.drawable.app_corners3dp_4bd0fe);
            sexLabel.setIconRes(R.drawable.ic_sex_male_white);
        } else {
            sexLabel.setBackgroundResource(R.drawable.app_corners3dp_ff78c2);
            sexLabel.setIconRes(R.drawable.ic_sex_female_white);
        }
        signatureText.setText(ToastUtils.nullToEmpty(spaceMember.getUser().getSignature()));

        if (mode == ProfileMode.IN_SPACE) {
            // The level row is hidden in both modes; its text is still set below but is not
            // visible.
            level.setVisibility(View.GONE);

            userChenghao.setVisibility(View.VISIBLE);
            userStories.setVisibility(View.VISIBLE);
            spaceInCommon.setVisibility(View.GONE);

            level.setText(spaceMember.getLevelStr());

            // Both labels take one of two fixed words, chosen by whether the member's uid equals
            // the signed-in uid.
            userChenghaoLable.setText(BaseApplication.getInstance().getString(R.string.user_chenghao, (spaceMember.getUid() == CCApplication.getInstance2().getUid()) ? "我" : "TA"));
            userStoriesLable.setText(BaseApplication.getInstance().getString(R.string.user_stories, (spaceMember.getUid() == CCApplication.getInstance2().getUid()) ? "我" : "TA"));

            // On one's own profile, messaging and the options button are hidden.
            sendMsg.setVisibility((spaceMember.getUid() == CCApplication.getInstance2().getUid()) ? View.GONE : View.VISIBLE);
            moreOption.setVisibility((spaceMember.getUid() == CCApplication.getInstance2().getUid()) ? View.GONE : View.VISIBLE);

            // Adapters and layout managers are created on the first bind only and reused for later
            // users, so item decorations are not added twice.
            if (chengHaoAdapter == null) {
                chengHaoAdapter = new ChengHaoAdapter(getContext());
                userChenghaoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                userChenghaoList.setAdapter(chengHaoAdapter);
            }
            // A null or empty role list shows the noRoles text in place of the horizontal list.
            if (AppUtils.isNotEmpty(spaceMember.getShowRoles())) {
                noRoles.setVisibility(View.GONE);
                userChenghaoList.setVisibility(View.VISIBLE);
            } else {
                noRoles.setVisibility(View.VISIBLE);
                userChenghaoList.setVisibility(View.GONE);
            }

            chengHaoAdapter.setRoles(spaceMember.getShowRoles());

            // Three-column grid with 3.25dp spacing that starts collapsed; clicking a cover routes
            // to openFeed.
            if (storyAdapter == null) {
                userStoriesList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                storyAdapter = new UserStoryCoverAdapter(getContext(), userStoriesList, UserStoryCoverAdapter.DisplayMode.PROFILE);
                storyAdapter.setShowAll(false);
                userStoriesList.addItemDecoration(new GridSpaceItemDecoration(DensityUtils.dp2px(BaseApplication.getApp(), 3.25f)));
                userStoriesList.setAdapter(storyAdapter);
                storyAdapter.setOnItemClickListener((position, feed) -> {
                    this.openFeed(position, (Feed) feed);
                });
            }
            // Resets the cursor so the first response replaces the list, and clears it first so
            // the previous user's covers do not show during the load.
            lastFeedId = 0;
            storyAdapter.setFeeds((List<Feed>) null);
            loadFeeds();
        } else {
            level.setVisibility(View.GONE);

            userChenghao.setVisibility(View.GONE);
            userStories.setVisibility(View.GONE);
            spaceInCommon.setVisibility(View.VISIBLE);

            if (spaceAdapter ==  null) {
                spaceInCommonList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                spaceAdapter = new SpaceCoverAdapter(getContext(), spaceInCommonList);
                spaceAdapter.setLoadMoreListener(() ->{
                    this.loadMoreSpaces();
                });
                spaceInCommonList.setAdapter(spaceAdapter);

            }
            // Page 1 makes loadSpaces replace the list, and it also re-enables paging after an
            // earlier user reached -1.
            nextPage = 1;
            spaceAdapter.setSpaces((List<Space>) null);
            loadSpaces();
        }
    }

    /**
     * Subject items open the subject detail by subject id in IN_SPACE mode, or the subject flow by
     * feed id otherwise. Other feeds open as a story with source 7 on one's own profile and 6 for
     * anyone else.
     */
    private void openFeed(int position, Feed feed) {
        if (feed.isSubjectItem()) {
            if (mode == ProfileMode.IN_SPACE) {
                ActivityNavigator.openSubjectDetail(getContext(), feed.getSpace_id(), feed.getSubject().getId());
            } else {
                ActivityNavigator.openSubjectFlow(getContext(), feed.getSpace_id(), feed.getId());
            }
        } else {
            ActivityNavigator.openStoryWithSource(getContext(), feed.getSpace_id(), feed.getId(), false, "", (spaceMember.getUid() == CCApplication.getInstance2().getUid()) ? 7 : 6);
        }
    }

    private void loadMoreSpaces() {
        this.loadSpaces();
    }

    /**
     * Loads spaces in common five at a time. A negative nextPage means the last page was reached,
     * and further load-more calls return here without a request.
     */
    private void loadSpaces() {
        if (nextPage < 0) {
            return;
        }
        // The page and member are captured before the request: page decides replace versus append,
        // and member detects a rebind while the request was in flight.
        final int page = nextPage;
        final SpaceMember member = spaceMember;
        AppUtils.addToDisposables(getContext(), CCApplication.getInstance2().getLavaApi().listCommonSpaces(spaceMember.getUid(), page, 5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            public void onNext(CommonRsp<RspRecordsParams<Space>> rsp) {
                if (this.isFailed(rsp)) {
                    return;
                }
                // A response for a member other than the one now bound is ignored, so it cannot
                // overwrite the new user's list.
                if (member != spaceMember) {
                    return;
                }
                RspRecordsParams<Space> data = rsp.getData();
                if (page == 1) {
                    spaceAdapter.setSpaces(data.records);
                } else {
                    spaceAdapter.appendSpaces(data.records);
                }
                // Example: page 1 with has_more moves nextPage to 2; page 2 without has_more sets
                // it to -1, which stops paging.
                if (data.has_more) {
                    nextPage += 1;
                } else {
                    nextPage = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            // Overrides error handling with an empty body, so a failed page leaves the list as it
            // was and nextPage unchanged.
            @Override
            public void onError(String msg) {
            }
        }));
    }

    /**
     * Loads stories nine at a time after the lastFeedId cursor. The cursor captured at call time
     * decides replace versus append. Example: the first call with 0 replaces the list and stores
     * the id of the ninth feed, and the next call appends the feeds after that id.
     */
    private void loadFeeds() {
        final long lastId = lastFeedId;
        final SpaceMember member = spaceMember;
        AppUtils.addToDisposables(getContext(), CCApplication.getInstance2().getLavaApi().listUserFeeds(spaceMember.getUid(), CCApplication.getInstance2().getCurrentSpaceId(), 0L, this.lastFeedId, 9).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspFeedsParams>>() {
            @Override
            public void onNext(CommonRsp<RspFeedsParams> rsp) {
                if (this.isFailed(rsp)) {
                    return;
                }
                if (member != spaceMember) {
                    return;
                }
                RspFeedsParams data = rsp.getData();
                // An empty page ends paging by removing the load-more listener, although expanding
                // the grid again through updateStoryToggle installs it once more.
                if (AppUtils.isNotEmpty(data.feeds)) {
                    if (lastId <= 0) {
                        storyAdapter.setFeeds(data.feeds);
                    } else {
                        storyAdapter.appendFeeds(data.feeds);
                    }
                    // The cursor becomes the id of the last feed in the returned order.
                    lastFeedId = data.feeds.get(data.feeds.size()-1).getId();
                } else {
                    // nothing more to page through
                    storyAdapter.setLoadMoreListener(null);
                }
            }

            // Stops the adapter's loading state and refreshes the empty marker and the show-more
            // toggle from the adapter's contents. The toggle appears only when there are more than
            // 3 covers, which is more than one row of the grid; for example, 4 feeds show it.
            @Override
            public void onEnd() {
                super.onEnd();
                storyAdapter.finishLoading();
                if (storyAdapter.isEmpty()) {
                    userStoriesEmpty.setVisibility(View.VISIBLE);
                } else {
                    userStoriesEmpty.setVisibility(View.GONE);
                }
                userStoriesShowMore.setVisibility((storyAdapter.getFeedCount() > 3)? View.VISIBLE: View.GONE);
            }

            @Override
            public void onError(String msg) {
            }
        }));
    }

    /**
     * Returns null once the activity has been collected.
     */
    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Attached means the view has a parent, so this stays true during the slide-out until
     * removePanel runs.
     */
    public boolean isShowing() {
        return panelView.getParent() != null;
    }

    /**
     * Only starts the exit animation; the removal happens in animListener. The listener is set
     * here each time because show() clears it when cancelling an exit.
     */
    @OnClick(R.id.outmost_container)
    public void dismiss() {
        if (this.isShowing()) {
            slideOutAnim.setAnimationListener(animListener);
            contentContainer.startAnimation(slideOutAnim);
        }
    }

    /**
     * Inflates against the content frame to get its layout params without attaching; the view is
     * attached later by addPanelView.
     */
    private void inflatePanel() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        panelView = (ViewGroup) inflater.inflate(R.layout.layout_user_profile_panel, rootView, false);
        ButterKnife.bind(this, panelView);

        sendMsg.setOnClickListener(v->{
            this.onSendMsgClicked(context, v);
        });

        // Taking focus lets the back key reach the panel's key listener while it is attached.
        panelView.setFocusable(true);
        panelView.setFocusableInTouchMode(true);
        panelView.requestFocus();
        panelView.setOnKeyListener((v, keyCode, event) -> {
            return this.onPanelKey(v, keyCode, event);
        });
    }

    /**
     * Needs a bound spaceMember and a context that is a CCActivity.
     */
    private void onSendMsgClicked(Context context, View v) {
        ActivityNavigator.openPrivateChatDefault((CCActivity) context, spaceMember.getUid());
    }

    /**
     * Only a back-key ACTION_DOWN is consumed, and only while the panel is attached; every other
     * key event passes through.
     */
    private boolean onPanelKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.isShowing()) {
                    dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    private void loadAnimations() {
        slideInAnim = createSlideInAnim();
        slideOutAnim = createSlideOutAnim();
    }

    /**
     * Returns early when the context is gone, leaving the views without these listeners.
     */
    private void bindListeners() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Set after ButterKnife.bind, so this replaces the click listener ButterKnife installed
        // for dismiss(); both paths end in dismiss().
        panelView.findViewById(R.id.outmost_container).setOnClickListener(v -> {
            this.onOutsideClicked(v);
        });
        // swallows clicks so they don't reach the outside container
        contentContainer.setOnClickListener(v -> onNoopClick(v));
    }

    private static void onNoopClick(View v) {
    }

    private void onOutsideClicked(View v) {
        dismiss();
    }

    /**
     * Returns null when the context has already been collected.
     */
    private Animation createSlideInAnim() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    private Animation createSlideOutAnim() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }

    /**
     * Attaches the view and then starts the slide-in on the sheet, not on the full-screen
     * container.
     */
    private void addPanelView(View v) {
        rootView.addView(v);
        contentContainer.startAnimation(slideInAnim);
    }

    /**
     * Main-looper handler that carries the deferred removePanel, which show() cancels by clearing
     * its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only dismiss() attaches this listener, so only a slide-out's end leads to removal.
     */
    private Animation.AnimationListener animListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting defers the removal until after the callback returns, rather than changing
            // the view tree from inside the animation's end callback, and it gives show() a window
            // to cancel it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    removePanel();
                }
            });
        }
    };

    /**
     * Detaches the view, which makes isShowing false, and then notifies the listener.
     */
    private void removePanel() {
        rootView.removeView(panelView);
        this.notifyDismissed();
    }

    public void setDismissListener(PanelDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * With no listener set, this does nothing. Exceptions from the listener are logged so they do
     * not escape the removal.
     */
    private void notifyDismissed() {
        if (dismissListener == null) {
            return;
        }
        try {
            dismissListener.onPanelDismissed(this);
        } catch (Throwable ex) {
            Logger.error(Logger.TAG, "", ex);
        }
    }

    @OnClick(R.id.more_option)
    public void onMoreOptionClicked() {
        this.showMoreOptions();
    }

    /**
     * Flips between the collapsed and expanded story grid.
     */
    @OnClick(R.id.user_stories_show_more)
    public void onMoreStotyClick() {
        storiesExpanded = !storiesExpanded;
        updateStoryToggle();
    }

    /**
     * When expanded, the list is 2.5 cover heights tall, shows every cover and pages through
     * loadFeeds. When collapsed, it is one cover tall with paging off. Example: a 100px cover
     * gives 250px expanded and 100px collapsed. Before the first bind the adapter is null, and
     * only the text and icon change.
     */
    void updateStoryToggle() {
        if (storiesExpanded) {
            userStoriesShowMore.setText(R.string.shouqi);
            userStoriesShowMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_more_story, 0);
            if (storyAdapter != null) {
                storyAdapter.setLoadMoreListener(() -> {
                    this.loadFeeds();
                });
                AppUtils.setHeight(userStoriesList, (int) (storyAdapter.getCoverSize() * 2.5f));
                storyAdapter.setShowAll(true);
            }
        } else {
            userStoriesShowMore.setText(R.string.show_more);
            userStoriesShowMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_more_story, 0);
            if (storyAdapter != null) {
                storyAdapter.setLoadMoreListener(null);
                AppUtils.setHeight(userStoriesList, storyAdapter.getCoverSize());
                storyAdapter.setShowAll(false);
            }
        }
    }

    /**
     * Does nothing while the panel is detached. The dialog and its listener are built once, so
     * later shows reuse the same views and read the current spaceMember.
     */
    void showMoreOptions() {
        if (!isShowing()) {
            return;
        }
        if (moreOptionDialog == null) {
            moreOptionDialog = new BaseDialog(getContext());
            moreOptionDialog.setContentViewWithListener(R.layout.dlg_info_card_more_option, new BaseDialog.DialogListener() {
                @BindView(R.id.user_name_title)TextView userNameTitle;
                @BindView(R.id.nick_name_title)TextView nickNameTitle;
                @BindView(R.id.edit_nick_name) TextView editNickName;
                @BindView(R.id.block_user) TextView blockUser;
                @BindView(R.id.report) TextView report;
                @BindView(R.id.option_lay) LinearLayout optionLay;

                @BindView(R.id.edit_nike_name_title) TextView editNikeNameTitle;
                @BindView(R.id.input_name) EditText inputName;
                @BindView(R.id.save)  TextView save;
                @BindView(R.id.cancel_edit) TextView cancelEdit;
                @BindView(R.id.edit_nike_name_lay) LinearLayout editNikeNameLay;

                @BindView(R.id.block_user_title) TextView blockUserTitle;
                @BindView(R.id.block_user_name_title)TextView blockUserNameTitle;

                @BindView(R.id.save_block) TextView saveBlock;
                @BindView(R.id.cancel_block) TextView cancelBlock;
                @BindView(R.id.block_user_lay) LinearLayout blockUserLay;

                // Looks each view up with findViewById on the dialog, then routes every button to
                // a helper on this listener.
                @Override
                public void onCreate(Dialog dialog) {
                    userNameTitle = (TextView) dialog.findViewById(R.id.user_name_title);
                    nickNameTitle = (TextView) dialog.findViewById(R.id.nick_name_title);
                    editNickName = (TextView) dialog.findViewById(R.id.edit_nick_name);
                    blockUser = (TextView) dialog.findViewById(R.id.block_user);
                    report = (TextView) dialog.findViewById(R.id.report);
                    optionLay = (LinearLayout) dialog.findViewById(R.id.option_lay);
                    editNikeNameTitle = (TextView) dialog.findViewById(R.id.edit_nike_name_title);
                    inputName = (EditText) dialog.findViewById(R.id.input_name);
                    save = (TextView) dialog.findViewById(R.id.save);
                    cancelEdit = (TextView) dialog.findViewById(R.id.cancel_edit);
                    editNikeNameLay = (LinearLayout) dialog.findViewById(R.id.edit_nike_name_lay);
                    editNickName = (TextView) dialog.findViewById(R.id.edit_nick_name);
                    blockUserTitle = (TextView) dialog.findViewById(R.id.block_user_title);
                    blockUserNameTitle = (TextView) dialog.findViewById(R.id.block_user_name_title);
                    saveBlock = (TextView) dialog.findViewById(R.id.save_block);
                    cancelBlock = (TextView) dialog.findViewById(R.id.cancel_block);
                    blockUserLay = (LinearLayout) dialog.findViewById(R.id.block_user_lay);

                    dialog.findViewById(R.id.close).setOnClickListener((View v) -> {
                        dismissOnClose(dialog, v);
                    });

                    cancelBlock.setOnClickListener((View v) -> {
                        dismissOnCancelBlock(dialog, v);
                    });
                    cancelEdit.setOnClickListener((View v) -> {
                        dismissOnCancelEdit(dialog, v);
                    });

                    editNickName.setOnClickListener((View v) -> {
                        this.showNickEdit(v);
                    });

                    blockUser.setOnClickListener((View v) -> {
                        this.showBlockConfirm(v);
                    });

                    report.setOnClickListener((View v) -> {
                        this.openReport(dialog, v);
                    });

                    saveBlock.setOnClickListener((View v) -> {
                        this.onToggleBlockClicked(v);
                    });

                    save.setOnClickListener((View v) -> {
                        this.saveNickName(v);
                    });
                }

                @Override
                public void onShow(Dialog dialog) {
                    // The names are read from spaceMember at each show, so they follow whichever
                    // user is currently bound. Each show starts on the options.
                    nickNameTitle.setVisibility(View.INVISIBLE);
                    optionLay.setVisibility(View.VISIBLE);
                    editNikeNameLay.setVisibility(View.GONE);
                    blockUserLay.setVisibility(View.GONE);
                    // In IN_SPACE mode the dialog shows the account nick name, while the panel
                    // header shows the in-space name; the other mode does the reverse.
                    if (mode == ProfileMode.IN_SPACE) {
                        userNameTitle.setText(ToastUtils.nullToEmpty(spaceMember.getUser().getNick_name()));
                        blockUserNameTitle.setText(ToastUtils.nullToEmpty(spaceMember.getUser().getNick_name()));
                    } else {
                        userNameTitle.setText(ToastUtils.nullToEmpty(spaceMember.getDispalyNameInSapce()));
                        blockUserNameTitle.setText(ToastUtils.nullToEmpty(spaceMember.getDispalyNameInSapce()));
                    }
                }

                private void dismissOnClose(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                private void dismissOnCancelBlock(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                private void dismissOnCancelEdit(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                // Switches the dialog to the edit pane and pre-fills it with the member's name in
                // the space.
                private void showNickEdit(View v) {
                    editNikeNameLay.setVisibility(View.VISIBLE);
                    blockUserLay.setVisibility(View.GONE);
                    optionLay.setVisibility(View.GONE);

                    inputName.setText(ToastUtils.nullToEmpty(spaceMember.getNick_name()));
                }

                // The prompt reflects the current block state, so the same button asks to unblock
                // an already blocked user.
                private void showBlockConfirm(View v) {

                    editNikeNameLay.setVisibility(View.GONE);
                    blockUserLay.setVisibility(View.VISIBLE);
                    optionLay.setVisibility(View.GONE);

                    blockUserTitle.setText(getContext().getString(spaceMember.getUser().isBuddyBlocked() ? R.string.unblock_confirm : R.string.block_confirm));
                }

                // Reads the uid at click time, opens the report sheet and then closes this dialog.
                private void openReport(Dialog dialog, View v) {
                    showReportSheet(spaceMember.getUid());
                    dialog.dismiss();
                }

                private void onToggleBlockClicked(View v) {
                    toggleBlock();
                }

                // Empty input is ignored and the edit pane stays open.
                private void saveNickName(View v) {
                    if (!TextUtils.isEmpty(inputName.getText()))
                        onInputChanged(inputName.getText());
                }
            });
        }
        moreOptionDialog.show();
    }


    /**
     * Five report options in a fixed order plus a cancel button; the index of the selected option
     * goes to onReportOptionSelected along with the uid captured here.
     */
    private void showReportSheet(long uid) {
        new ActionSheetDialog(null, null, getContext().getString(R.string.cancel), new String[] {getContext().getString(R.string.report_saorao), getContext().getString(R.string.report_cheat), getContext().getString(R.string.report_sex), getContext().getString(R.string.report_iligal), getContext().getString(R.string.report_other)}, null, getContext(), ActionSheetDialog.ActionSheetType.ActionSheet, (Object dlg, int which) -> {
            this.onReportOptionSelected(uid, dlg, which);
        }).show();
    }

    private void onReportOptionSelected(long uid, Object dlg, int which) {
        // Indices 0 to 3 submit at once with an empty reason, and index 4 asks for text; any other
        // index does nothing.
        if (which >= 0 && which < 4) {
            submitReport(uid, which, "");
        } else if (which == 4) {
            // "other" asks for a written reason
            this.showReportDialog(uid);
        }
    }

    /**
     * The dialog and its OK listener are created once; each call only updates reportUid and shows
     * the dialog again.
     */
    private void showReportDialog(long uid) {
        reportUid = uid;
        if (reportDialog == null) {
            reportDialog = new InputDialog(getContext());
            reportDialog.setTitleText(getContext().getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getContext().getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text keeps the dialog open and sends nothing.
                    String reason = reportDialog.getInputText();
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }
                    reportDialog.dismiss();
                    submitReport(reportUid, 4, reason);
                }
            });
        }
        reportDialog.show();
    }

    /**
     * Sends the report and, on success, shows the server's message through the observer.
     */
    private void submitReport(long uid, int type, String reason) {
        // The space id is sent only in IN_SPACE mode, otherwise 0. The option index is mapped by
        // AppUtils.nextBadgeCount.
        AppUtils.addToDisposables(getContext(),CCApplication.getInstance2().getLavaApi().reportSpam(mode == ProfileMode.IN_SPACE? CCApplication.getInstance2().getCurrentSpaceId(): 0, uid, AppUtils.nextBadgeCount(type), reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp>() {
            @Override
            public void onNext(CommonRsp rsp) {
                if (this.isFailed(rsp)) {
                    return;
                }
                this.showMsg(rsp);
            }
        }));
    }

    /**
     * Saves the new name in the current space and binds the returned member as the lookup does. A
     * null member in the response makes bindUserInfo dismiss the panel.
     */
    private void onInputChanged(Editable input) {
        // Saves the member's name in the current space; the returned member is bound, as on load.
        AppUtils.addToDisposables(getContext(), CCApplication.getInstance2().getLavaApi().editMemberNickName(CCApplication.getInstance2().getCurrentSpaceId(), spaceMember.getUid(), input.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<SpaceMemberParam>>() {
            @Override
            public void onNext(CommonRsp<SpaceMemberParam> rsp) {
                if (this.isFailed(rsp)) {
                    return;
                }
                spaceMember = rsp.getData().getSpace_member();
                bindUserInfo();
                // The dialog closes only after success, so a failed save leaves the edit pane
                // open.
                moreOptionDialog.dismiss();
            }
        }));
    }

    /**
     * Sends 0 when the user is already blocked and 1 otherwise, both read before the request. The
     * local flag changes only after the socket response succeeds.
     */
    private void toggleBlock() {
        AppUtils.addToDisposables(getContext(), ImRequests.blockBuddy(spaceMember.getUser().isBuddyBlocked() ? 0 : 1, spaceMember.getUser().getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onSuccess(Object result) {
                this.handleResult((SocketRsp) result);
            }

            public void handleResult(SocketRsp obj) {
                // When this returns true, the method stops and the local block state stays
                // unchanged.
                if (obj.showCommonRspFailMsg()) {
                    return;
                }
                ToastUtils.show(R.string.operate_sucess);
                // Flipping the local flag makes the next showBlockConfirm and the next request use
                // the opposite action.
                spaceMember.getUser().blockManualy(!spaceMember.getUser().isBuddyBlocked());
                if (moreOptionDialog != null) {
                    moreOptionDialog.dismiss();
                }
            }
        }));
    }

    /**
     * Ignored until a member has been loaded; otherwise it opens the avatar URL in the image
     * browser.
     */
    @OnClick(R.id.link_cover)
    void previewHead() {
        if (spaceMember != null) {
            AppUtils.browserImg(getContext(), spaceMember.getAvatar_url());
        }
    }
}
