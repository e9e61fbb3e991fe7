/*
 * Shows one user's profile page: it reads a user id from the launching intent, fetches that user
 * over HTTP, fills the header (cover, avatar, name, counts, follow state) and hosts a one-page
 * pager holding that user's feed list. Two listeners, one for the pull-to-refresh header and one
 * for the nested scroll view, share the fields appBarOffset and scrollY, and both set the cover's
 * translation to appBarOffset minus scrollY. Follow, unfollow, block, report and chat actions each
 * subscribe to a socket or HTTP request, show loading on start, hide it on end and register the
 * disposable with addDisposable. A ShareFeed event picks an image, reusing a cached file or
 * downloading one, then opens a share panel whose chosen channel is passed to shareThirdInfo.
 */
package com.veltetro.lava.ui.profile;

import android.content.Context;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.ImageInfo;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.ShareFeed;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.SyncManager;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.feed.FeedListFragment;
import com.veltetro.lava.ui.setting.SettingActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.listener.ImageLoadListener;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Until the first successful loadUserProfile response, user is null, so click handlers and
 * bindUserInfo return early or fall back to a toast.
 */
public class UserProfileActivity extends CCActivity {

	@BindView(R.id.collapse)
	CollapsingToolbarLayout collapse;
	@BindView(R.id.detail_circle_toolbar)
	Toolbar detailCircleToolbar;
	@BindView(R.id.detail_circle_functioin_share)
	ImageView detailCircleFunctioinShare;
	@BindView(R.id.detail_circle_toolbar_menu)
	ImageView detailCircleToolbarMenu;
	@BindView(R.id.detail_circle_toolbar_title)
	TextView detailCircleToolbarTitle;
	@BindView(R.id.detail_circle_appbar_headview)
	FCHeadImageView detailCircleAppbarHeadview;
	@BindView(R.id.detail_circle_appbar_head_bg)
	FCImageView detailCircleAppbarHeadBg;
	@BindView(R.id.user_name)
	TextView userName;
	@BindView(R.id.profile_slogen)
	TextView profileSlogen;
	@BindView(R.id.profile_top_btn)
	IconTextBtn profileTopBtn;
	@BindView(R.id.circle_count_text)
	TextView circleCountText;
	@BindView(R.id.follow_count_text)
	TextView followCountText;
	@BindView(R.id.followed_count_text)
	TextView followedCountText;
	@BindView(R.id.circle_count_text_label)
	TextView circleCountTextLabel;
	@BindView(R.id.follow_count_text_label)
	TextView followCountTextLabel;
	@BindView(R.id.followed_count_text_label)
	TextView followedCountTextLabel;
	@BindView(R.id.circle_count)
	ConstraintLayout circleCount;
	@BindView(R.id.follow_count)
	ConstraintLayout followCount;
	@BindView(R.id.followed_count)
	ConstraintLayout followedCount;

	/**
	 * Stays 0 until adjustViewPagerHeight runs after the toolbar is laid out. The scroll listener
	 * compares the pager's screen y against it.
	 */
	int toolbarHeight = 0;
	@BindView(R.id.scrollView)
	PullRefreshNestedScrollView scrollView;
	@BindView(R.id.sex_label)
	IconTextBtn sexLabel;
	@BindView(R.id.detail_circle_appbar_head)
	com.veltetro.pictureservice.view.FCImageView detailCircleAppbarHead;
	/**
	 * Half of the refresh header's drag offset. The cover translation is always appBarOffset -
	 * scrollY, so each listener recomputes it using the other listener's latest value.
	 */
	private int appBarOffset = 0;
	/**
	 * The scroll listener sets this field, capped at maxOffset. It shadows the scroll listener's
	 * own scrollY parameter, which is why that code qualifies it with UserProfileActivity.this.
	 */
	private int scrollY = 0;
	@BindView(R.id.detail_circle_indicator_viewpager)
	FunViewPager detailCircleIndicatorViewpager;
	/**
	 * Assigned by ProfilePagerAdapter.getItem. onRefresh reloads the profile only while this
	 * fragment is added.
	 */
	FeedListFragment feedFragment;

	/*页面跳转初始化*****************************************/
	private long userId = -1;
	private User user;

