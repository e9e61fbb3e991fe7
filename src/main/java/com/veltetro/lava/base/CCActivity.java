/*
 * Base screen for activities such as AreDemoActivity, sharing their setup and teardown. Content is
 * bound with ButterKnife each time a layout is set and unbound in onDestroy. The activity stays
 * registered on the app event bus from onCreate to onDestroy, so a posted OverdueSession finishes
 * it. Helpers for device orientation, third-party sign-in and sharing are created on demand and
 * get lifecycle callbacks once they exist. It also keeps one reusable empty-state view and a
 * one-shot listener for activity results, and adds slide animations and keyboard hiding around
 * navigation.
 */
package com.veltetro.lava.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.CommonEmptyView;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.data.event.ScreenOrientationEvent;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.platform.model.WxShareResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCActivity extends BaseActivity implements ShareHelper.ShareCallback {

    /**
     * Set by every setContentView overload and released in onDestroy.
     */
    private Unbinder unbinder;
    protected OrientationEventListener orientationListener;
    /**
     * Last snapped orientation in degrees, one of 0, 90, 180 or 270; starts at 0.
     */
    protected int orientation;
    protected ThirdPartyAuth platformHelper;
    protected ShareHelper shareHelper;
    /**
     * Single pending result listener; a new one replaces the old one, and it is cleared after the
     * next result.
     */
    protected ResultListener resultListener;
    /**
     * One empty-state view, reused across calls and moved between containers as needed.
     */
    protected CommonEmptyView emptyView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the OverdueSession subscriber below receives
        // events while the screen exists.
        CCApplication.getEventBus().register(this);
    }

    protected void initOrientationListener() {
        // Repeat calls keep the existing listener; disableOrientation clears the field, so the
        // next enable builds a fresh one.
        if (this.orientationListener == null) {
            this.orientationListener = new OrientationEventListener(this, 3) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // OrientationEventListener reports -1 when the device lies too flat for its
                    // orientation to be found.
                    if (rotation == -1) {
                        return;
                    }

                    int orientation = 0;
                    // A reading snaps to a right angle only when it lies within 10 degrees of it,
                    // bounds excluded: 355 gives 0 and 85 gives 90, while 45 or exactly 80 returns
                    // without change, so the last snapped value stays.
                    if (rotation > 350 || rotation < 10) {
                        orientation = 0;
                    } else if (rotation > 80 && rotation < 100) {
                        orientation = 90;
                    } else if (rotation > 170 && rotation < 190) {
                        orientation = 180;
                    } else if (rotation > 260 && rotation < 280) {
                        orientation = 270;
                    } else {
                        return;
                    }
                    Logger.log("oriention:" + orientation);

                    // An event is posted only when the snapped value changes, with the previous
                    // angle first and the new one second; the field then takes the new angle.
                    if (CCActivity.this.orientation != orientation) {
                        CCApplication.getEventBus().post(new ScreenOrientationEvent(ScreenOrientationEvent.Degree.get(CCActivity.this.orientation), ScreenOrientationEvent.Degree.get(orientation)));
                        CCActivity.this.orientation = orientation;
                    }
                }
            };
        }

    }

    public void enableOrientation() {
        initOrientationListener();
        // Listening starts here; creating the listener alone does not start it.
        orientationListener.enable();
    }

    public void disableOrientation() {
        if (orientationListener != null) {
            this.orientationListener.disable();
            this.orientationListener = null;
        }
    }

    protected void initShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            shareHelper.setShareCallback(this);
        }
    }

    /**
     * Each call builds a new helper and replaces any earlier one; onResume and onActivityResult
     * forward to it while it is set.
     */
    protected void initPlatformHelper(ThirdPartyAuth.AuthCallback callback) {
        platformHelper = new ThirdPartyAuth(this);
        platformHelper.setCallback(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binder exists only if a setContentView overload ran.
        if (unbinder != null) unbinder.unbind();
        CCApplication.getEventBus().unregister(this);
        disableOrientation();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the layout's views already exist when the
        // fields are looked up.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        unbinder = ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession session) {
        Logger.log("OverdueSession");
        // Any CCActivity still registered finishes on the main thread when this event is posted.
        finish();
    }

    protected int dpToPx(float dp) {
        return DensityUtils.dpToPx(this, dp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only helpers that were already created receive the resume; neither one is built here.
        if (platformHelper != null) platformHelper.restoreCachedResult();
        if (shareHelper != null) shareHelper.onResume();
    }

    /**
     * Screens showing the signed-in user's data call this from onResume: the login state is fetched
     * again, and a change reaches them as UserInfoChangeEvent.
     */
    protected void refreshOnResume() {
        CCApplication.getInstance().refreshUserInfo();
    }

    public void addFragment(Fragment fragment
            , int container, String tag) {
        addFragment(fragment, container, tag, false);
    }
    public void addFragment(Fragment fragment
            , int container, String tag, boolean addToBackStack) {
        // A null or already added fragment is skipped. commitAllowingStateLoss lets the add go
        // through even after the activity state has been saved, though the change may then be lost
        // on restore.
        if ((fragment != null) && (!fragment.isAdded())) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(container, fragment, tag);
            if (addToBackStack) ft.addToBackStack("");
            ft.commitAllowingStateLoss();
        }
    }

    public void closeFragment(Fragment fragment) {
        removeFragment(fragment);
    }

    public void removeFragment(Fragment fragment) {
        // Only a fragment that is attached is removed, with the same commit that tolerates state
        // loss.
        if ((fragment != null) && fragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void showAuthFailedToast(String msg) {
        // With a message, the formatted failure string includes it; a null message gives the plain
        // failure text.
        String content = msg != null ?  String.format(getString(R.string.third_auth_failed_with_msg), msg) : getString(R.string.third_auth_failed);
        ToastUtils.showToast(content, Toast.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sign-in helper sees every result first. The pending listener then gets the result
        // whatever the request code, and is dropped after that one use.
        if (platformHelper != null) platformHelper.onActivityResult(requestCode, resultCode, data);

        if (resultListener != null) {
            resultListener.handleResult(requestCode, resultCode, data);
            resultListener = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startActivityForResultWithListener(Intent intent, int requestCode, ResultListener listener) {
        // The listener is stored after the launch, and a later call made before any result arrives
        // replaces it.
        startActivityForResult(intent, requestCode);
        resultListener = listener;
    }

    @Override
    public void addDisposable(Disposable pd) {
        // Null disposables are ignored rather than passed to the base class.
        if (pd != null) super.addDisposable(pd);
    }

    @Override
    public void onShareResult(WxShareResult result) {
        // Code 0 means success and 1 means cancelled; any other code is shown as a share error.
        if (result.getResultCode() == 0) {
            ToastUtils.showToast(R.string.toast_share_success);
        } else if (result.getResultCode() == 1) {
            ToastUtils.showToast(R.string.toast_share_cancel);
        } else {
            ToastUtils.showToast(R.string.toast_share_error);
        }
    }

    protected void shareThirdInfo(ThirdShareInfo data) {
        // Does nothing until initShareHelper has run; doShare builds the helper first.
        if (shareHelper != null) shareHelper.share(data);
    }

    /** Shares data, building the share helper first if needed. */
    protected void doShare(ThirdShareInfo data) {
        initShareHelper();
        shareThirdInfo(data);
    }

    protected void share(ThirdShareInfo data) {
        doShare(data);
    }


    @Override
    public boolean isInForeground() {
        // Reports the foreground flag kept by the base activity.
        return foreground;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    public void showNotifyItem(int iconRes, String title) {
        View v = LayoutInflater.from(this).inflate(R.layout.common_notify_item, null);
        ((IconTextBtn) v.findViewById(R.id.center_btn)).setLabel(title).setIconResource(iconRes);

        showNotifyView(v, StatusBarUtil.getStatusBarHeight((Context) this), 0, true, 3000);
    }

    public void showIconToast(int iconRes, String text) {
        showNotifyItem(iconRes, text);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }



    protected CommonEmptyView showEmptyView(int containerId, int resId, String text) {
        // The id is looked up in this activity's content and must name a ViewGroup.
        ViewGroup container = (ViewGroup) findViewById(containerId);
        return showEmptyView(container, resId, text);
    }

    protected CommonEmptyView showEmptyView(ViewGroup container, int resId, String text) {
        return showEmptyView(container, resId, text, null, null);
    }

    protected CommonEmptyView showEmptyView(ViewGroup container, int resId,
                                            String text, String buttonLabel, View.OnClickListener listener) {
        // The first use creates the view and appends it to container. A later call keeps it where
        // it is if it is already in container, reattaches it if it was detached, or moves it from
        // another parent.
        if (emptyView == null) {
            emptyView = new CommonEmptyView(this);
            attachEmptyView(container);
        } else {
            ViewParent parent = emptyView.getParent();
            if (parent == null) {
                attachEmptyView(container);
            } else if (parent != container) {
                ((ViewGroup)parent).removeView(emptyView);
                attachEmptyView(container);
            }
        }

        // Image, message and action are set again on each call; the shorter overloads pass null
        // for the label and the listener.
        emptyView.setImage(resId).setMessage(text).setAction(buttonLabel, listener)
                .setVisibility(View.VISIBLE);
        return emptyView;
    }

    protected CommonEmptyView showEmptyViewWithNetworkCheck(ViewGroup container, int resId,
                                                            String text, String buttonLabel, View.OnClickListener listener,
                                                            boolean checkNetForLabelClick) {
        // When offline with the check on, the text and image are swapped for the no-network ones;
        // the label and listener stay as given.
        if (checkNetForLabelClick && ! ToastUtils.isNetworkConnected(this)) {
            text = getString(R.string.no_netWork);
            resId = R.drawable.ic_empty_network;
        }
        return showEmptyView(container, resId, text, buttonLabel, listener);
    }

    private void attachEmptyView(ViewGroup container) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index getChildCount() places the view after every existing child.
        container.addView(emptyView, container.getChildCount(), lp);
    }

    protected void hideEmptyView() {
        // GONE hides the view but leaves it attached, so the next show reuses it.
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }



    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // This method, startActivityForResult and finish all use the same pair of slide
        // animations.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        try {
            // Any failure while hiding the keyboard is logged, so navigation still completes.
            ToastUtils.hideSoftInput(this, getWindow().getDecorView());
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        try {
            ToastUtils.hideSoftInput(this, getWindow().getDecorView());
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    @Override
    public void finish() {
        try {
            // The keyboard is hidden before the window finishes, and the animation is set right
            // after super.finish, where the platform expects it.
            ToastUtils.hideSoftInput(this, getWindow().getDecorView());
        } catch (Throwable e) {
            Logger.log(e);
        }
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Holds touches back while a screen change or a refresh is under way; endTransition lets them
     * through again.
     */
    public void beginTransition() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void endTransition() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Receives the result of one launch made through startActivityForResultWithListener.
     */
    public interface ResultListener {
        boolean handleResult(int requestCode, int resultCode, Intent intent);
    }
}
