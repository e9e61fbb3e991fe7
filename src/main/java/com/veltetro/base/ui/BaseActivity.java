package com.veltetro.base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every activity: keeps the Rx subscriptions started for it and disposes them with it,
 * tracks whether it is in the foreground, and shows the shared loading dialog, an inline progress
 * spinner and short notify views laid over the window.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean foreground;
    private boolean destroyed;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog loadingDialog;
    private View progressView;
    private View notifyView;
    private final Runnable hideNotify = new Runnable() {
        @Override
        public void run() {
            hideNotifyView();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        disposables.clear();
        super.onDestroy();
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
     * Lays view over the top of the window, topMargin below the top and leftMargin from the left.
     * With autoHide it is taken away after durationMs. A new notify view replaces the last one.
     */
    public void showNotifyView(View view, int topMargin, int leftMargin, boolean autoHide, long durationMs) {
        hideNotifyView();
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        decor.addView(view, lp);
        notifyView = view;
        if (autoHide) handler.postDelayed(hideNotify, durationMs);
    }

    public void hideNotifyView() {
        handler.removeCallbacks(hideNotify);
        if (notifyView != null && notifyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) notifyView.getParent()).removeView(notifyView);
        }
        notifyView = null;
    }
}