	@BindView(R.id.detail_circle_appbar_head_layout)
	LinearLayout detailCircleAppbarHeadLayout;
	@BindView(R.id.detail_circle_toolbar_search)
	ImageView detailCircleToolbarSearch;
	@BindView(R.id.detail_circle_toolbar_back)
	ImageView detailCircleToolbarBack;
	@BindView(R.id.fl_activity)
	FrameLayout flActivity;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	/**
	 * The translucent status flag is added before setContentView. readIntentUserId runs before
	 * initViews, so the profile request is already under way while the views are being set up.
	 * bindUserInfo does nothing here because user is still null.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		setContentView(R.layout.ac_user_profile);
		readIntentUserId();
		bindUserInfo();
		initViews();

	}

	/**
	 * The status bar styling is applied again on every resume, not only in initViews.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshOnResume();
		StatusBarUtil.setTranslucentDefault(this);
	}

	/**
	 * Both dialogs are created lazily, so either one may still be null here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (confirmDialog != null) confirmDialog.dismiss();
		if (reportDialog != null) reportDialog.dismiss();
	}

	/**
	 * If the extra is missing, the activity finishes without sending a request. The return only
	 * leaves this method, so onCreate still goes on to bindUserInfo and initViews.
	 */
	private void readIntentUserId() {
		userId = getIntent().getLongExtra("user_id", -1);
		if (userId == -1) {
			finish();
			return;
		}

		loadUserProfile();
	}

	/**
	 * The toolbar's back icon runs the same path as the system back key.
	 */
	@OnClick(R.id.detail_circle_toolbar_back)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Redraws the whole header from user. It runs after each profile load and after a follow or
	 * unfollow succeeds, so every view is reset from the current flags.
	 */
	private void bindUserInfo() {
		if (this.user == null) return;
		// openSetting uses the same own-profile check, so the settings icon always leads to
		// settings and the menu icon leads to the action sheet.
		if (CCApplication.getInstance2().isCurrentUser(this.user.getUid())) {
			detailCircleToolbarMenu.setImageResource(R.drawable.profile_setting_icon);
		} else {
			detailCircleToolbarMenu.setImageResource(R.drawable.toolbar_menu_icon);
		}
		PictureHelper.display(this.user.getCover_url(), detailCircleAppbarHead);
		// The same cover is also loaded as a 360x172 thumbnail into the background view. The
		// callback blurs that thumbnail, and the scroll listener fades it in.
		PictureHelper.displayThumbnailWithCallbacks(this.user.getCover_url(), detailCircleAppbarHeadBg, 360, 172, null, result -> {
			applyBlur(result);
		});
		// The avatar is requested at 82dp square, converted to pixels for this device.
		PictureHelper.displayThumbnail(this.user.getAvatar_url(), detailCircleAppbarHeadview, dpToPx(82), dpToPx(82));
		userName.setText(this.user.getNick_name());
		profileSlogen.setText(this.user.getSignature());
		detailCircleToolbarTitle.setText(this.user.getNick_name());
		// Any user for whom isMale is false gets the female styling.
		if (this.user.isMale()) {
			sexLabel.setBackgroundResource(R.drawable.male_bg);
			sexLabel.setIconRes(R.drawable.ic_sex_male);
			sexLabel.setLabelColor(getResColor(R.color.app_primary_color));
		} else {
			sexLabel.setBackgroundResource(R.drawable.female_bg);
			sexLabel.setIconRes(R.drawable.ic_sex_female);
			sexLabel.setLabelColor(getResColor(R.color.female));
		}
		sexLabel.setLabel(this.user.getXingZuo());
		// Appending "" turns each numeric count into text for setText.
		circleCountText.setText(this.user.getCircle_count() + "");
		followCountText.setText(this.user.getFollow_count() + "");
		// The colour shows whether the follow list can be opened. onFollowCountClicked checks the
		// same isShow_follow flag.
		if (this.user.isShow_follow()) {
			followCountText.setTextColor(getResColor(R.color.b2));
		} else followCountText.setTextColor(getResColor(R.color.c1));
		followedCountText.setText(this.user.getFollower_count() + "");
		if (this.user.isShow_follower()) {
			followedCountText.setTextColor(getResColor(R.color.b2));
		} else followedCountText.setTextColor(getResColor(R.color.c1));

		// The chat icon (detail_circle_functioin_share) becomes visible only once a user has been
		// bound.
		detailCircleFunctioinShare.setVisibility(View.VISIBLE);

		bindFollowButton();
	}

