/*
 * Shows one subject's detail screen. The collapsing header holds the subject's banner, title,
 * members, HongBao countdown and an optional space card. Below it are a pager with a single
 * FeedListFragment for the subject's feeds and a list of locally stored failed feeds. onCreate
 * reads the intent extras, wires the views and the pull-to-refresh listener, and loads the local
 * feeds. onResume and every pull refresh call loadSubject, whose response sets subject, circleId
 * and channelId and calls bindSubject. The scroll and refresh-header callbacks share scrollOffset
 * and clampedScroll to move the header image and fade the title. EventBus events trigger feed
 * sharing and reload the local feed list after a publish ends.
 */
package com.veltetro.lava.ui.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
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
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.VideoPlayActivity;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.BaseDialog;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.event.FeedPublishProgress;
import com.veltetro.lava.data.event.ShareFeed;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.lava.ui.feed.adapter.FeedPaperAdapter;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.ui.CountDownTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.nereo.multi_image_selector.util.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectDetailActivity extends VideoPlayActivity {

    /**
     * Read from the "subject_id" extra; a value of zero or less finishes the screen. It keys
     * loadSubject, the local failed-feed query, the pager fragment's arguments and the filter on
     * FeedPublishProgress events.
     */
    private long               subjectId;
    /**
     * Starts as the "channel_id" extra, falling back to the application's feed channel id. Each
     * successful loadSubject replaces it with the subject's channel id.
     */
    private long               channelId;
    /**
     * Null until the first successful loadSubject response; bindSubject, moreOption, shareEvent
     * and the creator icon click return early while it is null.
     */
    private Subject            subject;

    Space                      space;

    @BindView(R.id.detail_circle_toolbar)
    Toolbar                    detailCircleToolbar;
    @BindView(R.id.detail_circle_toolbar_back)
    ImageView                  detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_title)
    TextView                   detailCircleToolbarTitle;
    @BindView(R.id.detail_circle_toolbar_menu)
    ImageView                  detailCircleToolbarMenu;
    @BindView(R.id.detail_circle_toolbar_search)
    ImageView                  detailCircleToolbarSearch;
    @BindView(R.id.collapse)
    CollapsingToolbarLayout    collapse;
    @BindView(R.id.detail_circle_appbar_head_bg)
    FCImageView                detailCircleAppbarHeadBg;
    @BindView(R.id.detail_circle_appbar_head)
    FCImageView                detailCircleAppbarHead;

    /**
     * Its measured height is subtracted when adjustViewPagerHeight sizes the pager.
     */
    @BindView(R.id.detail_circle_indicator_title)
    MagicIndicator             detailCircleIndicatorTitle;
    @BindView(R.id.detail_circle_indicator)
    MagicIndicator             detailCircleIndicator;
    @BindView(R.id.detail_circle_indicator_viewpager)
    FunViewPager                detailCircleIndicatorViewpager;

    /**
     * The scroll listener toggles setNeedScroll on this view depending on where the pager sits
     * relative to the toolbar.
     */
    @BindView(R.id.scrollView)
    PullRefreshNestedScrollView scrollView;

    @BindView(R.id.subject_title)
    TextView                   subjectTitle;
    @BindView(R.id.subject_content)
    TextView                   subjectContent;
    @BindView(R.id.subject_member)
    TextView                   subjectMember;
    @BindView(R.id.subject_member_list)
    PileLayout                 subjectMemberList;

    @BindView(R.id.subject_foot)
    View                       subjectFoot;
    @BindView(R.id.count_down)
    CountDownTextView          countDown;
    @BindView(R.id.star_hongbao)
    IconTextBtn                starHongbao;
    @BindView(R.id.name_list)
    IconTextBtn                nameList;

    @BindView(R.id.creator_icon)
    FCImageView                creatorIcon;
    @BindView(R.id.creator_name)
    TextView                   creatorName;

    @BindView(R.id.space_content)
    ConstraintLayout           spaceContent;
    @BindView(R.id.fl_activity)
    FrameLayout                flActivity;

    @BindView(R.id.circle_cover)
    FCImageView                circleCover;
    @BindView(R.id.detail_circle_name)
    TextView                   detailCircleName;
    @BindView(R.id.circle_member_count)
    TextView                   circleMemberCount;
    @BindView(R.id.online_member_count)
    TextView                   onlineMemberCount;

    @BindView(R.id.circle_lay)
    LinearLayout               circleLay;

    @BindView(R.id.space_code_button)
    TextView                   inviteCode;
    @BindView(R.id.feed_paper_list)
    RecyclerView               feedPaperList;
    /**
     * Visibility is set twice: in onResume from the current space's permission, then again in
     * bindSubject once the subject is known.
     */
    @BindView(R.id.new_subject_feed)
    IconTextBtn                newSubjectFeed;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout         refreshLayout;

    /**
     * Overwritten each time SubjectPagerAdapter.getItem builds a fragment; refreshFeedList reads
     * it.
     */
    private FeedListFragment   feedListFragment;

    /**
     * Stays zero until onToolbarLaidOut measures the toolbar after layout. The scroll listener
     * compares the pager's on-screen top against it.
     */
    int                   toolbarHeight = 0;
    /**
     * Half of the refresh header's pull offset; for example, a 120 px pull stores 60.
     */
    private int                scrollOffset  = 0;
    /**
     * The scroll position capped at maxOffset (170 dp). The header image's translation is always
     * scrollOffset minus this value, so pulling and scrolling combine.
     */
    private int                clampedScroll = 0;
    private boolean            fromH5        = false;

    /**
     * Shows the failed local feeds that loadLocalFeeds delivers.
     */
    FeedPaperAdapter           feedPaperAdapter;
    /**
     * Built in readIntentExtras from the intent or fallback circle id, not from the subject's
     * later space id.
     */
    private FeedPaperPublisher feedDataLoader;

    /**
     * Extras are read before anything else so that subjectId and circleId are set before the
     * pager's fragment arguments and the local feed query use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_subject_detail1);
        readIntentExtras();
        setupViews();
        loadLocalFeeds();
        initShareHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from another screen refetches the subject and rebinds
        // all header views.
        loadSubject();

        StatusBarUtil.setTranslucentDefault(this);

        // The publish button first follows the current space's permission; bindSubject may
        // override this once the subject and its space are known.
        if (FeedPermissionManager.canPublishFeed(CCApplication.getInstance2().getCurrentSpaceId()))
            newSubjectFeed.setVisibility(View.VISIBLE);
        else
            newSubjectFeed.setVisibility(View.GONE);

    }

    /**
     * From the "circle_id" extra, falling back to the current space id when zero or less. Each
     * successful loadSubject replaces it with the subject's space id.
     */
    private long circleId;

    /**
     * Copies the intent extras into fields, applies the fallbacks, and closes the screen when no
     * valid subject id was given.
     */
    private void readIntentExtras() {
        subjectId = getIntent().getLongExtra("subject_id", 0);
        circleId = getIntent().getLongExtra("circle_id", 0);
        channelId = getIntent().getLongExtra("channel_id", CCApplication.getInstance2().getFeedChannelId());
        fromH5 = getIntent().getBooleanExtra("from_h5", false);
        // getStringExtra yields null when the extra is absent, which replaces the empty initial
        // value. bindSubject checks it with TextUtils.isEmpty, which treats null and empty alike.
        spaceCode = getIntent().getStringExtra("space_code");

        if (circleId <= 0)
            circleId = CCApplication.getInstance2().getCurrentSpaceId();

        // Without a subject id there is nothing to load, so the activity finishes and skips the
        // loader and the refresh.
        if (subjectId <= 0) {
            finish();
            return;
        }

        feedDataLoader = new FeedPaperPublisher(circleId);

        // Starts the refresh animation; it is ended either by loadSubject's onFinish or, on
        // reloads, after the fragment has been given the refresh layout.
        refreshLayout.autoRefresh();
    }

    /**
     * Copies the current subject into the header, footer and space card. It runs after each
     * loadSubject response and after a successful publish, and does nothing while subject is null.
     */
    private void bindSubject() {
        if (subject == null)
            return;

        // The banner is shown at full size in the head view. A 360x172 thumbnail is also loaded
        // into the background view, and its bitmap is box-blurred in place in the result callback.
        if (!TextUtils.isEmpty(subject.getBanner_url())) {
            PictureHelper.display(subject.getBanner_url(), detailCircleAppbarHead);
            PictureHelper.displayThumbnailWithCallbacks(subject.getBanner_url(), detailCircleAppbarHeadBg, 360, 172, null,
                    (result) -> {
                        com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(result.getBitmap(), 3, 8);
                    });
        }

        detailCircleToolbarTitle.setText(subject.getDisplayName());
        subjectTitle.setText(subject.getDisplayName());
        subjectContent.setText(ToastUtils.cleanText(subject.getDescription()));
        // The member label is hidden when the user count is zero or negative, but its text is
        // still set.
        subjectMember.setVisibility(subject.getUser_count() <= 0 ? View.GONE : View.VISIBLE);
        subjectMember.setText(subject.getMemberCountStr());
        subjectMemberList.setMembers(subject.getLatest_users());
        // Creator name and 40 dp avatar are set only when a creator is present; otherwise the
        // views keep what they last showed.
        if (subject.getCreator() != null) {
            creatorName.setText(ToastUtils.cleanText(subject.getCreator().getDispalyNameInSapce()));
            PictureHelper.displayThumbnail(subject.getCreator().getAvatar_url(), creatorIcon, dpToPx(40), dpToPx(40));
        }

        // A HongBao subject always shows the footer, the guide dialog (once, see
        // showHongBaoGuide), the bonus button and either a countdown or the result state.
        if (subject.isHongBao()) {
            subjectFoot.setVisibility(View.VISIBLE);

            showHongBaoGuide();

            starHongbao.setVisibility(View.VISIBLE);
            starHongbao.setLabel(getString(R.string.star_hongbao, subject.getBonus()));
            // expire_time is compared directly with System.currentTimeMillis(). For example, an
            // expiry 90,000 ahead of now starts a 90,000 countdown that ticks every 1000.
            long endTs = subject.getExpire_time();
            long currentTs = System.currentTimeMillis();
            // Once expired, the name list replaces the countdown if anyone took part; otherwise
            // the countdown stays visible with the over text.
            if (endTs < currentTs) {
                countDown.stop();

                if (subject.getUser_count() > 0) {
                    countDown.setVisibility(View.GONE);
                    nameList.setVisibility(View.VISIBLE);
                }
                else {
                    countDown.setVisibility(View.VISIBLE);
                    nameList.setVisibility(View.GONE);
                    countDown.setText(R.string.hongdong_is_over);
                }
            }
            else {

                nameList.setVisibility(View.GONE);
                countDown.setVisibility(View.VISIBLE);

                // format turns the remaining seconds into text through AppUtils. onFinish makes
                // the same choice as the already-expired branch, so the footer ends in the same
                // state either way.
                countDown.start(endTs - currentTs, 1000, new CountDownTextView.TickListener() {
                    @Override
                    public String format(long second) {
                        return AppUtils.formatRemainingTime(second);
                    }

                    @Override
                    public void onFinish() {
                        if (subject.getUser_count() > 0) {
                            countDown.setVisibility(View.GONE);
                            nameList.setVisibility(View.VISIBLE);
                        }
                        else {
                            countDown.setVisibility(View.VISIBLE);
                            nameList.setVisibility(View.GONE);
                            countDown.setText(R.string.hongdong_is_over);
                        }
                    }
                });
            }
        }
        else {

            // Without a HongBao, the footer stays INVISIBLE rather than GONE when there are no
            // users, so it keeps its layout space.
            starHongbao.setVisibility(View.GONE);
            countDown.setVisibility(View.GONE);
            subjectFoot.setVisibility(subject.getUser_count() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // The space card is hidden when the subject has no space, belongs to the current space, or
        // its space status is negative. In that case the publish button follows the same
        // permission check as onResume.
        if (subject.getSpace() == null || subject.getSpace_id() == CCApplication.getInstance2().getCurrentSpaceId() || subject.getSpace().getStatus() < 0) {
            newSubjectFeed.setVisibility(FeedPermissionManager.canPublishFeed(CCApplication.getInstance2().getCurrentSpaceId()) ? View.VISIBLE : View.GONE);
            spaceContent.setVisibility(View.GONE);
        }
        else {
            // The card is shown for a subject from another, active space that the user may or may
            // not have joined.
            spaceContent.setVisibility(View.VISIBLE);
            PictureHelper.displayThumbnail(subject.getSpace().getCover_url(), circleCover, DensityUtils.dpToPx(BaseApplication.getApp(), 60),
                    DensityUtils.dpToPx(BaseApplication.getApp(), 60));
            detailCircleName.setText(subject.getSpace().getName());
            circleMemberCount.setText(getString(R.string.count_member, subject.getSpace().getDisplayMemberCount()));
            onlineMemberCount.setText(subject.getSpace().getOnline_countStrStory());

            // A joined space is one the application already holds by id; a null lookup means the
            // user is not a member.
            Space curSpace = CCApplication.getInstance2().getSpaceById(subject.getSpace_id());
            boolean joined = (curSpace != null );
            if (joined) {
                // Members can tap the card to switch into the space and may publish.
                spaceContent.setOnClickListener(this::onSpaceEnterClick);
                newSubjectFeed.setVisibility(View.VISIBLE);
            }
            else {
                // Non-members cannot publish; tapping the card opens the invite-code flow. The
                // code label shows only when the intent supplied a space code.
                newSubjectFeed.setVisibility(View.GONE);
                spaceContent.setOnClickListener(this::onSpaceJoinClick);

                if (TextUtils.isEmpty(spaceCode)) {
                    inviteCode.setVisibility(View.GONE);
                }
                else {
                    inviteCode.setVisibility(View.VISIBLE);
                    inviteCode.setText(getString(R.string.soace_code, spaceCode));
                }
            }
        }
    }

    private void onSpaceEnterClick(View v) {
        enterSpace();
    }

    private void onSpaceJoinClick(View v) {
        joinSpace();
    }

    /**
     * Opens the invite-code screen with the subject's space id, the intent's space code and the
     * value 3.
     */
    private void joinSpace() {
        ActivityNavigator.openInviteCode(SubjectDetailActivity.this, subject.getSpace_id(), spaceCode,
                3);
    }

    /**
     * Makes the subject's space the application's current space, then closes this screen.
     */
    private void enterSpace() {
        CCApplication.getInstance2().setCurrentSpace(CCApplication.getInstance2().getSpaceById(subject.getSpace_id()));

        finish();
    }

    /**
     * Sets up the status bar, the refresh and scroll listeners that move the header, the
     * single-page pager and the failed-feed list.
     */
    private void setupViews() {
        StatusBarUtil.setTranslucentDefault(this);
        StatusBarUtil.applyStatusBarPadding(this, detailCircleToolbar);

        // On notched screens the pager gets a 50 dp bottom margin. The cast requires the pager's
        // parent to be a LinearLayout.
        if (AppUtils.hasNotch()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)detailCircleIndicatorViewpager.getLayoutParams();
            params.bottomMargin = dpToPx(50);
            detailCircleIndicatorViewpager.setLayoutParams(params);
            Logger.log("isNotchScreen");
        }

        // A pull refresh reloads the subject. Header movement shifts the head image and fades the
        // toolbar.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSubject();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Header callbacks can arrive while the activity is closing; they are ignored
                // then.
                if (isFinishing())
                    return;

                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // For example, a 120 px offset gives scrollOffset 60; with clampedScroll at 0 the
                // head moves down 60 px.
                scrollOffset = offset / 2;
                moveHeadByScroll(scrollOffset - clampedScroll);

                // The toolbar fades as the pull grows: percent 0.4 gives alpha 0.6, and any
                // percent of 1 or more gives 0.
                detailCircleToolbar.setAlpha(1 - Math.min(percent, 1));
            }
        });

        // Posting waits for layout, so the toolbar and indicator have real heights before the
        // pager is sized.
        detailCircleToolbar.post(this::onToolbarLaidOut);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            // The title fade runs between minOffset (90 dp) and maxOffset (170 dp) of scroll.
            int maxOffset   = DensityUtil.dp2px(170.0F);
            int minOffset   = DensityUtil.dp2px(90.0F);

            int titleColor  = getColorCompat(R.color.white) & 0xffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the pager's top on screen is above the toolbar's bottom,
                // setNeedScroll(false) is applied; otherwise it is true.
                int[] location = new int[2];
                detailCircleIndicatorViewpager.getLocationOnScreen(location);
                if (location[1] < toolbarHeight) {
                    scrollView.setNeedScroll(false);
                }
                else {
                    scrollView.setNeedScroll(true);
                }

                // Updates run only while the previous reading was below maxOffset. Because scrollY
                // is capped inside the branch, the event that reaches the cap stores exactly
                // maxOffset. Later events skip the update until a reading below maxOffset has been
                // stored.
                if (lastScrollY < maxOffset) {
                    scrollY = Math.min(maxOffset, scrollY);
                    clampedScroll = (scrollY > maxOffset ? maxOffset : scrollY);

                    float alpha = 0f;
                    // Alpha rises linearly from 0 at minOffset to 1 at maxOffset; in dp, a scroll
                    // of 130 gives (130 - 90) / 80 = 0.5.
                    if (clampedScroll > minOffset) {
                        alpha = (clampedScroll * 1f - minOffset) / (maxOffset - minOffset);
                    }
                    detailCircleToolbarTitle.setAlpha(alpha);
                    detailCircleAppbarHeadBg.setAlpha(alpha);

                    moveHeadByScroll(scrollOffset - clampedScroll);
                }

                lastScrollY = scrollY;
            }
        });
        // Title and blurred background start hidden and appear only through the scroll fade.
        detailCircleToolbarTitle.setAlpha(0);
        detailCircleAppbarHeadBg.setAlpha(0);

        // The adapter has one page, whose fragment lists the subject's feeds.
        SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager());
        detailCircleIndicatorViewpager.setAdapter(pagerAdapter);

        feedPaperAdapter = new FeedPaperAdapter(this);
        feedPaperList.setLayoutManager(new LinearLayoutManager(this));
        feedPaperList.setAdapter(feedPaperAdapter);

    }

    /**
     * Runs once the toolbar has been laid out, so the measured heights are available.
     */
    private void onToolbarLaidOut() {
        adjustViewPagerHeight();
    }

    /**
     * Sets the head image's vertical translation; positive values move it down, so pulling moves
     * it down and scrolling moves it up.
     */
    private void moveHeadByScroll(int translattionY) {
        detailCircleAppbarHead.setTranslationY(translattionY);
        Logger.log("scroll", "translattionY:" + translattionY);
    }

    private void adjustViewPagerHeight() {
        // Kept in a field so the scroll listener can compare the pager's position with the
        // toolbar's bottom.
        toolbarHeight = detailCircleToolbar.getHeight();
        ViewGroup.LayoutParams params = detailCircleIndicatorViewpager.getLayoutParams();
        // The pager fills whatever screen height the toolbar and the indicator leave, plus one
        // pixel. For example, 2000 - 200 - 120 + 1 = 1681.
        params.height = ScreenUtils.getScreenHeight() - toolbarHeight - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(params);
    }

    @OnClick(R.id.detail_circle_toolbar_back)
    void onTitleBack() {
        finish();
    }

    /**
     * Builds the menu as it goes. Report appears for subjects the user does not own; delete
     * appears for the owner or a feed manager. Each listener is keyed by its item's index. For
     * example, a manager viewing someone else's subject gets report at 0 and delete at 1, while an
     * owner gets delete at 0.
     */
    @OnClick(R.id.detail_circle_toolbar_menu)
    void moreOption() {
        if (subject == null)
            return;

        ArrayList<String> list = new ArrayList<>();
        HashMap<Integer, View.OnClickListener> listenerHashMap = new HashMap<>();
        if (!subject.isMine()) {
            list.add(getString(R.string.report));
            listenerHashMap.put(list.size() - 1, this::onReportClick);
        }
        if (subject.isMine() || FeedPermissionManager.canManageFeed(subject.getSpace_id())) {
            list.add(getString(R.string.delete));
            listenerHashMap.put(list.size() - 1, this::onDeleteClick);
        }

        // Picks in the sheet are routed through the index map built above.
        new ActionSheetDialog(null, null, getString(R.string.cancel), list.toArray(new String[list.size()]), null,
                SubjectDetailActivity.this, ActionSheetDialog.ActionSheetType.ActionSheet,
                (item, which) -> onActionSheetItemClick(listenerHashMap, item, which)).show();
    }

    private void onReportClick(View v) {
        showReportDialog(subject.getFeed_id());
    }

    private void onDeleteClick(View v) {
        confirmDeleteFeed(subject.getFeed_id());
    }

    /**
     * Looks up the tapped index; indexes with no entry do nothing.
     */
    private static void onActionSheetItemClick(HashMap<Integer, View.OnClickListener> listenerHashMap, Object item, int which) {
        View.OnClickListener listener = listenerHashMap.get(which);
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * Offers five reasons at indexes 0 to 4; the last one asks for free text.
     */
    private void showReportDialog(long feedId) {
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat), getString(R.string.report_sex),
                        getString(R.string.report_iligal), getString(R.string.report_other)}, null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet, (item, which) -> onReportItemSelected(feedId, item, which)).show();
    }

    /**
     * Indexes 0 to 3 are reported at once with empty extra text, index 4 asks for a written
     * reason, and any other index is ignored.
     */
    private void onReportItemSelected(long feedId, Object item, int which) {
        if (which >= 0 && which < 4) {
            reportFeed(feedId, which, "");
        }
        else if (which == 4) {
            // 举报原因
            showReportReasonDialog(feedId);
        }
    }

    /**
     * Created on first use and reused afterwards, so its OK listener keeps the feedId passed on
     * that first call.
     */
    InputDialog reportDialog;

    private void showReportReasonDialog(long feedId) {
        if (reportDialog == null) {
            reportDialog = new InputDialog(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = reportDialog.getInputText();
                    // An empty reason leaves the dialog open and sends nothing.
                    if (TextUtils.isEmpty(reason))
                        return;

                    reportDialog.dismiss();

                    reportFeed(feedId, 4, reason);
                }
            });
        }
        reportDialog.show();
    }

    /**
     * Uses the subject's space, or the current space when no subject is loaded. The reason index
     * passes through AppUtils.nextBadgeCount before the request. The call runs on the io
     * scheduler, its result is handled on the main thread, and it is registered with
     * addDisposable.
     */
    private void reportFeed(long feedId, int reason, String extraReason) {
        long spaceId = subject == null ? CCApplication.getInstance2().getCurrentSpaceId() : subject.getSpace_id();
        addDisposable(
                CCApplication.getInstance2().getLavaApi().reportFeedSpam(spaceId, feedId, AppUtils.nextBadgeCount(reason), extraReason)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpObserver<CommonRsp>() {
                            @Override
                            public void onSuccess(CommonRsp value) {
                                if (!handleResponseError(value))
                                    showError(value);
                            }
                        }));
    }

    /**
     * Chooses one of three dialogs. For an unexpired HongBao subject, a manager gets a
     * confirm-and-delete dialog and anyone else gets an information-only dialog. Every other
     * subject gets the normal delete confirmation.
     */
    private void confirmDeleteFeed(long id) {
        if (subject.isHongBao() && !subject.isHongBaoExired()) {
            if (FeedPermissionManager.canManageFeed(subject.getSpace_id())) {
                InputDialog dialog = new InputDialog(this);
                dialog.setDesc(getString(R.string.confirm_red_bao_subject_del))
                        .setOkButton(getString(R.string.ok), (v) -> confirmRedBaoDelete(dialog, id, v)).show();
            }
            else {
                InputDialog dialog = new InputDialog(this);
                dialog.setDesc(getString(R.string.confirm_red_bao_subject_del2))
                        .setOkButton(getString(R.string.i_know), (v) -> dismissDialog(dialog, v)).show();
            }
        }
        else {
            InputDialog dialog = new InputDialog(SubjectDetailActivity.this);
            dialog.setDesc(getString(R.string.confirm_noamal_subject_del))
                    .setOkButton(getString(R.string.ok), (v) -> confirmNormalDelete(dialog, id, v)).show();
        }
    }

    /**
     * Dismisses the dialog before sending the delete request.
     */
    private void confirmNormalDelete(InputDialog dialog, long feedId, View v) {
        dialog.dismiss();
        deleteFeed(feedId);
    }

    private void confirmRedBaoDelete(InputDialog dialog, long feedId, View v) {
        dialog.dismiss();
        deleteFeed(feedId);
    }

    private static void dismissDialog(InputDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Deletes with the subject's space and channel ids. When handleResponseError returns false,
     * the response is shown and the screen closes.
     */
    private void deleteFeed(long feedId) {
        addDisposable(CCApplication.getInstance2().getLavaApi().deleteFeed(subject.getSpace_id(), subject.getChannel_id(), feedId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp value) {
                        if (!handleResponseError(value)) {
                            showError(value);
                            finish();
                        }
                    }
                }));
    }

    /**
     * Shared by subject and feed sharing; each share overwrites it with the image file it is about
     * to use.
     */
    String shareImagePath = null;

    @OnClick(R.id.detail_circle_toolbar_search)
    void shareEvent() {
        if (subject == null)
            return;
        shareFeed((Feed)null);
    }

    /**
     * Shares the subject, or a published feed after a HongBao publish. The image is a 100x100
     * banner thumbnail cached in the share temp dir under the URL's hashCode. A cached file is
     * reused; otherwise it is downloaded first and sharing continues in onDownloaded on the main
     * thread.
     */
    void shareFeed(Feed feed) {
        String url = PictureHelper.thumbnailUrl(subject.getBanner_url(), 100, 100);
        File saveFile = new File(AppUtils.getShareTempDir(), "" + url.hashCode());
        shareImagePath = saveFile.getAbsolutePath();
        if (saveFile.exists()) {
            shareWithImage(shareImagePath, feed);
        }
        else {
            CCApplication.getInstance2().getApiClient().uploadFile(url, new File(shareImagePath)).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DownloadObserver() {
                        @Override
                        public void onDownloaded(DownloadEvent event) {
                            shareWithImage(shareImagePath, feed);
                        }

                        @Override
                        public void onProgress(DownloadEvent event) {
                            super.onProgress(event);
                        }

                        @Override
                        public void showToast(String err) {
                            super.showToast(err);
                        }
                    });
        }
    }

    /**
     * Builds the subject's share info with the local image path and no bitmap. When a feed is
     * given, the panel shows that feed and the link gets the user's code appended as the u
     * parameter.
     */
    private void shareWithImage(String imagePath, Feed feed) {
        ThirdShareInfo shareInfo = AppUtils.buildSubjectShareInfo(subject);
        shareInfo.setImagePath(imagePath);
        shareInfo.setBitmap(null);
        SharePanel2 sharePanel = new SharePanel2(this);

        if (feed != null) {
            sharePanel.showFeed(feed);
            shareInfo.setUrl(shareInfo.getUrl() + "&u=" + CCApplication.getInstance2().getUcode());
        }

        sharePanel.setShareListener((c, x) -> onShareTargetSelected(shareInfo, c, x));

        sharePanel.show2();
    }

    /**
     * Any invite text is URL-encoded into a c parameter; for example, "a b" is appended as
     * "&c=a%20b".
     */
    private void onShareTargetSelected(ThirdShareInfo shareInfo, SharePanel2 c, int x) {
        String share_to = c.getInviteText();
        if (!TextUtils.isEmpty(share_to)) {
            shareInfo.setUrl(shareInfo.getUrl() + "&c=" + Uri.encode(share_to));
        }

        // Cases 0 to 4 pass the index straight through as the platform. Cases 15, 18 and 19
        // return and skip shareThirdInfo.
        switch (x) {
            case 0: {
                shareInfo.setPlatform(0);
                break;
            }
            case 1: {
                shareInfo.setPlatform(1);
                break;
            }
            case 2: {
                shareInfo.setPlatform(2);
                break;
            }
            case 3: {
                shareInfo.setPlatform(3);
                break;
            }
            case 4: {
                shareInfo.setPlatform(4);
                break;
            }
            case 15: {
                AppUtils.copyToClipboard(this, shareInfo.getUrl());
                showNotifyItem(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                return;
            }
            case 18: {
                ActivityNavigator.openPrivateChatRewardForSubject(SubjectDetailActivity.this, subject);
                return;
            }
            case 19: {
                ActivityNavigator.openChannelRewardForSubject(SubjectDetailActivity.this, subject);
                return;
            }
            // Other indexes fall through to shareThirdInfo with the platform left unchanged.
            default:
                break;
        }

        shareThirdInfo(shareInfo);
    }

    /**
     * Handles a feed-share request from EventBus, but only while this screen is resumed and the
     * event carries a feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareFeed event) {
        Logger.log("ShareFeed");

        if (!isResumed)
            return;

        if (event.item == null)
            return;

        initShareHelper();

        // Type 2 feeds with images use their first image and type 3 feeds use their video cover.
        // Anything else uses the bundled share_logo asset, copied into the share temp dir when the
        // file is missing or empty.
        String url = null;
        if (event.item.getType() == 2 && event.item.getDisplayImages().size() > 0) {
            url = event.item.getDisplayImages().get(0).getImg_url();
        }
        else if (event.item.getType() == 3) {
            url = event.item.getDisplayVideoCover();
        }
        else {
            // 无图的feed，使用默认分享图
            File logoFile = new File(AppUtils.getShareTempDir(), "share_logo.png");
            if (!logoFile.exists() || logoFile.length() <= 0) {
                FileUtils.copyAssetToFile(this, "share_logo.png", logoFile.getAbsolutePath());
            }

            shareFeedWithImage(logoFile.getAbsolutePath(), event.item);
            return;
        }

        // Feed images are cached under the app cache dir by URL hashCode, reused when present and
        // downloaded otherwise.
        shareImagePath = getCacheDir().getPath() + File.separator + url.hashCode();
        File file = new File(shareImagePath);
        if (file.exists()) {
            shareFeedWithImage(shareImagePath, event.item);
        }
        else {
            CCApplication.getInstance2().getApiClient().uploadFile(url, new File(shareImagePath)).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DownloadObserver() {
                        @Override
                        public void onDownloaded(DownloadEvent downloadEvent) {
                            shareFeedWithImage(shareImagePath, event.item);
                        }

                        @Override
                        public void onProgress(DownloadEvent downloadEvent) {
                            super.onProgress(downloadEvent);
                        }

                        @Override
                        public void showToast(String err) {
                            super.showToast(err);
                        }
                    });
        }
    }

    /**
     * Builds the feed's share info with the local image and opens the share panel for that feed.
     */
    private void shareFeedWithImage(String imagePath, Feed item) {
        ThirdShareInfo shareInfo = AppUtils.buildFeedShareInfo(item);
        shareInfo.setImagePath(imagePath);
        shareInfo.setBitmap(null);
        SharePanel2 sharePanel = new SharePanel2(this);

        sharePanel.setShareListener((c, x) -> onShareFeedTargetSelected(shareInfo, item, c, x));

        sharePanel.show2();
    }

    /**
     * Works like the subject version, except that the reward targets open for the feed and the
     * default case also shares.
     */
    private void onShareFeedTargetSelected(ThirdShareInfo shareInfo, Feed item, SharePanel2 c, int x) {
        String share_to = c.getInviteText();
        if (!TextUtils.isEmpty(share_to)) {
            shareInfo.setUrl(shareInfo.getUrl() + "&c=" + Uri.encode(share_to));
        }

        switch (x) {
            case 0: {
                shareInfo.setPlatform(0);
                shareThirdInfo(shareInfo);
                return;
            }
            case 1: {
                shareInfo.setPlatform(1);
                shareThirdInfo(shareInfo);
                return;
            }
            case 2: {
                shareInfo.setPlatform(2);
                shareThirdInfo(shareInfo);
                return;
            }
            case 3: {
                shareInfo.setPlatform(3);
                shareThirdInfo(shareInfo);
                return;
            }
            case 4: {
                shareInfo.setPlatform(4);
                shareThirdInfo(shareInfo);
                return;
            }
            case 15: {
                AppUtils.copyToClipboard(this, shareInfo.getUrl());
                showNotifyItem(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                return;
            }
            case 18: {
                ActivityNavigator.openPrivateChatRewardForFeed(SubjectDetailActivity.this, item);
                return;
            }
            case 19: {
                ActivityNavigator.openChannelRewardForFeed(SubjectDetailActivity.this, item);
                return;
            }
            default: {
                shareThirdInfo(shareInfo);
                return;
            }
        }
    }

    @OnClick(R.id.new_subject_feed)
    void newFeed() {
        // Opens the feed tool picker for this subject.
        ActivityNavigator.openFeedToolSelect(SubjectDetailActivity.this, subjectId);
    }

    @OnClick(R.id.name_list)
    public void onViewClicked() {
        Intent intent = new Intent(SubjectDetailActivity.this, SubjectPrideNameListAc.class);
        intent.putExtra("subject_id", subject.getId());
        startActivity(intent);
    }

    /**
     * Pager adapter with exactly one page. Each getItem builds a fresh FeedListFragment and
     * records it in feedListFragment. getItemPosition returns POSITION_NONE, so the ViewPager
     * treats the page as changed on every notifyDataSetChanged.
     */
    public class SubjectPagerAdapter extends FragmentPagerAdapter {

        Context context = null;

        public SubjectPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            FeedListFragment listFragment = new FeedListFragment();
            Bundle args = new Bundle();
            // The fragment's arguments capture the ids as they are at creation; later changes
            // reach it through refreshFeedList. The data source value is 6.
            args.putLong("DATA_SOURCE_PARAM_CIRCLE_ID", circleId);
            args.putLong("DATA_SOURCE_PARAM_SUBJECT_ID", subjectId);
            args.putLong("DATA_SOURCE_PARAM_CHANNEL_ID", channelId);
            args.putInt("DATA_SOURCE_PARAM", 6);
            feedListFragment = listFragment;
            listFragment.setArguments(args);
            return listFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 1;
        }

    }

    FeedListFragment getFeedListFragment() {
        return feedListFragment;
    }

    /**
     * Empty until readIntentExtras replaces it with the "space_code" extra.
     */
    private String spaceCode = "";

    /**
     * Only when the fragment is attached, pushes the current circle and channel ids into it and
     * hands it the refresh layout. loadSubject then skips its own finishRefresh for that load.
     */
    void refreshFeedList() {
        FeedListFragment listFragment = getFeedListFragment();
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.setCircleChannel(circleId, channelId);
            listFragment.bindRefreshLayout(refreshLayout);
        }
    }

    /**
     * Fetches the subject and uses only the first value of the returned map. It updates circleId
     * and channelId, stores the subject and rebinds the views. If a subject was already loaded,
     * refreshFeedList runs before the new subject replaces it.
     */
    private void loadSubject() {
        addDisposable(CCApplication.getInstance2().getLavaApi().getSubjectDetail(subjectId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Subject>>>() {

                    // Belongs to this one request, so each load starts with it false.
                    boolean loaded = false;

                    @Override
                    public void onSuccess(CommonRsp<Map<String, Subject>> value) {
                        if (!handleResponseError(value)) {
                            Map<String, Subject> map = value.getData();
                            if (AppUtils.isMapNotEmpty(map)) {
                                for (Subject subject : map.values()) {
                                    circleId = subject.getSpace_id();
                                    channelId = subject.getChannel_id();
                                    if (SubjectDetailActivity.this.subject != null) {
                                        loaded = true;
                                        refreshFeedList();
                                    }
                                    SubjectDetailActivity.this.subject = subject;
                                    bindSubject();

                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // loaded is true only on a reload that reached refreshFeedList. First
                        // loads, error responses and empty maps all fall through to the finishRefresh()
                        // call.
                        if (!loaded)
                            refreshLayout.finishRefresh();
                    }
                }));
    }

    /**
     * Queries failed local feeds on the io scheduler and gives the list to the adapter on the main
     * thread. On completion the list is hidden when the adapter is empty. An error skips
     * onComplete and leaves the list's visibility unchanged.
     */
    private void loadLocalFeeds() {
        addDisposable(Observable.create((ob) -> {
            queryLocalFeeds(ob);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // The emitter sends only the list from queryLocalFeeds, so the cast holds
                        // for that source.
                        showPapers((List<FeedLocal>)value);
                    }

                    public void showPapers(List<FeedLocal> papers) {
                        feedPaperAdapter.setPapers(papers);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (feedPaperAdapter.isEmpty())
                            feedPaperList.setVisibility(View.GONE);
                        else
                            feedPaperList.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * Emits the failed feeds stored for this circle and subject as a single item, then completes.
     */
    private void queryLocalFeeds(ObservableEmitter ob) throws Exception {
        List<FeedLocal> list = FeedPaperPublisher.loadFailedFeeds(circleId, subjectId);
        ob.onNext(list);
        ob.onComplete();
    }

    /**
     * Ignores progress for other subjects. On success it reloads the failed list, marks the
     * subject joined and rebinds it, and for a HongBao subject shares the published feed. On
     * failure it reloads only when getSendedTimes() is above 1, for example on the second failed
     * attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        if (event.feedLocal.getSubjectId() != subjectId)
            return;

        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            loadLocalFeeds();

            if (subject != null) {
                subject.setJoined(1);
                bindSubject();

                if (subject.isHongBao())
                    shareFeed(event.feedLocal.getSunccessFeed());
            }
        }
        else if (event.status == FeedPublishProgress.Status.END_FAILURE) {
            if (event.feedLocal.getSendedTimes() > 1)
                loadLocalFeeds();
        }
    }

    /**
     * Shows the HongBao guide until the user presses OK, which is the only place the shown flag is
     * set. Dismissing it any other way leaves the flag unset, so the next bindSubject of a HongBao
     * subject shows it again.
     */
    void showHongBaoGuide() {

        if (PrefsHelper.isHongbaoGuideShowed())
            return;

        BaseDialog baseDialog = new BaseDialog(this);
        baseDialog.setContentViewWithListener(R.layout.dlg_hongbao_guide, new BaseDialog.DialogListener() {
            @Override
            public void onAttach(Dialog dialog) {
                dialog.findViewById(R.id.ok_btn).setOnClickListener((v) -> onOkClick(dialog, v));
            }

            private void onOkClick(Dialog dialog, View v) {
                PrefsHelper.setHongbaoGuideShowed(true);
                dialog.dismiss();
            }

            @Override
            public void onShow(Dialog dialog) {
                TextView desc2 = dialog.findViewById(R.id.star_hongbao_guide_desc2);
                if (subject != null) {
                    // Fills the rank limit into the description only when a subject is loaded.
                    desc2.setText(getString(R.string.star_hongbao_guide_desc2, subject.getBonus_rank_limit()));
                }
            }
        });
        baseDialog.show();
    }

    @OnClick(R.id.creator_icon)
    void creatorIconClicked() {
        // Does nothing until the subject and its creator are loaded.
        if (subject != null && subject.getCreator() != null)
            ActivityNavigator.openUserProfile(this, subject.getCreator().getUid());
    }

}
