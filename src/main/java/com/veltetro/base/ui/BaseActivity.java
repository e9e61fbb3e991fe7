package com.veltetro.base.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltetro.base.ui.view.PopupView;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every activity: keeps the Rx subscriptions started for it and disposes them with it,
 * tracks whether it is in the foreground, and shows the shared loading dialog, an inline progress
 * spinner and short notify views laid over the window.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean foreground;
    /** Both true between onResume and onPause, like foreground; subclasses read them by these names. */
    protected boolean isResumed;
    protected boolean isActive;
    private boolean destroyed;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Dialog loadingDialog;
    private View progressView;
    private PopupView notifyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        initStatusBar();
    }

    /** Whether the screen's swipe gestures are on; a screen turns them off while something covers it. */
    public boolean isGestureEnabled() {
        return true;
    }

    /** Sets the status bar up as the screen is created: the theme's, unless a screen overrides it. */
    protected void initStatusBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        isResumed = true;
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        isResumed = false;
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        hideLoading();
        disposables.clear();
        super.onDestroy();
    }

    /** As the activity's; marked non-null for the Kotlin screens, which look up views their layout holds. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** Ties a subscription to this activity: it is disposed when the activity is destroyed. */
    public void addDisposable(Disposable disposable) {
        if (destroyed) {
            disposable.dispose();
        } else {
            disposables.add(disposable);
        }
    }

    public boolean isInForeground() {
        return foreground;
    }

    /** True while the activity is neither finishing nor destroyed. */
    public boolean isActive() {
        return !destroyed && !isFinishing();
    }

    public void showLoading() {
        if (!isActive()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(new ProgressBar(this));
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /** A spinner laid in the middle of the content, which stays usable around it. */
    public void showProgress() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null) return;
        if (progressView == null) {
            progressView = new ProgressBar(this);
        }
        if (progressView.getParent() == null) {
            content.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    /**
     * Lays content over the top of the window, topMargin below the top and leftMargin from the
     * left. With autoDismiss it goes after durationMs. Returns the popup, for dismissPopup.
     */
    public PopupView showPopup(View content, int topMargin, int leftMargin, boolean autoDismiss, long durationMs) {
        PopupView popup = new PopupView(this, content);
        popup.show((ViewGroup) getWindow().getDecorView(), topMargin, leftMargin, autoDismiss ? durationMs : 0);
        return popup;
    }

    /** A null or already dismissed popup is ignored. */
    public void dismissPopup(PopupView popup) {
        if (popup != null) popup.dismiss();
    }

    /** A notify view replaces the last one still showing. */
    public void showNotifyView(View view, int topMargin, int leftMargin, boolean autoHide, long durationMs) {
        hideNotifyView();
        notifyView = showPopup(view, topMargin, leftMargin, autoHide, durationMs);
    }

    public void hideNotifyView() {
        dismissPopup(notifyView);
        notifyView = null;
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    public void addToDisposables(Disposable disposable) {
        addDisposable(disposable);
    }

    public void dismissLoading() {
        hideLoading();
    }

    public int getColorCompat(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public int getResColor(int colorRes) {
        return getColorCompat(colorRes);
    }

    public int getColorById(int colorRes) {
        return getColorCompat(colorRes);
    }

    public int dp2px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Runs action on an io thread; errors are logged. It is cancelled with the activity. */
    public void runOnIo(Action action) {
        addDisposable(subscribeOn(action, Schedulers.io()));
    }

    public void runInBackground(Action action) {
        runOnIo(action);
    }

    /** Runs action on the main thread, after what is running now; cancelled with the activity. */
    public void runOnMain(Action action) {
        addDisposable(subscribeOn(action, AndroidSchedulers.mainThread()));
    }

    public void postOnMain(Action action) {
        runOnMain(action);
    }

    public void runOnMainThread(Action action) {
        runOnMain(action);
    }

    private static Disposable subscribeOn(Action action, Scheduler scheduler) {
        return Completable.fromAction(action).subscribeOn(scheduler)
                .subscribe(() -> { }, e -> Log.e("BaseActivity", "background action failed", e));
    }
}