	/**
	 * Runs Fresco's box blur on the loaded bitmap itself, with 3 iterations and radius 8, so the
	 * image shown in the background view is the blurred one.
	 */
	private static void applyBlur(ImageLoadListener.ProcessResult result) {
		Bitmap in = result.getBitmap();
		com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(in, 3, 8);
	}

	/**
	 * Expects user to be non-null. It is only called from bindUserInfo, after that method's null
	 * check.
	 */
	private void bindFollowButton() {
		if (user.isBuddyOfMe()) {
			profileTopBtn.setLabel(getString(R.string.followed));
			profileTopBtn.setIconRes(R.drawable.ic_profile_followed);
			profileTopBtn.setLabelColor(getResColor(R.color.c1));
			profileTopBtn.setBackgroundResource(R.drawable.followed_btn_bg);
		} else {
			profileTopBtn.setLabel(getString(R.string.follow));
			profileTopBtn.setIconRes(R.drawable.ic_profile_follow);
			profileTopBtn.setLabelColor(getResColor(R.color.white));
			profileTopBtn.setBackgroundResource(R.drawable.follow_btn_bg);
		}
	}

	/**
	 * Sets up the status bar padding, the refresh and scroll listeners, and the pager. The cast
	 * below assumes the pager's parent is a RelativeLayout.
	 */
	private void initViews() {
		StatusBarUtil.setTranslucentDefault(this);
		StatusBarUtil.applyStatusBarPadding(this, detailCircleToolbar);

		if (AppUtils.hasNotch()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailCircleIndicatorViewpager.getLayoutParams();
			// On notched screens the pager gets an extra 50dp bottom margin.
			layoutParams.bottomMargin = dpToPx(50);
			detailCircleIndicatorViewpager.setLayoutParams(layoutParams);
			Logger.debug("isNotchScreen");
		}
		refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				if (isFinishing()) {
					return;
				}

				// The refresh layout is handed to the feed fragment before the profile reloads. If
				// the fragment is not added, the pull triggers no request from here.
				if (feedFragment != null && feedFragment.isAdded()) {
					feedFragment.bindRefreshLayout(UserProfileActivity.this.refreshLayout);
					loadUserProfile();
				}
			}

