/*
 * Builds a BridgeWebView in onCreate, loads the intent's URL and keeps the title bar and progress
 * bar in step with the page. The title is set by onReceivedTitle and again by the handler once
 * onPageFinished posts MSG_PAGE_FINISHED. The chrome client passes fullscreen video views to
 * showCustomView, which puts them in fullscreenContainer in landscape. hideCustomView undoes this
 * and returns to portrait. Back leaves fullscreen first, then goes back in page history, then
 * closes the screen.
 */
package com.veltetro.html.webview;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.lava.R;

/**
 * Shows the web page whose address the intent carries (webview_url_common_key), with a title bar
 * (back, page title, menu) and a progress bar. Videos in the page may go fullscreen: their view
 * then covers the screen in landscape until the page or back ends it.
 */
public class VideoEnableWebViewAc extends BaseActivity {

    public static final String EXTRA_URL = "webview_url_common_key";
    /** Message that the page finished loading: the title bar then shows the page's title. */
    public static final int MSG_PAGE_FINISHED = 1101;

    protected String url;
    protected BridgeWebView webView;
    protected TextView titleView;
    protected View menuButton;
    protected ProgressBar progressBar;
    private FrameLayout fullscreenContainer;
    /**
     * customView and customViewCallback are set together in showCustomView and cleared in
     * hideCustomView, so a non-null customView means fullscreen is showing.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // An empty getTitle leaves the title that onReceivedTitle already set.
            if (msg.what == MSG_PAGE_FINISHED && webView != null && !TextUtils.isEmpty(webView.getTitle())) {
                titleView.setText(webView.getTitle());
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_activity_webview);
        url = getIntent().getStringExtra(EXTRA_URL);
        titleView = findViewById(R.id.html_title);
        menuButton = findViewById(R.id.html_menu);
        progressBar = findViewById(R.id.html_progress);
        fullscreenContainer = findViewById(R.id.html_fullscreen);
        findViewById(R.id.html_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The web view is made in code and added to the container, which is why onDestroy can
        // detach it from its parent before destroying it.
        webView = new BridgeWebView(this);
        ((ViewGroup) findViewById(R.id.html_web_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets page media start without a tap, which autoplaying videos need.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read later on the main looper, in handleMessage.
                handler.sendEmptyMessage(MSG_PAGE_FINISHED);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, progress 60 shows the bar at 60, and 100 hides it.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        // Without the extra nothing is loaded, but the screen still opens.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is turned down at once through its own
        // callback, and the first stays in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenContainer.setVisibility(View.VISIBLE);
        // Sensor landscape allows either landscape side while fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    void hideCustomView() {
        // Once customView is null, further calls do nothing, so the page and back can both end
        // fullscreen.
        if (customView == null) {
            return;
        }
        fullscreenContainer.removeView(customView);
        fullscreenContainer.setVisibility(View.GONE);
        customView = null;
        // The callback is told only after the view is removed, and only once, since it is nulled
        // right after.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // This forces portrait; it does not restore the orientation requested before fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // Fullscreen is left before history is used, so back never navigates away from under a
        // playing video.
        if (customView != null) {
            hideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending MSG_PAGE_FINISHED before webView is nulled.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
