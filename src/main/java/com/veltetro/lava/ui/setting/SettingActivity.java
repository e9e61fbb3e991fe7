/*
 * Builds the main settings menu. Each row gets a title, an icon and usually a click handler that
 * opens a sub-screen, opens the notification settings, clears the cache or opens the store page.
 * The size of Fresco's main disk cache is computed on an io thread through runOnIo and shown as
 * the clear-cache subtitle through runOnMain. Clearing removes that cache and the directory
 * returned by FileUtils.getKtvDir, hides the loading indicator and recomputes the size. The quit
 * button sends a logout request and clears the stored user data.
 */
package com.veltetro.lava.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.ErrorHandler;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.view.SettingItemView;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends CCActivity {

    @BindView(R.id.msg_notify)
    SettingItemView msgNotify;
    @BindView(R.id.general)
    SettingItemView general;
    @BindView(R.id.privacy)
    SettingItemView privacy;
    @BindView(R.id.account)
    SettingItemView account;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.about)
    SettingItemView about;
    @BindView(R.id.user_agreement)
    SettingItemView userAgreement;
    @BindView(R.id.setting_2)
    LinearLayout setting2;
    @BindView(R.id.clear_cache)
    SettingItemView clearCache;
    @BindView(R.id.share_to_friends)
    SettingItemView shareToFriends;
    @BindView(R.id.star)
    SettingItemView star;
    @BindView(R.id.setting_3)
    LinearLayout setting3;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        // Rows are set up only after setContentView, because initSettingItems uses the bound
        // fields and also starts the cache-size computation.
        initSettingItems();

        createCircleToolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void onMsgNotifyClick(View v) {
        ToastUtils.openNotificationSettings(this);
    }

    /**
     * shareToFriends gets a title and icon but no click listener, and userAgreement is not
     * configured here.
     */
    private void initSettingItems() {

        msgNotify.setTitle(getString(R.string.msg_notify))
                .setIcon(R.drawable.msg_notify)
                .setItemClickListener(this::onMsgNotifyClick);

        general.setTitle(getString(R.string.msg_general))
                .setIcon(R.drawable.geneal_setting)
                .setItemClickListener(this::onGeneralClick);

        privacy.setTitle(getString(R.string.privacy_setting))
                .setIcon(R.drawable.priviacy_setting)
                .setItemClickListener(this::onPrivacyClick);
        account.setTitle(getString(R.string.account_safe))
                .setIcon(R.drawable.account_safe)
                .setItemClickListener(this::onAccountClick);
        about.setTitle(getString(R.string.about_fun))
                .setIcon(R.drawable.about)
                .setItemClickListener(this::onAboutClick);
        clearCache.setTitle(getString(R.string.clear_cache))
                .setIcon(R.drawable.clear_cache)
                .setItemClickListener(this::onClearCacheClick);
        shareToFriends.setTitle(getString(R.string.share_to_friends))
                .setIcon(R.drawable.share_to_friends);
        star.setTitle(getString(R.string.star_fun))
                .setIcon(R.drawable.star_fun)
                .setItemClickListener(this::onStarClick);
        // The size is computed in the background, so the clear-cache subtitle fills in after the
        // screen appears.
        calculateCacheSize();
    }

    @OnClick(R.id.quit)
    void quit() {
        //注销
        CCApplication.getInstance2().getHttpApi()
                .logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ErrorHandler());
        // User data is cleared right away, without waiting for the logout reply. Errors from that
        // request go to ErrorHandler, and the subscription is not passed to addDisposable.
        CCApplication.getInstance2().clearUserData();

    }

    private void onGeneralClick(View v) {
        openActivity(GeneralSettingActivity.class);
    }

    private void onPrivacyClick(View v) {
        openActivity(PrivacylSettingActivity.class);
    }

    private void onAccountClick(View v) {
        openActivity(UserAccountActivity.class);
    }

    private void onAboutClick(View v) {
        openActivity(AboutActivity.class);
    }

    private void onClearCacheClick(View v) {
        clearCache();
    }

    private void onStarClick(View v) {
        rateApp();
    }

    /**
     * Passes this app's package name to AppUtils.openMarket.
     */
    private void rateApp() {
        AppUtils.openMarket(this, getPackageName());
    }

    private void calculateCacheSize() {
        // runOnIo takes a method that may throw, which is why computeCacheSize declares throws
        // Exception.
        runOnIo(this::computeCacheSize);
    }

    // Reads the size of Fresco's cache off the main thread, then shows it
    private void computeCacheSize() throws Exception {
        // The trim runs first, so the size read next is the size after trimming.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();

        Logger.debug("fresco cache" + size);

        // The byte count is formatted on the io thread. Only the finished string is handed to the
        // main thread, where the view can be changed.
        final String text = ToastUtils.formatCacheSize(size);

        runOnMain(() -> showCacheSize(text));
    }

    private void showCacheSize(String text) throws Exception {
        clearCache.setSubtitle(text);
    }

    /**
     * Shows loading before the background delete. onCacheCleared hides it once the files are gone.
     */
    void clearCache() {
        showLoading();
        runOnIo(this::clearCacheFiles);
    }

    private void clearCacheFiles() throws Exception {
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
        ToastUtils.deleteDir(FileUtils.getKtvDir(this));
        // hideLoading is posted to the main thread. The size is then recomputed, so the subtitle
        // reflects the emptied cache.
        runOnMain(this::onCacheCleared);
        calculateCacheSize();
    }

    private void onCacheCleared() throws Exception {
        hideLoading();
    }
}