			@Override
			public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
				super.onHeaderMoving(refreshHeader, isDragging, percent, offset, headerHeight, extendHeight);
				if (isFinishing()) {
					return;
				}
				// Example: a 100px drag with scrollY 0 moves the cover down by 50px.
				appBarOffset = (int) (offset / 2);
				detailCircleAppbarHead.setTranslationY(appBarOffset - scrollY);
				// Toolbar alpha is 1 - min(percent, 1). At percent 0.4 it is 0.6, and at 1 or more
				// the toolbar is fully transparent.
				detailCircleToolbar.setAlpha(1 - Math.min(percent, 1));
			}
		});

		// Posting waits until the toolbar has been measured. Calling getHeight before layout
		// returns 0.
		detailCircleToolbar.post(() -> {
			postAdjustLayout();
		});

		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

			int lastScrollY = 0;
			// These offsets mark the scroll range over which the title and blurred cover fade in:
			// fully transparent up to minOffset (90dp), fully opaque at maxOffset (170dp).
			int maxOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(170.0F);
			int minOffset = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90.0F);
			int whiteColor = getResColor(R.color.white) & 0x00ffffff;

			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

				int[] location = new int[2];
				// location[1] is the pager's top edge in screen coordinates. The check below
				// treats toolbarHeight as the screen y of the toolbar's bottom edge.
				detailCircleIndicatorViewpager.getLocationOnScreen(location);

				// 列表滑到标题栏下方时交给列表自己滚动
				if (location[1] < toolbarHeight) {
					scrollView.setNeedScroll(false);
				} else scrollView.setNeedScroll(true);

				// Updates happen only while the previous position was below maxOffset. Jumping
				// past it still clamps this update to maxOffset, giving alpha 1. Example at
				// density 3: min 270px, max 510px, scrollY 390 gives alpha (390-270)/240 = 0.5.
				if (lastScrollY < maxOffset) {
					scrollY = Math.min(maxOffset, scrollY);
					UserProfileActivity.this.scrollY = scrollY > maxOffset ? maxOffset : scrollY;

					float alpha = 0;
					if (UserProfileActivity.this.scrollY > minOffset) {
						alpha = (UserProfileActivity.this.scrollY * 1.0f - minOffset) / (maxOffset - minOffset);
					}

					detailCircleToolbarTitle.setAlpha(alpha);
					detailCircleAppbarHeadBg.setAlpha(alpha);

					detailCircleAppbarHead.setTranslationY(appBarOffset - UserProfileActivity.this.scrollY);
				}
				// lastScrollY is updated on every callback, so the fade starts again once the user
				// scrolls back below maxOffset.
				lastScrollY = scrollY;
			}
		});

		// Both start hidden, so only scrolling past minOffset makes them visible.
		detailCircleToolbarTitle.setAlpha(0);
		detailCircleAppbarHeadBg.setAlpha(0);

		ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(this, getSupportFragmentManager());
		detailCircleIndicatorViewpager.setAdapter(pagerAdapter);

	}

	private void postAdjustLayout() {
		adjustViewPagerHeight();
	}

	/**
	 * Sizes the pager to fill the screen below the toolbar. Example: a 1920px screen with a 200px
	 * toolbar gives 1920 - 200 + 1 = 1721px.
	 */
	private void adjustViewPagerHeight() {
		this.toolbarHeight = detailCircleToolbar.getHeight();
		ViewGroup.LayoutParams params = detailCircleIndicatorViewpager.getLayoutParams();
		params.height = ScreenUtils.getScreenHeight() - this.toolbarHeight + 1;
		detailCircleIndicatorViewpager.setLayoutParams(params);
	}

	/**
	 * If already following, asks for confirmation to unfollow. Otherwise sends a buddy request at
	 * once. On success the local buddy flag is set and the header is rebound; showCommonRspFailMsg
	 * returning true means the request failed and nothing changes.
	 */
	@OnClick(R.id.profile_top_btn)
	public void onProfileTopBtnClicked() {

		if (user == null) return;
		if (user.isBuddyOfMe()) {
			showUnfollowConfirm();
		} else {
			io.reactivex.disposables.Disposable disposable = ImRequests.sendBuddyRequest(user.getUid())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(new SocketCommonObserver<SocketRsp>() {

						@Override
						protected void onStart() {
							super.onStart();
							showLoading();
						}

						@Override
						public void onSuccess(SocketRsp rsp) {
							if (!rsp.showCommonRspFailMsg()) {
								user.buddyManualy(true);
								bindUserInfo();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
							hideLoading();
						}
					});

			addDisposable(disposable);
		}
	}

	/**
	 * Despite the share id, this icon opens or creates a private chat with the user through
	 * startChat.
	 */
	@OnClick(R.id.detail_circle_functioin_share)
	public void onDetailCircleFunctioinShareClicked() {
		startChat();
	}

	/**
	 * Opens TaInfoActivity with the user's uid and type 1001 under those extra keys.
	 */
	@OnClick(R.id.circle_count)
	public void onCircleCountClicked() {
		if (user == null) return;
		Intent intent = new Intent(this, TaInfoActivity.class);
		intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", user.getUid());
		intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", 1001);
		startActivity(intent);
	}

	/**
	 * The follow list opens only if the user allows it. Before the profile has loaded, user is
	 * null and the toast is shown.
	 */
	@OnClick(R.id.follow_count)
	public void onFollowCountClicked() {

		if (user != null && user.isShow_follow()) {
			ActivityNavigator.openUserFollows(this, user.getUid(), user.getNick_name());
		} else {
			ToastUtils.show(R.string.cant_view);
		}

	}

	@OnClick(R.id.followed_count)
	public void onFollowedCountClicked() {

		if (user != null && user.isShow_follower()) {
			ActivityNavigator.openUserFollowers(this, user.getUid(), user.getNick_name());
		} else {
			ToastUtils.show(R.string.cant_view);
		}
	}

	/**
	 * On your own profile this opens settings; on anyone else's it shows the more-actions sheet.
	 */
	@OnClick(R.id.detail_circle_toolbar_menu)
	public void openSetting() {
		if (user == null) return;
		if (CCApplication.getInstance2().isCurrentUser(user.getUid())) {
			ActivityNavigator.openActivity(UserProfileActivity.this, SettingActivity.class);
		} else {

			showMoreActionSheet();
		}
	}

	/**
	 * Item 0's label depends on the current block state and item 1 is report. onMoreActionSelected
	 * dispatches on that same order.
	 */
	private void showMoreActionSheet() {

		ActionSheetDialog sheet = new ActionSheetDialog(null,
				null,
				getString(R.string.cancel),
				new String[]{
						user.isBuddyBlocked() ? getString(R.string.rm_from_block_list) : getString(R.string.joined_block_list),
						getString(R.string.party_warning),
				},
				null,
				this,
				ActionSheetDialog.ActionSheetType.ActionSheet, (item, which) ->
		{
			onMoreActionSelected(item, which);
		});
		sheet.show();
	}

	private void onMoreActionSelected(Object item, int which) {

		// Any index other than 0 or 1 is ignored.
		if (which == 0) {
			showBlockConfirm();
		} else if (which == 1) {
			showReportSheet();
		}
	}

	/**
	 * One dialog serves both the block and the unfollow confirmations. Each show call sets the
	 * title and positive button again, so the last caller decides what OK does.
	 */
	private InputDialog confirmDialog;
	/**
	 * Built once, with the userId captured in its OK listener. The page shows a single user, so
	 * the captured id matches user.
	 */
	InputDialog reportDialog;

	/**
	 * The title text is chosen from the current block flag and the user's nickname.
	 */
	private void showBlockConfirm() {

		if (confirmDialog == null) confirmDialog = new InputDialog(this);
		confirmDialog.setTitleText(getString(user.isBuddyBlocked() ?
				R.string.rm_user_from_black_list :
				R.string.add_user_to_black_list, user.getNick_name()));
		confirmDialog.setPositiveButton(getString(R.string.ok), (view) -> {
			onBlockConfirmed(view);
		});
		confirmDialog.show();
	}

	private void onBlockConfirmed(View view) {
		toggleBlock();
	}

	/**
	 * Sends 0 to unblock when the user is currently blocked and 1 to block otherwise. On success
	 * the local flag flips, so the next action sheet shows the opposite label. The confirm dialog
	 * is dismissed in onEnd, after success or failure.
	 */
	private void toggleBlock() {
		io.reactivex.disposables.Disposable disposable = ImRequests.blockBuddy(user.isBuddyBlocked() ? 0 : 1, user.getUid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new SocketCommonObserver<SocketRsp>() {

					@Override
					protected void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onSuccess(SocketRsp rsp) {
						if (!rsp.showCommonRspFailMsg()) {
							ToastUtils.show(R.string.operate_sucess);
							user.blockManualy(!user.isBuddyBlocked());
						}
					}

					@Override
					public void onEnd() {
						super.onEnd();
						hideLoading();

						if (confirmDialog != null) confirmDialog.dismiss();
					}
				});

		addDisposable(disposable);
	}

	/**
	 * The five reasons' indexes are what onReportOptionSelected receives; index 4 is the free-text
	 * option.
	 */
	private void showReportSheet() {

		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null,
				null,
				getString(R.string.cancel),
				new String[]{
						getString(R.string.report_saorao),
						getString(R.string.report_cheat),
						getString(R.string.report_sex),
						getString(R.string.report_iligal),
						getString(R.string.report_other),
				},
				null,
				this,
				ActionSheetDialog.ActionSheetType.ActionSheet, (item, which) ->
		{
			onReportOptionSelected(item, which);
		});
		actionSheetDialog.show();
	}

	/**
	 * Example: which 2 sends reportUser(uid, 2, ""), while which 4 opens the reason dialog.
	 * Negative indexes and indexes above 4 are ignored.
	 */
	private void onReportOptionSelected(Object item, int which) {
		if (which < 4 && which > -1) {
			reportUser(user.getUid(), which, "");
		} else if (which == 4) {
			showReportDialog(user.getUid());
		}

	}

	private void showReportDialog(long userId) {
		if (reportDialog == null) {
			reportDialog = new InputDialog(this);
			reportDialog.setTitleText(getString(R.string.report_reason));
			reportDialog.setInputVisible(true);
			reportDialog.setPositiveButton(getString(R.string.submit), ((view) -> {
				onReportSubmitted(userId, view);
			}));
		}
		reportDialog.show();
	}

	/**
	 * Empty input leaves the dialog open. Non-empty input closes it and reports with index 4 and
	 * the typed reason.
	 */
	private void onReportSubmitted(long userId, View view) {
		String reason = reportDialog.getInputText();
		if (TextUtils.isEmpty(reason)) {
			return;
		}
		reportDialog.dismiss();
		reportUser(userId, 4, reason);
	}

	/**
	 * 举报用户
	 */
	private void reportUser(long userId, int nextBadgeCount, String reason) {

		io.reactivex.disposables.Disposable disposable = CCApplication.getInstance2()
				.getLavaApi()
				.reportSpam(CCApplication.getInstance2().getCurrentSpaceId(),
						userId,
						AppUtils.nextBadgeCount(nextBadgeCount),
						reason)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new HttpObserver<CommonRsp>() {
					@Override
					public void onSuccess(CommonRsp rsp) {
						if (!isFailure(rsp)) {
							handleSuccess(rsp);
						}
					}
				});
		addDisposable(disposable);
	}

	/**
	 * Code 0 means success. A returned user is used only if its uid equals the requested userId.
	 * The user is then bound to the header and written to the local database with insertOrReplace,
	 * so later loads overwrite the cached row.
	 */
	private void loadUserProfile() {

		io.reactivex.disposables.Disposable disposable = CCApplication.getInstance2()
				.getHttpApi()
				.getUserInfo(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new HttpObserver<CommonRsp<CommonLoginData>>() {

					@Override
					protected void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onSuccess(CommonRsp<CommonLoginData> rsp) {
						if (rsp.getCode() == 0) {
							User user = new User(rsp.getData().getUser());

							if (UserProfileActivity.this.userId == user.getUid()) {
								UserProfileActivity.this.user = user;
								bindUserInfo();
								FunDatabaseManager.getInstance().getSession().getUserDao().insertOrReplace(user);
							}
						} else {
							// Any non-zero code only shows a generic failure toast and leaves the
							// current header unchanged.
							ToastUtils.show(R.string.operate_failure);
						}
					}

					@Override
					public void onEnd() {
						super.onEnd();
						hideLoading();
					}
				});

		addDisposable(disposable);
	}

	/**
	 * Reuses the shared confirm dialog, with the formatted nickname as content and unfollow as the
	 * OK action.
	 */
	private void showUnfollowConfirm() {
		if (confirmDialog == null) confirmDialog = new InputDialog(this);
		confirmDialog.setTitleText(getString(R.string.confim_unfollow));
		confirmDialog.setContentText(ToastUtils.formatText(user.getNick_name()));
		confirmDialog.setPositiveButton(getString(R.string.ok), (view) -> {
			onUnfollowConfirmed(view);
		});
		confirmDialog.show();
	}

	private void onUnfollowConfirmed(View view) {
		unfollow();
	}

	/**
	 * On success the local buddy flag is cleared and the header is rebound, which turns the button
	 * back to Follow. confirmDialog was created in showUnfollowConfirm, so dismissing it in onEnd
	 * does not need a null check.
	 */
	private void unfollow() {
		io.reactivex.disposables.Disposable disposable = ImRequests.deleteBuddy(user.getUid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new SocketCommonObserver<SocketRsp>() {

					@Override
					protected void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onSuccess(SocketRsp rsp) {
						if (!rsp.showCommonRspFailMsg()) {
							user.buddyManualy(false);
							bindUserInfo();
						}
					}

					@Override
					public void onEnd() {
						super.onEnd();
						hideLoading();
						confirmDialog.dismiss();
					}
				});

		addDisposable(disposable);
	}

	/**
	 * Uses a private chat box already stored locally if there is one. Otherwise it creates one for
	 * this single uid with source FROM_BUDDY and passes it to SyncManager.handleChatbox before
	 * opening the room.
	 */
	private void startChat() {
		if (user == null) return;
		ChatBox chatBox = FunDatabaseManager.getInstance().getPrivateChatBox(user.getUid());
		if (chatBox == null) {
			ArrayList<Long> uids = new ArrayList<>();
			uids.add(user.getUid());
			io.reactivex.disposables.Disposable disposable = ImRequests.createChatbox(0L, null, uids,
					AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY, 0L, false, "", "")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(new SocketCommonObserver<SocketRsp>() {

						@Override
						protected void onStart() {
							super.onStart();
							showLoading();
						}

						@Override
						public void onEnd() {
							super.onEnd();
							hideLoading();
						}

						@Override
						public void onSuccess(SocketRsp rsp) {
							AuvChatbox.CreateChatboxRsp createRsp = rsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
							if (createRsp != null && createRsp.getCode() == 0) {
								ImObject.Chatbox chatbox = createRsp.getChatbox();
								SyncManager.handleChatbox(chatbox);
								ActivityNavigator.openImRoom(UserProfileActivity.this, chatbox.getId());
							} else {
								// Shows the server's message if a response was parsed, otherwise a
								// generic failure string.
								ToastUtils.showText(createRsp != null ? createRsp.getMsg()
										: getString(R.string.operate_failure));
							}
						}
					});

			addDisposable(disposable);
		} else {
			ActivityNavigator.openImRoom(this, chatBox.getId());
		}
	}

	/**
	 * One page holding a FeedListFragment for this user, created with data source 1 and the uid.
	 */
	public class ProfilePagerAdapter extends FragmentPagerAdapter {

		Context context = null;

		public ProfilePagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			FeedListFragment fragment = new FeedListFragment();
			Bundle args = new Bundle();
			args.putInt("DATA_SOURCE_PARAM", 1);
			args.putLong("DATA_SOURCE_PARAM_UID", userId);
			fragment.setArguments(args);
			// Keeps a reference to the created page so onRefresh can bind the refresh layout to
			// it.
			feedFragment = fragment;
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		/**
		 * POSITION_NONE makes the pager treat the page as changed whenever the adapter is
		 * notified, so it is destroyed and created again.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return 1;
		}

	}

	/*****************************************分享********************************************/

	private String shareImagePath;

	/**
	 * Ids 0 to 4 become the channel with the same number. Id 15 copies the share URL and returns
	 * without sharing. Any other id shares with whatever channel buildFeedShareInfo set.
	 */
	private void onShareChannelSelected(ThirdShareInfo item, SharePanel2 panel2, int id) {

		switch (id) {
			case 0:
				item.setChannel(0);
				break;
			case 1:
				item.setChannel(1);
				break;
			case 2:
				item.setChannel(2);
				break;
			case 3:
				item.setChannel(3);
				break;
			case 4:
				item.setChannel(4);
				break;
			case 15:
				AppUtils.copyToClipboard(UserProfileActivity.this, item.getShareUrl());
				return;
		}

		shareThirdInfo(item);
	}

	/**
	 * Does nothing unless the activity is in the foreground and the event carries a feed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShareFeed event) {

		Logger.debug("ShareFeed");

		if (!this.foreground) return;

		if (event.item == null) return;

		initShareHelper();

		String cache_path = null;

		// 如果是图文
		if (event.item.getType() == 2 && event.item.getDisplayImages().size() > 0) {
			cache_path = ((ImageInfo) event.item.getDisplayImages().get(0)).getImg_url();
		} else if (event.item.getType() == 3) {
			// 如果是视频
			cache_path = event.item.getDisplayVideoCover();
		} else {
			// Decodes share_logo.png from assets and saves it as a JPEG under the cache's
			// share_image folder. If anything throws, no share panel appears.
			try {
				AssetManager am = getAssets();
				Bitmap bitmap;
				try (InputStream in = am.open("share_logo.png")) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				if (bitmap != null) {
					String path = getCacheDir().getPath() + "/share_image/";
					File filePath = AppUtils.saveBitmapAsJpeg(bitmap, path, "share_logo");
					showShareDialog(filePath.getAbsolutePath(), event.item);
				}

			} catch (Exception e) {
			}
			return;
		}

		// The file name is the URL's hashCode, so sharing the same image URL again reuses the
		// cached file instead of downloading it.
		shareImagePath = getCacheDir().getPath() + File.separator + cache_path.hashCode();

		if (new File(shareImagePath).exists()) {
			showShareDialog(shareImagePath, event.item);
		} else {

			CCApplication.getInstance2().getApiClient().download(cache_path, new File(shareImagePath))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DownloadObserver() {
						@Override
						public void onDownloaded(DownloadEvent downloadEvent) {
							showShareDialog(shareImagePath, event.item);
						}

						@Override
						public void onProgress(DownloadEvent data) {
							super.onProgress(data);
						}

						@Override
						public void showToast(String message) {
							super.showToast(message);
						}
					});
		}
	}

	/**
	 * The panel shares the image file at path and no thumbnail bitmap. The panel's listener
	 * forwards the selected source id to onShareChannelSelected.
	 */
	private void showShareDialog(String path, Feed item) {
		ThirdShareInfo shareInfo = AppUtils.buildFeedShareInfo(item);
		shareInfo.setImagePath(path);
		shareInfo.setThumbBitmap((Bitmap) null);

		SharePanel2 share_panel_share = new SharePanel2(this);
		share_panel_share.setShareListener((panel, source_id) -> {
			onShareChannelSelected(shareInfo, panel, source_id);
		});
		share_panel_share.show2();
	}

}
