/*
 * Shows one circle's detail screen. The circle id comes from the launching intent, and the
 * circle's detail is fetched with it. loadCircleInfo binds the header images, texts and
 * role-dependent buttons, then refreshFeedFragments hands the feed channel to the hot/newest tab
 * lists. Two indicators stay in step over one pager: one in the content, and a pinned copy under
 * the toolbar that shows once the first scrolls behind it. Bus events drive a publish-progress
 * popup, circle and subject reloads, and a feed share panel. circleSpace stays null until the
 * first successful load, so handlers that need it check it first.
 */
package com.veltetro.lava.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.view.PopupView;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.event.FeedPublishProgress;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.lava.data.event.ShareFeed;
import com.veltetro.lava.data.event.SubjectPostSucess;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.CircleSubjectsParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.adapter.CardPagerAdapter;
import com.veltetro.lava.ui.circle.widget.pager.CirclePagerAdapter;
import com.veltetro.lava.ui.circle.widget.pager.SubjectPagerHelper;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.lava.ui.feed.FeedListFragment;
import com.veltetro.lava.ui.feed.FeedPublisher;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.fresco.Postprocessor;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import me.nereo.multi_image_selector.util.ScreenUtils;

/**
 * 类描述：话题详情页面
 */

public class DetailCircleActivity extends CCActivity {

