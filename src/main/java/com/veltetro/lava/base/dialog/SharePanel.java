/*
 * Shows a five-item share sheet that slides up from the bottom inside the host Activity's content
 * view and reports the chosen item by index once the slide-out animation ends. show() attaches the
 * inflated panel and plays the slide-in. Tapping an item stores its index 0 to 4 in pendingAction
 * and starts the slide-out, while back or outside taps start the same hide with -1. When the
 * animation ends, onHideFinished is posted to the main thread; it detaches the panel and calls
 * either the share listener or the dismiss listener. Unlike a panel with a built-in handler, this
 * one acts only through the listener given to setShareListener.
 */
package com.veltetro.lava.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.R;

import java.lang.ref.WeakReference;

public class SharePanel {

    private ViewGroup contentRoot;
    private ViewGroup contentContainer;
    private ViewGroup panelView;
    private Animation showAnimation;
    private Animation hideAnimation;

    private ShareSelectListener shareListener;
    private DismissListener dismissListener;

    /**
     * A value of -1 means no item is chosen, and 0 to 4 means a share item is waiting for the hide
     * to finish; dismiss does nothing while this is 0 or more.
     */
    private int pendingAction = -1;
    /**
     * Posting to the main looper runs onHideFinished after the animation-end callback returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each init method returns early if this reference has been cleared.
     */
    private WeakReference<Context> contextRef;

    public SharePanel(Context context) {
        contextRef = new WeakReference<Context>(context);

        initViews();
        initAnimations();

        bindListeners(false);
    }

    public void show() {
        // Prevents a second addView of a view that already has a parent, which would throw.
        if (isShowing()) {
            return;
        }

        addPanel(panelView);
        panelView.requestFocus();
    }

    public boolean isShowing() {
        // Remains true during the slide-out, until onHideFinished removes the view.
        return panelView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing() && pendingAction < 0) {
            startHide(-1);
        }
    }

    private void startHide(int index) {
        // Stored first because onHideFinished reads it to choose which listener to call.
        pendingAction = index;

        hideAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(hideAnimation);
    }

    public SharePanel setShareListener(ShareSelectListener listener) {
        this.shareListener = listener;
        return this;
    }

    private void initViews() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // The context must be an Activity; the panel is added to its content frame instead of a
        // new window.
        contentRoot = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        // The root supplies layout params while attachToRoot false keeps the view detached until
        // show.
        panelView = (ViewGroup) inflater.inflate(R.layout.layout_share_invited, contentRoot, false);
        contentContainer = panelView.findViewById(R.id.content_container);
        panelView.setFocusable(true);
        panelView.setFocusableInTouchMode(true);
        // Focus is needed for onPanelKey to receive the back key.
        panelView.requestFocus();
        panelView.setOnKeyListener((v, keyCode, event) -> onPanelKey(v, keyCode, event));
    }

    private boolean onPanelKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the back key's ACTION_DOWN while the panel is attached; returning false
        // otherwise leaves the key to the Activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    private void initAnimations() {
        showAnimation = createShowAnimation();
        hideAnimation = createHideAnimation();
    }

    private void bindListeners(boolean share) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        View outmost = panelView.findViewById(R.id.outmost_container);
        // A tap on the area outside the items closes the sheet with no selection.
        outmost.setOnClickListener(this::onOutsideClick);

        // The five items report indices 0 to 4 in the order they are bound here.
        View wxFriendItem = contentContainer.findViewById(R.id.share_wx_friend_item);
        wxFriendItem.setOnClickListener(this::onWxFriendClick);

        View wxTimelineItem = contentContainer.findViewById(R.id.share_wx_timeline_item);
        wxTimelineItem.setOnClickListener(this::onWxTimelineClick);

        View qqItem = contentContainer.findViewById(R.id.share_qq_item);
        qqItem.setOnClickListener(this::onQqClick);

        View qzoneItem = contentContainer.findViewById(R.id.share_qzone_item);
        qzoneItem.setOnClickListener(this::onQzoneClick);

        View weiboItem = contentContainer.findViewById(R.id.share_weibo_item);
        weiboItem.setOnClickListener(this::onWeiboClick);
    }

    private void onOutsideClick(View view) {
        dismiss();
    }

    private void onWxFriendClick(View view) {
        startHide(0);
    }

    private void onWxTimelineClick(View view) {
        startHide(1);
    }

    private void onQqClick(View view) {
        startHide(2);
    }

    private void onQzoneClick(View view) {
        startHide(3);
    }

    private void onWeiboClick(View view) {
        startHide(4);
    }

    private Animation createShowAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    private Animation createHideAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }

    private void addPanel(View container) {
        contentRoot.addView(container);
        // Only the content container slides in; the outer area is shown without animation.
        contentContainer.startAnimation(showAnimation);
    }

    private void onHideFinished() {
        // Detaching and resetting pendingAction before the callback lets a listener call show
        // again on a clean panel.
        contentRoot.removeView(panelView);
        int action = pendingAction;
        pendingAction = -1;
        if (action < 0) {
            notifyDismissed();
        } else {
            notifyShareSelected(action);
        }
    }

    private void notifyShareSelected(int index) {
        if (shareListener != null) {
            try {
                // A throw from the listener is logged and swallowed so it does not escape the
                // posted main-thread task.
                shareListener.OnShareSelected(this, index);
            } catch (Throwable throwable) {
                Logger.error(Logger.TAG, "", throwable);
            }
        }
    }

    private void notifyDismissed() {
        if (dismissListener != null) {
            try {
                dismissListener.onDismiss(this);
            } catch (Throwable throwable) {
                Logger.error(Logger.TAG, "", throwable);
            }
        }
    }

    public interface DismissListener {
        void onDismiss(SharePanel panel);
    }

    public interface ShareSelectListener {
        /**
         * The index is 0 to 4, matching the order in which the items are bound in bindListeners.
         */
        void OnShareSelected(SharePanel panel, int index);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Deferring through the handler keeps the removal of the animated view out of the
            // animation callback itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onHideFinished();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
