/*
 * Shows the signed-in user's profile page: a header with avatar, cover, name, signature, sex and
 * counts, above a two-tab pager of feed lists for posts and likes. bindUserInfo fills the header
 * from the application's current user, and it runs again on each UserInfoChangeEvent. initViews
 * wires a pull-to-refresh layout and a nested scroll view whose listeners share scrollOffsetBase
 * and scrollOffsetClamped to move and fade the header. Two tab bars, one inline and one pinned
 * under the toolbar, are bound to the same ViewPager. Refreshes and feed events go to whichever
 * FeedListFragment the ProfileTabAdapter recorded, and cover changes go through an action sheet to
 * a gallery pick (request 1) or a pick, crop and upload chain (3013, then 6709), ending in a
 * user-info update request.
 */
package com.veltetro.lava.ui.profile;

import android.app.Activity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.FeedLikeEvent;
import com.veltetro.lava.data.event.FeedPublishProgress;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.lava.ui.feed.FeedListFragment;
import com.veltetro.lava.ui.setting.SettingActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.fresco.Postprocessor;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import me.nereo.multi_image_selector.util.ScreenUtils;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.profile_slogen)
    TextView profileSlogen;
    @BindView(R.id.sex_label)
    IconTextBtn sexLabel;
    @BindView(R.id.circle_count_text)
    TextView circleCountText;
    @BindView(R.id.circle_count_text_label)
    TextView circleCountTextLabel;
    @BindView(R.id.circle_count)
    ConstraintLayout circleCount;
    @BindView(R.id.follow_count_text)
    TextView followCountText;
    @BindView(R.id.follow_count_text_label)
    TextView followCountTextLabel;
    @BindView(R.id.follow_count)
    ConstraintLayout followCount;
    @BindView(R.id.followed_count_text)
    TextView followedCountText;
    @BindView(R.id.followed_count_text_label)
    TextView followedCountTextLabel;
    @BindView(R.id.followed_count)
    ConstraintLayout followedCount;
    @BindView(R.id.fl_activity)
    FrameLayout flActivity;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.detail_circle_toolbar_back)
    ImageView detailCircleToolbarBack;
    @BindView(R.id.detail_circle_toolbar_title)
    TextView detailCircleToolbarTitle;
    @BindView(R.id.detail_circle_functioin_share)
    ImageView detailCircleFunctioinShare;
    @BindView(R.id.detail_circle_toolbar_menu)
    ImageView detailCircleToolbarMenu;
    @BindView(R.id.detail_circle_toolbar_search)
    ImageView detailCircleToolbarSearch;
    @BindView(R.id.detail_circle_toolbar)
    Toolbar detailCircleToolbar;
    @BindView(R.id.detail_circle_indicator)
    MagicIndicator detailCircleIndicator;
    @BindView(R.id.detail_circle_indicator_viewpager)
    FunViewPager detailCircleIndicatorViewpager;
    @BindView(R.id.detail_circle_appbar_headview)
    FCHeadImageView detailCircleAppbarHeadview;
    @BindView(R.id.detail_circle_appbar_head)
    FCImageView detailCircleAppbarHead;
    @BindView(R.id.detail_circle_appbar_head_mask)
    FCImageView detailCircleAppbarHeadMask;
    @BindView(R.id.detail_circle_appbar_head_bg)
    FCImageView detailCircleAppbarHeadBg;
    @BindView(R.id.detail_circle_appbar_head_layout)
    LinearLayout detailCircleAppbarHeadLayout;
    @BindView(R.id.profile_top_btn)
    IconTextBtn profileTopBtn;
    @BindView(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @BindView(R.id.detail_circle_indicator_title)
    MagicIndicator detailCircleIndicatorTitle;
    @BindView(R.id.detail_circle_indicator_layout)
    RelativeLayout detailCircleIndicatorLayout;
    @BindView(R.id.detail_circle_indicator_layout_title)
    RelativeLayout detailCircleIndicatorLayoutTitle;
    @BindView(R.id.scrollView)
    PullRefreshNestedScrollView scrollView;
    /**
     * Toolbar height in pixels. It stays 0 until adjustViewPagerHeight runs after the toolbar's
     * first layout, so until then the scroll listener pins the title bar only if the inline bar
     * goes above the screen top.
     */
    int toolbarHeight = 0;

    /**
     * Filled in by ProfileTabAdapter.instantiateItem. They stay null until the pager creates the fragment,
     * so every use checks for null.
     */
    FeedListFragment postFragment;
    FeedListFragment likeFragment;
    /**
     * Copy of the application's current user taken by bindUserInfo. Click handlers and the tab
     * adapter read its uid and nick name, so bindUserInfo must run before any of them.
     */
    private User currentUser;
    /**
     * Holds the last cover action sheet; a new one is built on every tap of the header layout.
     */
    private ActionSheetDialog coverActionSheet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * Header binding comes first because the posts tab created by the adapter in initViews reads
     * currentUser's uid.
     */
    @Override
    protected void initView() {
        bindUserInfo();
        initViews();
    }

    /**
     * Fills every header view from the current user. It can run repeatedly: each call re-reads the
     * user and overwrites images, texts and the sex label, which is how UserInfoChangeEvent
     * refreshes the page.
     */
    private void bindUserInfo() {
        currentUser = CCApplication.getInstance2().getCurrentUser();
        PictureHelper.displayThumbnail(currentUser.getAvatar_url(), this.detailCircleAppbarHeadview, dpToPx(82), dpToPx(82));
        // With a cover, the sharp cover goes into the head and mask views, and a 360x172 thumbnail
        // is blurred into the background view. Without one, the avatar fills all three at 750x360,
        // with the background copy blurred.
        if (!TextUtils.isEmpty(currentUser.getCover_url())) {
            PictureHelper.display(currentUser.getCover_url(), this.detailCircleAppbarHead);
            PictureHelper.displayThumbnailWithCallbacks(currentUser.getCover_url(), this.detailCircleAppbarHeadBg, 360, 172, null, result -> ProfileFragment.blurCoverImage(result));
            PictureHelper.display(currentUser.getCover_url(), this.detailCircleAppbarHeadMask);
        } else {
            PictureHelper.displayThumbnail(currentUser.getAvatar_url(), this.detailCircleAppbarHead, 750, 360);
            PictureHelper.displayThumbnailWithCallbacks(currentUser.getAvatar_url(), this.detailCircleAppbarHeadBg, 750, 360, null, ProfileFragment::blurAvatarImage);
            PictureHelper.displayThumbnail(currentUser.getAvatar_url(), this.detailCircleAppbarHeadMask, 750, 360);
        }
        userName.setText(currentUser.getNick_name());
        profileSlogen.setText(currentUser.getSignature());
        detailCircleToolbarTitle.setText(currentUser.getNick_name());
        // Any user for whom isMale is false gets the female style.
        if (currentUser.isMale()) {
            sexLabel.setBackgroundResource(R.drawable.male_bg);
            sexLabel.setIcon(R.drawable.ic_sex_male);
            sexLabel.setTintColor(getColorCompat(R.color.app_primary_color));
        } else {
            sexLabel.setBackgroundResource(R.drawable.female_bg);
            sexLabel.setIcon(R.drawable.ic_sex_female);
            sexLabel.setTintColor(getColorCompat(R.color.female));
        }

        // Without a constellation value the label shows only its icon, and its text is cleared so
        // an earlier value is not left behind.
        if (TextUtils.isEmpty(currentUser.getXingZuo())) {
            sexLabel.showText(false);
            sexLabel.setLabel("");

        } else {
            sexLabel.showText(true);
            sexLabel.setLabel(currentUser.getXingZuo());

        }
        // Counts are ints, and appending "" turns them into strings, since TextView.setText(int)
        // would treat the number as a resource id.
        circleCountText.setText(currentUser.getCircle_count() + "");
        followCountText.setText(currentUser.getFollow_count() + "");
        followedCountText.setText(currentUser.getFollower_count() + "");
        // The back arrow appears only when the hosting activity is MyProfileActivity; elsewhere it
        // is removed from layout.
        detailCircleToolbarBack.setVisibility(getActivity() instanceof MyProfileActivity ? View.VISIBLE : View.GONE);
        detailCircleToolbarBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * Runs as a post-processor on the decoded bitmap and blurs it in place with Fresco's iterative
     * box blur: 3 passes at radius 8.
     */
    private static void blurCoverImage(Postprocessor.ProcessResult result) {
        com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(result.getBitmap(), 3, 8);
    }

    /**
     * Same blur as blurCoverImage, used when the background falls back to the avatar.
     */
    private static void blurAvatarImage(Postprocessor.ProcessResult result) {
        com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(result.getBitmap(), 3, 8);
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The translucent status bar is reapplied only when the page becomes visible, but the login
     * state refresh runs on every change, hidden or shown.
     */
    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        super.onVisibleChange(isVisibleToUser);
        if (isVisibleToUser) {
            StatusBarUtil.setTranslucentDefault(getCCActivity());
        }
        CCApplication.getInstance2().refreshLoginState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Together with onVisibleChange and initViews, this sets the translucent status bar at each
     * point the page can come back on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setTranslucentDefault(getCCActivity());

    }

    /**
     * Sets up, in order: the status bar, the refresh listener, a posted height measurement, the
     * scroll listener, the pager adapter and the two tab bars.
     */
    private void initViews() {
        StatusBarUtil.setTranslucentDefault(getCCActivity());
        StatusBarUtil.applyStatusBarPadding(getActivity(), detailCircleToolbar);

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh layout can still call back after the fragment has left its activity;
                // the guard keeps it from touching child fragments then.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Hands the refresh to the list on the visible tab.
                refreshCurrentFeed();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // Half the pull distance becomes the header's downward shift, so a 200px pull
                // moves the cover image 100px down. Subtracting scrollOffsetClamped keeps any
                // scroll-driven upward shift in the same sum.
                scrollOffsetBase = offset / 2;
                updateAppbarOffset(scrollOffsetBase - scrollOffsetClamped);
                // The toolbar fades out as the header is pulled: percent 0.4 gives alpha 0.6, and
                // anything from 1 up gives 0.
                detailCircleToolbar.setAlpha(1 - Math.min(percent, 1));
            }
        });

        // View heights are known only after layout, so the pager height is set in a posted
        // callback.
        detailCircleToolbar.post(this::onToolbarPosted);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Last scrollY seen; it decides whether the header still needs updating.
            int previousScrollY = 0;
            // Scroll range over which the title and the blurred background fade in: fully clear up
            // to minOffset, fully shown at maxOffset.
            int maxOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.0F);
            int minOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90.0F);
            int whiteColor = getColorCompat(R.color.white) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Screen y of the inline tab bar, compared with the toolbar height in pixels.
                int[] location = new int[2];
                detailCircleIndicator.getLocationOnScreen(location);

                // Pin the title indicator once the inline indicator slides under the toolbar
                if (location[1] < toolbarHeight) {
                    detailCircleIndicatorLayoutTitle.setVisibility(View.VISIBLE);
                    // The scroll view's needScroll flag follows the pin state: false while the
                    // title bar is pinned, true otherwise.
                    scrollView.setNeedScroll(false);
                } else {
                    detailCircleIndicatorLayoutTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }

                // Header work is skipped once the previous event had reached maxOffset. The raw
                // scrollY is still stored below, so after scrolling back under maxOffset, updates
                // resume from the next event.
                if (previousScrollY < maxOffset) {
                    scrollY = Math.min(maxOffset, scrollY);
                    scrollOffsetClamped = scrollY > maxOffset ? maxOffset : scrollY;
                    // Linear fade between the two offsets. At density 2, minOffset is 180px and
                    // maxOffset is 340px, so scrollY 260 gives (260 - 180) / 160 = 0.5, and any
                    // value up to 180 gives 0.
                    float alpha = scrollOffsetClamped > minOffset ? (1f * scrollOffsetClamped - minOffset) / (maxOffset - minOffset) : 0.f;
                    detailCircleToolbarTitle.setAlpha(alpha);
                    detailCircleAppbarHeadBg.setAlpha(alpha);
                    // Scrolling moves the cover up. With no pull, scrollY 100 gives a translation
                    // of -100, which also hides the mask.
                    updateAppbarOffset(scrollOffsetBase - scrollOffsetClamped);
                }
                previousScrollY = scrollY;
            }
        });
        // Both start hidden to match the alpha of 0 computed for a scroll of 0.
        detailCircleToolbarTitle.setAlpha(0);
        detailCircleAppbarHeadBg.setAlpha(0);
        // The adapter uses the child fragment manager, so the tab fragments are held by this
        // fragment rather than by the activity.
        ProfileFragment.ProfileTabAdapter fragmentAdapter = new ProfileFragment.ProfileTabAdapter(getActivity(), getChildFragmentManager());
        detailCircleIndicatorViewpager.setAdapter(fragmentAdapter);
        setupPostIndicator();
        setupTitleIndicator();
    }

    /**
     * Shared by the refresh and scroll listeners. The first holds half the pull offset and the
     * second holds the scroll position capped at maxOffset; updateAppbarOffset always receives
     * base minus clamped.
     */
    private int scrollOffsetBase = 0;
    private int scrollOffsetClamped = 0;

    private void onToolbarPosted() {
        adjustViewPagerHeight();
    }

    /**
     * Moves the cover image by offset pixels and shows its mask only at exactly 0, so any pull or
     * scroll hides it. It does nothing once the fragment is detached, because listeners can still
     * fire then.
     */
    private void updateAppbarOffset(int offset) {
        if (!isAdded()) {
            return;
        }
        detailCircleAppbarHead.setTranslationY(offset);
        Logger.logTagged("scroll", "translattionY:" + offset);
        if (offset == 0) {
            detailCircleAppbarHeadMask.setVisibility(View.VISIBLE);
            Logger.logTagged("scroll", "VISIBLE");
        } else {
            detailCircleAppbarHeadMask.setVisibility(View.GONE);
            Logger.logTagged("scroll", "GONE");
        }
    }

    /**
     * Sizes the pager to fill the screen below the toolbar and tab bar, plus one pixel: a 1920px
     * screen with a 200px toolbar and a 120px tab bar gives 1601px. It also stores toolbarHeight
     * for the scroll listener.
     */
    private void adjustViewPagerHeight() {
        toolbarHeight = detailCircleToolbar.getHeight();
        ViewGroup.LayoutParams layoutParams = detailCircleIndicatorViewpager.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight() - toolbarHeight - detailCircleIndicator.getHeight() + 1;
        detailCircleIndicatorViewpager.setLayoutParams(layoutParams);
    }

    /**
     * Builds the inline tab bar: two bold titles that turn from grey to dark when selected, a
     * fixed 32dp underline, and taps that switch the pager page. Title order must match the
     * adapter's positions: 0 for posts, 1 for likes.
     */
    private void setupPostIndicator() {
        final String[] titles = new String[]{
                getString(R.string.post),
                getString(R.string.like)
        };
        detailCircleIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the two titles across the full width instead of letting them scroll.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                colorTransitionPagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                colorTransitionPagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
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
        detailCircleIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(detailCircleIndicator, detailCircleIndicatorViewpager);
    }

    /**
     * Builds the same tab bar as setupPostIndicator for the pinned copy. Binding both to one pager
     * keeps their selection in step.
     */
    private void setupTitleIndicator() {
        final String[] titles = new String[]{
                getString(R.string.post),
                getString(R.string.like)
        };
        detailCircleIndicatorTitle.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                colorTransitionPagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                colorTransitionPagerTitleView.setOnClickListener(v -> detailCircleIndicatorViewpager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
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


    @OnClick(R.id.profile_top_btn)
    public void onProfileTopBtnClicked() {
        startActivity(new Intent(getActivity(), ProfileEditActivity.class));
    }

    @OnClick(R.id.detail_circle_appbar_headview)
    void emptyClick() {

    }

    /**
     * Opens TaInfoActivity for this user, passing the uid and the type value 1001 under these
     * string keys.
     */
    @OnClick(R.id.circle_count)
    public void onCircleCountClicked() {
        Intent intent = new Intent(getContext(), TaInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", currentUser.getUid());
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", 1001);
        startActivity(intent);
    }

    @OnClick(R.id.follow_count)
    public void onFollowCountClicked() {
        // The follow and follower lists both open with this user's uid and nick name.
        ActivityNavigator.openUserFollows(getActivity(), currentUser.getUid(), currentUser.getNick_name());

    }

    @OnClick(R.id.followed_count)
    public void onFollowedCountClicked() {
        ActivityNavigator.openUserFollowers(getActivity(), currentUser.getUid(), currentUser.getNick_name());

    }

    @OnClick(R.id.detail_circle_appbar_headview)
    public void onProfileHeadnClicked() {
        startActivity(new Intent(getActivity(), UserHeadPreviewActivity.class));
    }

    /**
     * Offers two cover sources; the chosen index goes to onCoverSourceSelected.
     */
    @OnClick(R.id.detail_circle_appbar_head_layout)
    public void updateCoverEvent() {
        coverActionSheet = new ActionSheetDialog(getString(R.string.change_cover), null,
                getString(R.string.cancel), new String[]{
                getString(R.string.star_gallery),
                getString(R.string.select_from_phont)
        }, null, getActivity(), ActionSheetDialog.ActionSheetType.ActionSheet, this::onCoverSourceSelected);
        coverActionSheet.show();
    }

    /**
     * Index 0 opens the star gallery with request code 1, and index 1 opens the image picker with
     * 3013. onActivityResult dispatches on those codes, and any other index does nothing.
     */
    private void onCoverSourceSelected(Object sender, int which) {
        if (which == 0) {
            startActivityForResult(new Intent(getActivity(), StarGalleryActivity.class), 1);
        } else if (which == 1) {
            MediaPickerHelper.pickImagesForFragment(this, 3013);
        }
    }

    @OnClick(R.id.detail_circle_functioin_share)
    public void onDetailCircleFunctioinShareClicked() {
    }

    @OnClick(R.id.detail_circle_toolbar_menu)
    public void openSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }


    /**
     * autoRefresh starts the header refresh, which reaches refreshCurrentFeed through the
     * onRefresh listener.
     */
    public void refreshData() {
        refreshLayout.autoRefresh();
    }


    /**
     * Rebinds the whole header whenever the user info changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        bindUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // A missing extra reads as 0, which the check treats as no selection.
            long imgId = data.getLongExtra("img_id", 0);
            if (imgId > 0) {
                // Only the image id is filled; the other fields are passed empty or 0. The request
                // runs on the io scheduler, and its result comes back on the main thread.
                Observable<CommonRsp> observable = CCApplication.getInstance2()
                        .getHttpApi()
                        .updateUserInfo("", "", 0, "", imgId, "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
                addDisposable(observable.subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        // The login state is refreshed only when handleFailure reports no failure.
                        if (!handleFailure(commonRsp)) {
                            CCApplication.getInstance2().refreshLoginState();
                        }
                    }
                }));
            }
        } else if (requestCode == 3013) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // The first selected image is cropped into a file named "cropped" in the cache
                // directory, the same file for every crop.
                Uri source = Uri.fromFile(new File(paths.get(0)));
                Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
                CropHelper.of(source, destination).withDefaults().start(getCCActivity(), this);
            }
        } else if (requestCode == 6709) {
            if (data != null) {
                uploadCroppedHead(data);
            }

        }
    }

    /**
     * Uploads the cropped file, then sends its uploaded id as a user-info update. The upload runs
     * on io, each progress event is mapped on io through buildUploadHeadObservable, and the final
     * result or any error arrives on the main thread. The subscription is added to the fragment's
     * disposables.
     */
    private void uploadCroppedHead(Intent result) {
        Uri resultUri = CropHelper.getOutput(result);
        final String path = resultUri.getPath();
        Logger.log("uploadUserHeadPicture:" + path);
        addDisposable(UploadHelper.uploadImage(path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(
                this::buildUploadHeadObservable).observeOn(AndroidSchedulers.mainThread()).subscribe(
                commonRsp -> onUploadSuccess(path, commonRsp),
                this::onUploadError));
    }

    /**
     * Maps one upload event to a follow-up request. Only a finished event (status 2 with a result)
     * yields the update call carrying the uploaded id. Every other event maps to an observable
     * that emits nothing, so progress events produce no response.
     */
    private Observable<CommonRsp> buildUploadHeadObservable(DownloadEvent downloadEvent) throws Exception {
        Logger.trace("devuser at sign >>> uploadUserHeadPicture()" + downloadEvent.getProgress() + ">>" + downloadEvent.getStatus());
        // Status 2 with a result means the upload has finished
        if (downloadEvent.getStatus() == 2 && downloadEvent.getResult() != null) {
            return CCApplication.getInstance2().getHttpApi().updateUserInfo("", "", 0, "", downloadEvent.getResult().getId(), "");
        }
        return new Observable<CommonRsp>() {
            @Override
            protected void subscribeActual(Observer<? super CommonRsp> observer) {

            }
        };
    }

    /**
     * Shows the local cropped file in the cover image view, shows a success toast and refreshes
     * the login state.
     */
    private void onUploadSuccess(String path, CommonRsp commonRsp) throws Exception {
        dismissLoading();
        PictureHelper.displayFile(path, detailCircleAppbarHead);
        Logger.trace("  devuser at sign 222>>> accept() success" + commonRsp.getCode());
        ToastUtils.show(R.string.toast_upload_photo_success);
        CCApplication.getInstance2().refreshLoginState();
    }

    /**
     * Any error from the upload or the update request ends here with an error toast.
     */
    private void onUploadError(Throwable throwable) throws Exception {
        dismissLoading();
        Logger.trace("devuser at sign  accept() throwable " + throwable.getMessage());
        ToastUtils.show(R.string.toast_upload_photo_error);
    }

    /**
     * Maps the pager's current page to the fragment the adapter recorded. Either one may be null
     * if that page was never created, and pages other than 0 and 1 give null.
     */
    FeedListFragment currentFeedFragment() {
        if (detailCircleIndicatorViewpager.getCurrentItem() == 0) {
            return postFragment;
        } else if (detailCircleIndicatorViewpager.getCurrentItem() == 1) {
            return likeFragment;
        } else {
            return null;
        }
    }

    /**
     * Passes the shared refresh layout to the current list. Nothing happens if there is no list or
     * it is not attached.
     */
    void refreshCurrentFeed() {
        FeedListFragment fragment = currentFeedFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.bindRefreshLayout(refreshLayout);
        }
    }

    /**
     * A finished publish reloads the posts tab through the shared refresh layout, if that tab
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
            if (postFragment != null && postFragment.isAdded()) {
                postFragment.bindRefreshLayout(refreshLayout);
            }
        }
    }

    /**
     * Any like event reloads the likes tab the same way, if that tab exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeEvent event) {
        if (likeFragment != null && likeFragment.isAdded()) {
            likeFragment.bindRefreshLayout(refreshLayout);
        }
    }

    /**
     * Supplies the two feed tabs and records each fragment in postFragment or likeFragment so the
     * outer class can reach them.
     */
    public class ProfileTabAdapter extends FragmentPagerAdapter {

        Context context = null;

        public ProfileTabAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        /**
         * Creates a new list. Position 0 gets data source 1 plus the user's uid, position 1 gets
         * data source 2 with no uid, and any other position gets empty arguments.
         */
        @Override
        public Fragment getItem(int position) {
            FeedListFragment fragment = new FeedListFragment();
            Bundle data = new Bundle();
            if (position == 0) {
                data.putInt("DATA_SOURCE_PARAM", 1);
                data.putLong("DATA_SOURCE_PARAM_UID", currentUser.getUid());
                postFragment = fragment;
            }
            if (position == 1) {
                data.putInt("DATA_SOURCE_PARAM", 2);
                likeFragment = fragment;
            }
            fragment.setArguments(data);
            return fragment;
        }

        /**
         * FragmentPagerAdapter reuses a fragment the manager already holds, for example after
         * recreation, without calling getItem. The fields are set here again from whichever
         * instance is returned.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                postFragment = (FeedListFragment) item;
            } else if (position == 1) {
                likeFragment = (FeedListFragment) item;
            }
            return item;
        }

        /**
         * POSITION_NONE makes the ViewPager treat every item as changed when the adapter is
         * notified.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Must stay equal to the two titles in each tab bar.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }
}