    @BindView(R.id.collapse) CollapsingToolbarLayout collapse;
    @BindView(R.id.detail_circle_appbar_head) FCImageView detailCircleAppbarHead;
    @BindView(R.id.detail_circle_toolbar_back) ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_title) TextView detailCircleToolbarTitle;
    @BindView(R.id.detail_circle_toolbar_menu) ImageView detailCircleToolbarMenu;
    @BindView(R.id.detail_circle_toolbar) Toolbar detailCircleToolbar;
    @BindView(R.id.detail_circle_appbar_head_mask) FCImageView detailCircleAppbarHeadMask;
    @BindView(R.id.detail_circle_name) TextView detailCircleName;
    @BindView(R.id.detail_circle_functioin_edit_view) ImageView detailCircleFunctioinEditView;
    @BindView(R.id.detail_circle_functioin_share) ImageView detailCircleFunctioinShare;
    @BindView(R.id.top_content) LinearLayout topContent;
    @BindView(R.id.detail_circle_indicator) MagicIndicator detailCircleIndicator;
    @BindView(R.id.detail_circle_indicator_viewpager)
    FunViewPager detailCircleIndicatorViewpager;
    @BindView(R.id.scrollView) PullRefreshNestedScrollView scrollView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_activity) FrameLayout flActivity;
    @BindView(R.id.detail_circle_subtitle_img) ImageView detailCircleSubtitleImg;
    @BindView(R.id.detail_circle_subtitle_text) TextView detailCircleSubtitleText;
    @BindView(R.id.detail_circle_desc) TextView detailCircleDesc;
    @BindView(R.id.detail_circle_person_img) ImageView detailCirclePersonImg;
    @BindView(R.id.detail_circle_person_count) TextView detailCirclePersonCount;
    @BindView(R.id.detail_circle_comment_img) ImageView detailCircleCommentImg;
    @BindView(R.id.detail_circle_comment_count) TextView detailCircleCommentCount;
    @BindView(R.id.detail_circle_float_button) FloatingActionButton detailCircleFloatButton;
    @BindView(R.id.detail_circle_online_head) PileLayout detailCircleOnlinePile;
    @BindView(R.id.detail_circle_online_person) TextView detailCircleOnlinePerson;
    @BindView(R.id.detail_circle_online_point) ImageView detailCircleOnlinePoint;
    @BindView(R.id.detail_circle_online_layout)
    RelativeLayout detailCircleOnlineFloatButton;
    @BindView(R.id.detail_circle_item_div_line) View detailCircleItemDivLine;
    @BindView(R.id.detail_circle_indicator_layout) RelativeLayout detailCircleIndicatorLayout;
    @BindView(R.id.detail_circle_indicator_title) MagicIndicator detailCircleIndicatorTitle;
    @BindView(R.id.detail_circle_all) TextView detailCircleAll;
    @BindView(R.id.circle_recommend_group) LinearLayout circleRecommendGroup;
    @BindView(R.id.circle_recommend_title) TextView circleRecommendTitle;
    @BindView(R.id.circle_recommend_count) TextView circleRecommendCount;
    @BindView(R.id.detail_circle_appbar_head_layout) LinearLayout detailCircleAppbarHeadLayout;
    @BindView(R.id.group_msg_tips_count) TextView groupMsgTipsCount;
    @BindView(R.id.group_msg_tips_layout) LinearLayout groupMsgTipsLayout;
    @BindView(R.id.group_msg_img) ImageView groupMsgImg;
    @BindView(R.id.group_msg_layout) LinearLayout groupMsgLayout;
    @BindView(R.id.player_tips_count) TextView playerTipsCount;
    @BindView(R.id.player_tips_layout) LinearLayout playerTipsLayout;
    @BindView(R.id.player_img) ImageView playerImg;
    @BindView(R.id.player_layout) LinearLayout playerLayout;
    @BindView(R.id.sound_video_tips_count) TextView soundVideoTipsCount;
    @BindView(R.id.sound_video_tips_layout) LinearLayout soundVideoTipsLayout;
    @BindView(R.id.sound_video_img) ImageView soundVideoImg;
    @BindView(R.id.sound_video_layout) LinearLayout soundVideoLayout;
    @BindView(R.id.detail_circle_appbar_headview) FCHeadImageView detailCircleAppbarHeadview;
    @BindView(R.id.detail_circle_appbar_head_bg) FCImageView detailCircleAppbarHeadBg;

    /**
     * Read from the intent extra, and -1 when the extra is missing; in that case initFromIntent
     * starts no loads and leaves feedManager null.
     */
    private long circleId;
    /**
     * Null until getSpaceDetail first returns a space. After that it is replaced by later loads or
     * by a RefreshCircleEvent, and the join and cover-upload flows change it in place.
     */
    private Space circleSpace;

    CirclePagerAdapter circlePagerAdapter;
    /**
     * Measured in adjustViewPagerHeight once the toolbar has been laid out. While it is still 0,
     * the scroll listener's pinned-indicator test (screen y below toolbarHeight) cannot pass.
     */
    int toolbarHeight = 0;
    @BindView(R.id.recommend_viewpager) FunViewPager recommendViewpager;

    /**
     * Half of the refresh header's current pull offset, kept so scroll changes can combine it with
     * the scroll position.
     */
    private int scrollOffset = 0;
    /**
     * Scroll position capped at the listener's maxOffset. It is subtracted from scrollOffset to
     * give the header image's translation.
     */
    private int clampedScrollY = 0;

    /**
     * Records from the last online-members response. Null or empty lists never reach the avatar
     * pile.
     */
    private List<User> onlineUsers;
    /**
     * Total online count from the same response. It drives the label and the button's visibility,
     * not the number of avatars drawn.
     */
    private int onlineCount;
    private ActionSheetDialog actionSheet;
    /**
     * Camera output target, created just before the camera launches and read back in
     * onActivityResult for request 3012.
     */
    private Uri photoUri;

    /**
     * Per-circle publisher looked up by circleId; it answers whether a draft is pending and
     * whether an upload is running.
     */
    private FeedPublisher feedManager;

    private CardPagerAdapter subjectAdapter;
    private SubjectPagerHelper subjectPagerHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the content view so the layout draws under the status bar; initViews then
        // pads the toolbar by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.ac_circle_detail1);

        // Binding must come first: initFromIntent posts on detailCircleDesc, and the load
        // callbacks touch bound views.
        ButterKnife.bind(this);
        initFromIntent();
        initViews();
    }

    private void initFromIntent() {
        // A missing extra yields -1 and ends setup here. The tabs are still built in initViews,
        // but no circle, member or subject data is requested.
        circleId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", -1);
        if (circleId == -1) {
            return;
        }

        // Needs a valid circleId, so it comes after the -1 check. Later publish checks all go
        // through this instance.
        feedManager = FeedPublisher.getInstance(circleId);

        // The detail response is delivered on the main thread after onCreate returns, so
        // circlePagerAdapter, created in initViews, exists by the time refreshFeedFragments runs.
        loadCircleInfo();
        // Posting on a bound view runs the draft check on the main thread one second (1000 ms)
        // after setup.
        detailCircleDesc.postDelayed(new Runnable() {
            @Override
            public void run() {
                runPendingCheck();
            }
        }, 1000);

        loadRecommendSubjects();
    }

    private void runPendingCheck() {
        checkPendingPublish();
    }

    private void checkPendingPublish() {
        // A stored draft for this circle is shown as a failed publish: a null progress makes a()
        // read the draft and show the retry and delete tools.
        if (feedManager.isInPaper()) {
            a((FeedPublishProgress) null);
        }
    }

    private PopupView publishPopup;
    private TextView publishMsg;
    private FCImageView publishIcon;
    private ProgressBar publishProgress;
    private View publishFailTools;
    private FeedLocal publishPaper;
    /**
     * Builds the publish popup only when none is showing, so a stream of progress events keeps
     * updating the same views. It then fills the icon, message and bar from the paper of the
     * progress event, or from the draft when progress is null.
     */
    private void a(FeedPublishProgress progress) {
        if (publishPopup == null || !publishPopup.isShowing()) {
            View customView = LayoutInflater.from(this).inflate(R.layout.feed_publish_item, null);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Clip to outline is only available from Lollipop, so older versions skip it.
                customView.setClipToOutline(true);
            }

            publishMsg = (TextView) customView.findViewById(R.id.msg);
            publishIcon = (FCImageView) customView.findViewById(R.id.icon);
            publishProgress = (ProgressBar) customView.findViewById(R.id.progress);
            publishFailTools = customView.findViewById(R.id.paper_fail_tool);

            // Delete and restore both act on publishPaper, the paper this method last showed.
            customView.findViewById(R.id.delete).setOnClickListener(
                    (v) -> onDeleteClick(v));
            customView.findViewById(R.id.restore).setOnClickListener(
                    (v) -> onRestoreClick(v));
            // Stored so later calls can tell whether the popup is still showing, and so the
            // success, restore and delete paths can dismiss it.
            publishPopup = showPopup(customView, dp2px(74),0, false, -1);
        }

        // feed types: 2 image, 3 video, 4 audio, 5 vote, 7 link
        // The paper is the one the progress tells of (the circle's stored draft when none).
        FeedLocal paper = progress == null ? feedManager.getDraft() : progress.feedLocal;
        // Kept in a field because the delete and restore clicks arrive after this call returns.
        publishPaper = paper;
        if (paper.getType() == 2) {
            // Image papers show their first image file as the icon; video papers use the video
            // file itself.
            PictureHelper.displayFile(paper.getImages().get(0), publishIcon);
        } else if (paper.getType() == 3) {
            PictureHelper.displayFile(paper.getVideo(), publishIcon);
        } else if (paper.getType() == 4) {
            PictureHelper.displayResource(R.drawable.ic_feed_paper_audio, publishIcon);
        }else if (paper.getType() == 5) {
            PictureHelper.displayResource(R.drawable.ic_feed_paper_vote, publishIcon);
        }else if (paper.getType() == 7) {
            PictureHelper.displayResource(R.drawable.ic_feed_paper_link, publishIcon);
        } else {
            PictureHelper.displayResource(R.drawable.ic_feed_paper_text, publishIcon);
        }


        // A null progress (pending draft) is treated exactly like END_FAILURE: failure text,
        // visible retry/delete tools, and the fail drawable filled to 100.
        if (progress == null || progress.status == FeedPublishProgress.Status.END_FAILURE) {
            publishMsg.setText(R.string.publish_failed);
            publishFailTools.setVisibility(View.VISIBLE);
            publishProgress.setProgressDrawable(getResources().getDrawable(R.drawable.feed_publish_fail_progress));
            publishProgress.setProgress(100);
        } else {
            // Any other status shows the event's own message and percentage, and hides the failure
            // tools.
            publishMsg.setText(progress.msg);
            publishFailTools.setVisibility(View.GONE);
            publishProgress.setProgressDrawable(getResources().getDrawable(R.drawable.feed_publish_progress));
            publishProgress.setProgress(progress.progress);
        }
    }

    private void onDeleteClick(View v) {
        deletePublish();
    }

    private void onRestoreClick(View v) {
        restorePublish();
    }

    private void restorePublish() {
        // The failed paper is sent again on the circle's feed channel.
        if (circleSpace == null) {
            return;
        }
        // Republishes publishPaper with this circle's id and feed channel. If circleSpace has not
        // loaded yet, the method returns earlier and the popup stays open.
        new FeedPaperPublisher(circleId, circleSpace.getFeedChanelId()).setFeedLocal(publishPaper).publish();
        if (publishPopup != null) {
            dismissPopup(publishPopup);
        }
    }

    private void deletePublish() {
        // Removes the stored paper before closing the popup, so the next pending check finds no
        // draft.
        publishPaper.delFromPaper();
        if (publishPopup != null) {
            dismissPopup(publishPopup);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress progress) {
        // The refresh reloads the circle and, through refreshFeedFragments, both tabs.
        if (progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            // On success the popup closes, a toast is shown, and autoRefresh fires the refresh
            // listener. Every other status, failure included, goes to a() to update the popup.
            dismissPopup(publishPopup);

            showIconToast(R.drawable.ic_operation_success, getString(R.string.publish_success));
            refreshLayout.autoRefresh();
        } else {
            a(progress);
        }
    }

    private void loadCircleMembers() {
        // For this one circle id, online members are never requested; bindCircleInfo also hides
        // their button for it.
        if (circleId == 815879544510611456L) {
            return;
        }

        // Runs on every resume. The request runs on an IO thread, and its result is handled on the
        // main thread; the disposable is tracked through addDisposable.
        addDisposable(CCApplication.getInstance()
                .getLavaApi()
                .listOnlineCircleMembers(circleId,1,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override protected void onStart() {
                        super.onStart();
                    }

                    @Override public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        if (!hasError(rsp)) {
                            RspRecordsParams<User> data = rsp.getData();
                            // Records fill the avatar pile and the total fills the count label.
                            onlineUsers = data.records;
                            onlineCount = data.getTotal();
                            // A null record list hides the button. A non-null one goes to
                            // showOnlineMembers, which also hides the button when the total is
                            // zero.
                            if (onlineUsers != null) {
                                showOnlineMembers();
                            } else {
                                detailCircleOnlineFloatButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override public void onFailure(String msg) {
                        super.onFailure(msg);
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    private void loadCircleInfo() {
        addDisposable(CCApplication.getInstance().
                getLavaApi().
                getSpaceDetail(circleId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    // Per-request flag, true only when a space was bound. It decides whether
                    // onFinish must stop the refresh spinner itself.
                    boolean loaded = false;

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (!hasError(rsp)) {
                            // A response without a space leaves the previous circleSpace and the
                            // bound views untouched.
                            circleSpace = rsp.getData().getSpace();
                            if (circleSpace != null) {
                                bindCircleInfo();
                                loaded = true;

                                // Only runs after a successful bind, because the tab lists need
                                // circleSpace's feed channel id.
                                refreshFeedFragments();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // On error, or on a response without a space, the spinner is stopped here.
                        // After a successful load this method does not finish it; the refresh
                        // layout is handed to the lists through bindRefreshLayout instead.
                        if (!loaded) {
                            refreshLayout.finishRefresh();
                        }
                    }
                }));
    }

    void refreshFeedFragments() {
        // The lists show the circle's own feed channel, known once the circle has loaded: the
        // adapter hands it to the lists it makes later, and each list made before (the pager makes
        // both tabs at once) is given it and reloaded, as a successful publish needs too.
        circlePagerAdapter.setSpace(circleSpace);
        // Walks every tab (one or two, set in initViews). Fragments not yet created or not added
        // are skipped; those are meant to get the space from the adapter instead.
        for (int i = 0; i < circlePagerAdapter.getCount(); i++) {
            FeedListFragment fragment = circlePagerAdapter.getFragment(i);
            if (fragment != null && fragment.isAdded()) {
                fragment.setCircleChannel(circleId, circleSpace.getFeedChanelId());
                fragment.bindRefreshLayout(refreshLayout);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Online members are reloaded on each resume, so the count and avatars follow changes made
        // on other screens.
        loadCircleMembers();
        refreshOnResume();
        // Reapplied on resume, since other screens may have changed the status bar style.
        StatusBarUtil.setTranslucentDefault(this);
    }

    private void initViews() {
        StatusBarUtil.setTranslucentDefault(this);
        StatusBarUtil.applyStatusBarPadding(this, detailCircleToolbar);

        // On notched screens the pager gets a 50 dp bottom margin.
        if(AppUtils.hasNotch()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailCircleIndicatorViewpager.getLayoutParams();
            params.bottomMargin = dp2px(50);
            detailCircleIndicatorViewpager.setLayoutParams(params);
            Logger.debug("isNotchScreen");
        }

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads the circle. Its success path reloads the tab lists too, and its
                // failure path stops the spinner.
                loadCircleInfo();
            }

            @Override
            public void onHeaderMoving(RefreshHeader hearder, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Header move callbacks can still arrive while the activity is closing; they are
                // ignored then.
                if (isFinishing()) {
                    return;
                }

                super.onHeaderMoving(hearder, isDragging, percent, offset, headerHeight, extendHeight);
                // The header image moves at half the pull distance, less any scroll: a 200 px pull
                // with clampedScrollY 0 gives translation 100.
                scrollOffset = offset / 2;
                applyScrollOffset(scrollOffset - clampedScrollY);
                // The toolbar fades as the pull percent grows. It reaches alpha 0 at percent 1 and
                // stays there, because of the min clamp.
                detailCircleToolbar.setAlpha(1.0f - Math.min(percent, 1.0f));
            }

        });

        // Posted so the toolbar and indicator have been measured before their heights are read.
        detailCircleToolbar.post(() -> {onToolbarReady();});

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            int lastScrollY = 0;
            // Fade range for the collapsed title and blurred background: transparent up to 90 dp
            // of scroll, opaque from 170 dp.
            int maxOffset = DensityUtil.dp2px(170);
            int minOffset = DensityUtil.dp2px(90);
            int toolbarColor =  (int) (getResColor(R.color.white) & 0x00FFFFFFL);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The indicator's on-screen y is compared with the toolbar's height. Once it
                // passes behind the toolbar, the pinned copy is shown and the scroll view is told
                // setNeedScroll(false); otherwise the reverse.
                int[] location = new int[2];
                detailCircleIndicator.getLocationOnScreen(location);
                if (location[1] < toolbarHeight) {
                    detailCircleIndicatorTitle.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                } else {
                    detailCircleIndicatorTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }

                // Header updates only happen while the previous position was below maxOffset. Once
                // scrolled past, further scrolling leaves alpha and translation as they were;
                // lastScrollY still records each position.
                if (lastScrollY < maxOffset) {
                    scrollY = Math.min(maxOffset, scrollY);
                    clampedScrollY = Math.min(maxOffset, scrollY);

                    float sharedScale = 0;
                    if (clampedScrollY > minOffset) {
                        // Linear fade between the two offsets. At density 3, min is 270 px and max
                        // is 510 px, so a scroll of 390 px gives (390 - 270) / 240 = 0.5. Any
                        // scroll at or above max clamps to 510 and gives 1.
                        sharedScale = (clampedScrollY * 1f - minOffset) / (maxOffset - minOffset);

                    }
                    detailCircleToolbarTitle.setAlpha(sharedScale);
                    detailCircleAppbarHeadBg.setAlpha(sharedScale);

                    // Scrolling moves the header up by the clamped amount, on top of any current
                    // pull offset.
                    applyScrollOffset(scrollOffset - clampedScrollY);
                }

                lastScrollY = scrollY;
            }
        });

        // Both start hidden; only the scroll listener raises their alpha.
        detailCircleToolbarTitle.setAlpha(0f);
        detailCircleAppbarHeadBg.setAlpha(0f);
        // the special circle has a single feed tab
        circlePagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(),
                circleId == 815879544510611456L ? 1 : 2, 1);
        // Set before the pager gets the adapter, so the tab lists it creates know the circle.
        circlePagerAdapter.setCircleId(circleId);
        detailCircleIndicatorViewpager.setAdapter(circlePagerAdapter);
        // Both indicators are bound to the same pager, so a tap or swipe on either moves both.
        setupIndicator();
        setupTitleIndicator();
    }

    private void onToolbarReady() {
        adjustViewPagerHeight();
    }

    /**
     * The mask view is visible only at exactly zero offset; any pull or scroll that moves the
     * header hides it.
     */
    private void applyScrollOffset(int offset) {
        detailCircleAppbarHead.setTranslationY(offset);
        Logger.log("scroll", "translattionY:"+offset);
        if (offset == 0) {
            detailCircleAppbarHeadMask.setVisibility(View.VISIBLE);
            Logger.log("scroll", "VISIBLE");
        } else {
            detailCircleAppbarHeadMask.setVisibility(View.GONE);
            Logger.log("scroll", "GONE");
        }
    }

    private void adjustViewPagerHeight() {
        // Caches the toolbar height for the scroll listener's pinned-indicator test.
        toolbarHeight = detailCircleToolbar.getHeight();
        ViewGroup.LayoutParams params = detailCircleIndicatorViewpager.getLayoutParams();
        // The pager fills the screen below the toolbar and indicator, plus 1 px: a 1920 px screen
        // with a 168 px toolbar and a 132 px indicator gives 1621.
        params.height =  ScreenUtils.getScreenHeight() - toolbarHeight - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(params);
    }

    /**
     * Configures the in-content indicator with hot and newest titles. Adjust mode spreads the
     * titles across the width, and each title taps through to its pager page.
     */
    private void setupIndicator() {
        final String[] titles = new String[]{getString(R.string.hot), getString(R.string.newest)};

        detailCircleIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getResColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResColor(R.color.color_333333));
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener((v) -> selectPage(index, v));
                return simplePagerTitleView;
            }

            private void selectPage(int index, View v) {
                detailCircleIndicatorViewpager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode draws a fixed line of 32 dp by 4 dp, 13 dp from the bottom, rather
                // than one sized to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(detailCircleIndicator, detailCircleIndicatorViewpager);
    }

    /**
     * Same titles, colours and line as setupIndicator, for the copy pinned under the toolbar; the
     * two are kept identical so the switch between them does not show.
     */
    private void setupTitleIndicator() {
        final String[] titles = new String[]{getString(R.string.hot), getString(R.string.newest)};

        detailCircleIndicatorTitle.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getResColor(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getResColor(R.color.color_333333));
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener((v) -> selectPage(index, v));
                return simplePagerTitleView;
            }

            private void selectPage(int index, View v) {
                detailCircleIndicatorViewpager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 32));
                indicator.setColors(Color.parseColor("#4CE4E4"));
                return indicator;
            }
        });
        detailCircleIndicatorTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(detailCircleIndicatorTitle, detailCircleIndicatorViewpager);
    }

    /**
     * Writes the loaded space into the header and role controls. Text fields are only replaced
     * when the new value is non-empty, so a blank value leaves the previous text.
     */
    private void bindCircleInfo() {

        // The background URL is used when present, with the cover URL as fallback; the same choice
        // feeds the head image, the blurred backdrop and the mask.
        PictureHelper.display(TextUtils.isEmpty(circleSpace.getBackground_url()) ? circleSpace.getCover_url() : circleSpace.getBackground_url(),
                detailCircleAppbarHead);
        // The backdrop is a 750x610 thumbnail passed through applyBlurPostprocessor before
        // display.
        PictureHelper.displayThumbnailWithCallbacks(TextUtils.isEmpty(circleSpace.getBackground_url()) ? circleSpace.getCover_url() : circleSpace.getBackground_url(),
                detailCircleAppbarHeadBg,
                750,610,
                null,
                DetailCircleActivity::applyBlurPostprocessor);
        PictureHelper.display(TextUtils.isEmpty(circleSpace.getBackground_url()) ? circleSpace.getCover_url() : circleSpace.getBackground_url(),
                detailCircleAppbarHeadMask);
        // The round head view shows only the cover, never the background.
        if (!TextUtils.isEmpty(circleSpace.getCover_url())) {
            PictureHelper.display(circleSpace.getCover_url(), detailCircleAppbarHeadview);
        }
        if(!TextUtils.isEmpty(circleSpace.getName())){
            detailCircleName.setText(circleSpace.getName());
            detailCircleToolbarTitle.setText(circleSpace.getName());
        }
        if(!TextUtils.isEmpty(circleSpace.getDescription())){
            detailCircleDesc.setText(circleSpace.getDescription());
        }
        if(!TextUtils.isEmpty(circleSpace.getDisplayMemberCount())){
            detailCirclePersonCount.setText(circleSpace.getDisplayMemberCount());
        }
        if(!TextUtils.isEmpty(circleSpace.getDisplayPosterCount())){
            detailCircleCommentCount.setText(circleSpace.getDisplayPosterCount());
        }
        // Made visible first, then narrowed by role. Creators get the edit icon, and the post
        // button's visibility is left as it was. Members get the joined icon and the post button.
        // Everyone else loses the post button, the menu becomes invisible, and the icon becomes
        // join.
        detailCircleToolbarMenu.setVisibility(View.VISIBLE);
        if(circleSpace.isCreator()) {
            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_edit_background);
        }else if (circleSpace.isJoined()){
            detailCircleFloatButton.setVisibility(View.VISIBLE);
            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_joined_background);
        } else {
            detailCircleFloatButton.setVisibility(View.GONE);
            detailCircleToolbarMenu.setVisibility(View.INVISIBLE);
            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_edit_add_background);
        }
        // Topic icon falls back to a bundled drawable when the topic has no icon URL.
        if(circleSpace.getTopic() != null) {
            String classifyUrl = circleSpace.getTopic().getTopic_icon();
            if (TextUtils.isEmpty(classifyUrl)) {
                PictureHelper.displayResource(R.drawable.classify_icon1, detailCircleSubtitleImg);
            } else {
                PictureHelper.display(classifyUrl, detailCircleSubtitleImg);
            }
            detailCircleSubtitleText.setText(circleSpace.getTopicName());
        }


        // the special circle hides editing, settings, online members and tabs
        if (circleSpace.getId() == 815879544510611456L) {
            detailCircleFunctioinEditView.setVisibility(View.GONE);
            detailCircleToolbarMenu.setVisibility(View.GONE);
            detailCircleOnlineFloatButton.setVisibility(View.GONE);
            detailCircleIndicatorLayout.setVisibility(View.GONE);
            detailCircleFloatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blurs the decoded bitmap in place with Fresco's iterative box blur, using 3 iterations and
     * radius 8.
     */
    private static void applyBlurPostprocessor(Postprocessor.ProcessResult result){
        com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(result.getBitmap(), 3, 8);
    }

    private void showOnlineMembers() {
        // A zero total hides the button even when records came back.
        if (onlineCount == 0) {
            detailCircleOnlineFloatButton.setVisibility(View.GONE);
            return;
        } else {
            detailCircleOnlineFloatButton.setVisibility(View.VISIBLE);
        }

        // Cleared first, because this runs on every resume and would otherwise stack avatars.
        detailCircleOnlinePile.removeAllViews();
        // The label shows the server total, while the pile shows one avatar per returned record,
        // so the two can differ.
        detailCircleOnlinePerson.setText(getString(R.string.online_user, onlineCount));
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < onlineUsers.size(); i++) {
            FCHeadImageView ivImg = (FCHeadImageView) mInflater.inflate(R.layout.list_item_pilelayout_large, detailCircleOnlinePile, false);
            PictureHelper.display(onlineUsers.get(i).getAvatar_url(), ivImg);
            detailCircleOnlinePile.addView(ivImg);
        }
    }

    /**
     * Creators open the editor with the current space. Non-members join. Members get no action,
     * and nothing happens before the circle loads.
     */
    @OnClick(R.id.detail_circle_functioin_edit_view)
    void startEditActivity(){
        if (circleSpace == null) {
            return;
        }
        if (circleSpace.isCreator()){
            Intent intent = new Intent(this, EditCircleProfileActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circleSpace);
            startActivity(intent);
        } else if (!circleSpace.isJoined()){
            joinCircle(circleSpace);
        }
    }

    @OnClick(R.id.detail_circle_toolbar_menu)
    void startCircleSettingActivity(){
        Intent intent = new Intent(this, SettingsCircleProfileActivity.class);
        // Passes circleSpace as it stands, so the settings screen gets whatever was last loaded.
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key", circleSpace);
        startActivity(intent);
    }

    String shareImagePath = null;
    @OnClick(R.id.detail_circle_functioin_share)
    void shareCircleEvent(){
        // Sharing needs the loaded space and a cover URL; with either missing, nothing is shown.
        if (circleSpace == null) {
            return;
        }
        initShareHelper();
        String url = circleSpace.getCover_url();
        if (url == null) {
            return;
        }
        // The file path is the URL's hash inside the cache directory. The
        // ShareFeed handler uses the same scheme, so an image downloaded once is reused by both.
        String path = getCacheDir().getPath() + File.separator + url.hashCode();
        // A cached file is shared at once; otherwise the cover is downloaded to that path and the
        // dialog opens when the download completes.
        if (new File(path).exists()) {
            showShareDialog(path);
        } else {
            CCApplication.getInstance().getApiClient()
                    .download(url, new File(path))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver() {
                        @Override
                        public void onDownloaded(DownloadEvent event) {
                            showShareDialog(path);
                        }

                        @Override
                        public void onProgress(DownloadEvent event) {
                            super.onProgress(event);
                        }

                        @Override
                        public void showToast(String msg) {
                            super.showToast(msg);
                        }
                    });
        }
    }

    private void showShareDialog(String imagePath){
        // Share text and URL come from the space. The image goes by file path, with the bitmap
        // cleared.
        ThirdShareInfo info = AppUtils.buildSpaceShareInfo(circleSpace);
        info.setImagePath(imagePath);
        info.setBitmap((Bitmap) null);

        SharePanel2 sharePanel = new SharePanel2(this);
        // Some share items are hidden for circle shares, unlike the feed panel.
        sharePanel.hideShareItem();
        sharePanel.setShareListener((v, type)->{
            // Types 0 to 4 map to the same platform number. Type 15 copies the share URL, and
            // unlike shareFeedImage it still goes on to shareThirdInfo, as does every other type.
            switch (type) {
                case 0:
                    info.setPlatform(0);
                    break;
                case 1:
                    info.setPlatform(1);
                    break;
                case 2:
                    info.setPlatform(2);
                    break;
                case 3:
                    info.setPlatform(3);
                    break;
                case 4:
                    info.setPlatform(4);
                    break;
                case 15:
                    AppUtils.copyToClipboard(this, info.getShareUrl());
                    break;
                default:
                    break;
            }
            shareThirdInfo(info);
        });
        sharePanel.show2();
    }

    @OnClick(R.id.detail_circle_online_float_button)
    void startCirclePartyActivity(){
        Intent intent = new Intent(this, PartyCircleActivity.class);
        // Hands over the online list, total and space loaded by the last resume and detail fetch.
        intent.putParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key", (ArrayList<? extends Parcelable>) onlineUsers);
        intent.putExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", onlineCount);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key", circleSpace);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        // A null space is ignored. Otherwise it is adopted at once, so handlers see it before the
        // reload returns, and the detail is then fetched again.
        Space space = event.getSpace();
        if (space != null) {
            this.circleSpace = space;
            loadCircleInfo();
        }
    }

    @OnClick(R.id.detail_circle_float_button)
    void onNewFeedClick() {
        // Posting is blocked until the circle loads and while the publisher reports an upload in
        // progress.
        if (circleSpace == null || feedManager.isUploading()) {
            return;
        }
        // The new-feed screen gets the channel, creator flag and anonymous flag from the loaded
        // space.
        ActivityNavigator.openCircleNewFeed(this, circleId, circleSpace.getFeedChanelId(), circleSpace.isCreator(), circleSpace.isAllowAnonymous());
    }

    @OnClick(R.id.detail_circle_out)
    void outEvent(){
        finish();
    }

    @OnClick(R.id.detail_circle_all)
    void subjuctAllEvent(){
        Intent intent = new Intent(this, SubJectsCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId);
        startActivity(intent);
    }

    public void joinCircle(Space space) {
        // Paired with hideProgress in onFinish.
        showProgress();
        addDisposable(CCApplication.getInstance()
                .getLavaApi()
                .joinCircle(space.getId(),"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (!hasError(rsp)) {
                            // Updates the cached space and the controls at once, to the same state
                            // bindCircleInfo gives members, then reloads for the server's full
                            // view.
                            circleSpace.setJoined(true);
                            detailCircleFunctioinEditView.setImageResource(R.drawable.detail_circle_joined_background);
                            detailCircleToolbarMenu.setVisibility(View.VISIBLE);
                            detailCircleFloatButton.setVisibility(View.VISIBLE);
                            // The member's own part of the circle (its settings) comes with its detail.
                            loadCircleInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger.info("devuser at sign >>> onError()" + throwable.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                        // Posted from onFinish, so listeners hear of the join attempt after the
                        // request settles.
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                }));
    }

    @OnClick(R.id.detail_circle_update_cover)
    public void updateCoverEvent() {
        // Only creators can change the cover, and only after the circle has loaded.
        if(circleSpace == null || !circleSpace.isCreator()){return;}
        if (PermissionUtils.hasStoragePermission(this)) {
            showCoverPicker();
        } else {
            // Request code 1 is routed back to onRequestPermissionsResult.
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 reopens the picker when storage permission is now held, and code 2 when camera
        // permission is held. A denied request does nothing.
        if (requestCode == 1) {
            if (PermissionUtils.hasStoragePermission(this)) {
                showCoverPicker();
            }
            return;
        }
        if (requestCode == 2) {
            if (PermissionUtils.checkCameraPermission(this)) {
                showCoverPicker();
            }
            return;
        }
    }

    private void showCoverPicker() {
        // Option 0 is take photo and option 1 is pick from gallery, matching the indexes
        // onCoverSourceSelected checks.
        actionSheet = new ActionSheetDialog(
                getString(R.string.change_cover),
                null,
                getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null,
                this,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (sheet, which) -> onCoverSourceSelected(sheet, which));
        actionSheet.show();
    }

    private void onCoverSourceSelected(Object sheet, int which) {
        if (which == 0) {
            // The URI is saved in a field before the camera starts, since the result comes back
            // through onActivityResult under code 3012.
            photoUri = MediaPickerHelper.newImageUri();
            MediaPickerHelper.startCamera(this, 3012, photoUri);
        } else if (which == 1) {
            // The gallery result comes back under code 3013, with paths in the select_result
            // extra.
            MediaPickerHelper.pickImages(this, 3013);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for both codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 3012) {
            // With no saved URI there is no file to read, so a failure toast is shown instead.
            if (photoUri == null) {
                ToastUtils.showText(getString(R.string.operate_failure));
                return;
            }
            final String filePath = AppUtils.getFilePath(this, photoUri);
            uploadHeadPicture(filePath);
        } else if (requestCode == 3013) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            // Only the first selected path is uploaded; an empty or missing list does nothing.
            if (pathList != null && pathList.size() > 0) {
                uploadHeadPicture(pathList.get(0));
            }
        }
    }

    private void uploadHeadPicture(final String filePath) {
        // An empty path, for example when the camera URI cannot be resolved, shows the upload
        // error toast.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showRes(R.string.toast_upload_photo_error);
            return;
        }

        Logger.debug("uploadUserHeadPicture:" + filePath);
        // The image upload emits progress events. Each one is mapped through
        // uploadHeadPictureRequest, so only the edit request's response reaches onUploadSuccess,
        // and any error in either step reaches onUploadError.
        addDisposable(UploadHelper.uploadImage(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(event -> uploadHeadPictureRequest(event))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> onUploadSuccess(filePath, c)
                        , throwable -> onUploadError(throwable)));
    }

    private Observable<CommonRsp> uploadHeadPictureRequest(final DownloadEvent event) throws Exception {
        Logger.info("devuser at sign >>> uploadUserHeadPicture()" + event.getProgress() + ">>" + event.getState());
        // Only a finished event (state 2) that carries an image triggers the edit. The local
        // background URL is set first, then editCircle is sent with the uploaded image id and the
        // space's current privacy and anonymity flags.
        if (event.getState() == 2 && event.getImage() != null) {
            circleSpace.setBackground_url(event.getImage().getUrl());
            return CCApplication.getInstance().getLavaApi().editCircle(circleId, "", 0, event.getImage().getId(), "", circleSpace.getIs_private(), circleSpace.getAllow_anonymous());
        }

        // upload not finished yet: nothing to emit
        return new Observable<CommonRsp>() {
            @Override
            protected void subscribeActual(Observer<? super CommonRsp> observer) {

            }
        };
    }

    /**
     * The local file is shown in the mask view straight away, without waiting for a circle reload.
     */
    private void onUploadSuccess(String filePath, CommonRsp c) throws Exception {
        hideProgress();
        PictureHelper.displayFile(filePath, detailCircleAppbarHeadMask);
        Logger.info("  devuser at sign 222>>> accept() success" + c.getCode());
        ToastUtils.showRes(R.string.toast_upload_photo_success);
    }

    private void onUploadError(Throwable throwable ) throws Exception {
        hideProgress();
        Logger.info("devuser at sign  accept() throwable " + throwable.getMessage());
        ToastUtils.showRes(R.string.toast_upload_photo_error);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed event) {
        Logger.debug("ShareFeed");
        // Only the active instance answers, so a share event does not open panels on screens in
        // the background.
        if(!isActive){return;}

        if(event.item == null){return;}
        initShareHelper();
        String url = "";
        // Image feeds share their first display image and video feeds share their cover. Every
        // other type shares the bundled share_logo asset, saved as a JPEG in the cache, and
        // returns early.
        if (event.item.getType() == 2 && event.item.getDisplayImages().size() > 0) {
            url = event.item.getDisplayImages().get(0).getImg_url();
        } else if (event.item.getType() == 3) {
            url = event.item.getDisplayVideoCover();
        } else {
            try {
                Bitmap bitmap;
                // try-with-resources closes the asset stream even if decoding throws. A decode
                // that returns null shares nothing.
                try (InputStream in = getAssets().open("share_logo.png")) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    File file = AppUtils.saveBitmapAsJpeg(bitmap, getCacheDir().getPath() + "/share_image/", "share_logo");

                    shareFeedImage(file.getAbsolutePath(), event.item);
                }
            } catch (Exception e) {
                Logger.info("share logo failed: " + e.getMessage());
                ToastUtils.showText(getString(R.string.operate_failure));
            }
            return;
        }

        // Same cache scheme as shareCircleEvent, the URL's hash in the cache directory. The path
        // is kept in a field that the download callback reads.
        shareImagePath = getCacheDir().getPath() + File.separator + url.hashCode();
        if (new File(shareImagePath).exists()) {
            shareFeedImage(shareImagePath, event.item);
        } else {
            CCApplication.getInstance().getApiClient()
                    .download(url, new File(shareImagePath))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver() {
                        @Override
                        public void onDownloaded(DownloadEvent downloadEvent) {
                            shareFeedImage(shareImagePath, event.item);
                        }

                        @Override
                        public void onProgress(DownloadEvent downloadEvent) {
                            super.onProgress(downloadEvent);
                        }

                        @Override
                        public void showToast(String msg) {
                            super.showToast(msg);
                        }
                    });
        }
    }

    private void shareFeedImage(String path, Feed feed){
        // Share text and URL come from the feed, and the image goes by file path.
        ThirdShareInfo info = AppUtils.buildFeedShareInfo(feed);
        info.setImagePath(path);
        info.setBitmap((Bitmap) null);

        SharePanel2 sharePanel = new SharePanel2(this);
        sharePanel.setShareListener((v, type)->{
            // Types 0 to 4 set the matching platform and share. Type 15 copies the share URL and
            // returns without sharing. Type 18 returns with no action. Others share without
            // setting a platform.
            switch (type) {
                case 0:
                    info.setPlatform(0);
                    break;
                case 1:
                    info.setPlatform(1);
                    break;
                case 2:
                    info.setPlatform(2);
                    break;
                case 3:
                    info.setPlatform(3);
                    break;
                case 4:
                    info.setPlatform(4);
                    break;
                case 15:
                    AppUtils.copyToClipboard(this, info.getShareUrl());
                    return;
                case 18:
                    return;
                default:
                    break;
            }
            shareThirdInfo(info);
        });
        sharePanel.show2();
    }

    private void showRecommendSubjects(List<Subject> subjects) {
        // The count label shows the full list size, while the pager gets at most the first four:
        // six subjects show "6" and four cards.
        circleRecommendGroup.setVisibility(View.VISIBLE);
        circleRecommendCount.setText("" + subjects.size());

        List<Subject> subList = subjects;
        if (subjects.size() > 4) {
            subList = subjects.subList(0,4);
        }

        subjectAdapter = new CardPagerAdapter(getSupportFragmentManager(), 0, subList);
        subjectPagerHelper = new SubjectPagerHelper(recommendViewpager, subjectAdapter);

        // A limit of 3 on each side keeps all four cards alive at once.
        recommendViewpager.setOffscreenPageLimit(3);
        recommendViewpager.setAdapter(subjectAdapter);
        recommendViewpager.setPageMargin(2);
        // The helper is both the transformer and the holder of pager and adapter.
        recommendViewpager.setPageTransformer(false, subjectPagerHelper);

        recommendViewpager.setCurrentItem(0);
    }

    private void loadRecommendSubjects() {
        addDisposable(CCApplication
                .getInstance()
                .getLavaApi()
                .getCircleSubjects(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleSubjectsParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleSubjectsParams> rsp) {
                        if (!hasError(rsp)) {
                            List<Subject> subjects = rsp.getData().getSubjects();
                            // A null or empty subject list, or an error response, hides the whole
                            // recommend group.
                            if (subjects == null || subjects.isEmpty()) {
                                circleRecommendGroup.setVisibility(View.GONE);
                            } else {
                                showRecommendSubjects(subjects);
                            }
                        } else {
                            circleRecommendGroup.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectPostSucess event) {
        // Posts to other circles are ignored; a post to this one reloads the recommended subjects.
        if(circleId == event.circleId) {
            loadRecommendSubjects();
        }
    }
}
