/*
 * Shows the signed-in user's profile. The header is filled from CCApplication's current user and
 * redrawn on resume and on UserInfoChangeEvent. Below it, a three-column grid of the user's feeds
 * is paged twelve at a time, with lastFeedId carrying the position from one page to the next, and
 * a separate request fills the wallet balance text. Clicks open the edit, wallet and settings
 * screens or an avatar preview. A StarChange event closes the page.
 */
package com.veltetro.lava.ui.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.event.StarChange;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.lava.data.rsp.RspFeedsParams;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.ui.profile.adapter.UserStoryCoverAdapter;
import com.veltetro.lava.ui.setting.SettingActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProfileActivity extends CCActivity {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.signature_text)
    TextView signatureText;
    @BindView(R.id.wallet_text)
    TextView walletText;
    @BindView(R.id.my_story)
    ConstraintLayout myStory;
    @BindView(R.id.my_star)
    ConstraintLayout myStar;
    @BindView(R.id.story_list)
    RecyclerView storyList;
    @BindView(R.id.user_head)
    FCHeadImageView userHead;
    @BindView(R.id.wallet_arrow)
    ImageView walletArrow;
    @BindView(R.id.profile_wallet)
    ConstraintLayout profileWallet;
    @BindView(R.id.profile_edit)
    ConstraintLayout profileEdit;
    @BindView(R.id.profile_setting)
    ImageView profileSetting;
    @BindView(R.id.close_page)
    ImageView closePage;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private UserStoryCoverAdapter storyAdapter;
    /**
     * Paging cursor: 0 for the first request, then the id of the last feed received. It is never
     * reset on this screen, so each load-more continues from where the previous page stopped.
     */
    private long lastFeedId = 0;

    /**
     * Set only from the balance response; it keeps 0 if the request fails or returns an empty map.
     */
    float walletBalance = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_profile);
        StatusBarUtil.applyStatusBarPadding(this, toolbar);
        // Pull-to-refresh is off; only load-more at the bottom is used, and it triggers on its own
        // when the end is reached.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // The cast picks OnLoadMoreListener as the target type for the method reference.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onRefresh);
        initStoryList();
        refreshUserInfo();
        // The header has already been drawn from the cached user at this point; onResume and
        // UserInfoChangeEvent are the paths that redraw it.
        CCApplication.getInstance2().refreshLoginState();
        loadFeeds();
        loadWalletBalance();
    }

    private void onRefresh(RefreshLayout layout) {
        loadFeeds();
    }

    private void initStoryList() {
        storyList.setLayoutManager(new GridLayoutManager(this, 3));
        storyAdapter = new UserStoryCoverAdapter(this, UserStoryCoverAdapter.DisplayMode.PROFILE);
        storyList.setAdapter(storyAdapter);
        // A gap of 3.25dp in pixels for a span count of 3, matching the grid's three columns.
        storyList.addItemDecoration(new GridSpaceItemDecoration(dpToPx(3.25f), 3));
        storyAdapter.setOnItemClickListener((BaseViewHolder.OnItemClickListener<Feed>) this::onStoryClicked);
    }

    private void onStoryClicked(int pos, Feed feed) {
        // Subject items open the subject flow; every other feed opens the story view with the
        // fixed values false, "" and 3.
        if (feed.isSubjectItem()) {
            ActivityNavigator.openSubjectFlow(this, feed.getSpace_id(), feed.getId());
        } else {
            ActivityNavigator.openStoryWithSource(this, feed.getSpace_id(), feed.getId(), false, "", 3);
        }
    }

    private void refreshUserInfo() {
        // The avatar thumbnail is requested at 100dp by 100dp in pixels.
        PictureHelper.displayThumbnail(CCApplication.getInstance2().getCurrentUser().getAvatar_url(), userHead, dpToPx(100F), dpToPx(100F));
        userName.setText(ToastUtils.toDisplayText(CCApplication.getInstance2().getCurrentUser().getNick_name()));
        signatureText.setText(ToastUtils.toDisplayText(CCApplication.getInstance2().getCurrentUser().getSignature()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
        // Runs on every resume, so the translucent status bar is set again after returning from
        // other screens.
        StatusBarUtil.setTranslucentDefault(this);
    }

    @OnClick(R.id.profile_edit)
    public void onProfileEditClicked() {
        startActivity(new Intent(this, ProfileEditActivity.class));
    }

    @OnClick(R.id.profile_wallet)
    public void onProfileWalletClicked() {
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    @OnClick(R.id.close_page)
    public void onClosePageClicked() {
        finish();
    }

    @OnClick(R.id.my_star)
    public void onMyStarClicked() {
    }

    @OnClick(R.id.profile_setting)
    public void onProfileSettingClicked() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void loadFeeds() {
        // Requests 12 feeds after lastFeedId. For example, if the first call, with cursor 0,
        // returns feeds whose last id is 345, the next load-more passes 345.
        addDisposable(CCApplication.getInstance2().getLavaApi().listUserFeeds(CCApplication.getInstance2().getUid(), 0L, 0L, lastFeedId, 12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspFeedsParams>>() {
                    @Override
                    public void onCoError(CommonRsp<RspFeedsParams> rsp) {
                        if (!checkError(rsp)) {
                            RspFeedsParams data = rsp.getData();
                            if (AppUtils.isNotEmpty(data.feeds)) {
                                // The cursor advances only when feeds were returned, so a failed
                                // or empty response leaves it unchanged.
                                lastFeedId = data.feeds.get(data.feeds.size() - 1).getId();
                                storyAdapter.appendFeeds(data.feeds);
                            } else {
                                // An empty page is taken as the end of the list and turns
                                // load-more off for the rest of this screen's life.
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the load-more indicator after success or failure alike, so it
                        // never stays spinning.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures are not reported on this page
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StarChange event) {
        // Any StarChange event closes this page, whatever it contains.
        finish();
    }

    /**
     * String.format below uses the default locale, so the decimal separator follows device
     * settings.
     */
    @SuppressLint("DefaultLocale")
    private void loadWalletBalance() {
        addDisposable(CCApplication.getInstance2().getHttpApi().getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Float>>>() {
                    @Override
                    public void onCoError(CommonRsp<Map<String, Float>> rsp) {
                        // Tests code 0 directly instead of calling checkError, so a non-zero code
                        // leaves the balance text unchanged with no other handling.
                        if (rsp.getCode() == 0) {
                            Map<String, Float> data = rsp.getData();
                            if (AppUtils.isMapNotEmpty(data)) {
                                walletBalance = data.get("available_balance");
                                // Formats to two decimals with a currency suffix; for example,
                                // 12.5 becomes 12.50元.
                                walletText.setText(String.format("%.2f元", walletBalance));

                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    @OnClick(R.id.user_head)
    void previewHead() {
        // Previews the avatar from the URL of the cached current user, not from what the header
        // view is showing.
        AppUtils.browserImg(this, CCApplication.getInstance2().getCurrentUser().getAvatar_url());
    }
}
