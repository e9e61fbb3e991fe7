/*
 * Shows an action sheet that slides up from the bottom inside the host Activity's content view,
 * not in a separate window, and reports the tapped item only after the slide-out animation
 * finishes. show() attaches the inflated panel and plays the slide-in. A tap stores the item's
 * index in pendingAction and starts the slide-out. The animation listener posts onHideFinished to
 * the main thread, which detaches the panel, resets pendingAction and calls either the action
 * listener or the dismiss listener. When built with a non-empty URL, a default listener opens,
 * copies or shares that URL.
 */
package com.veltetro.lava.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;

import java.lang.ref.WeakReference;

public class ActionPanel {

    private ViewGroup contentRoot;
    private ViewGroup contentContainer;
    private ViewGroup panelView;
    private Animation showAnimation;
    private Animation hideAnimation;

    private ActionSelectListener actionListener;
    private DismissListener dismissListener;

    /**
     * A value of -1 means a plain dismiss or no hide pending, and 0 or more is the index of a
     * tapped item. dismiss only starts a hide while this is negative, so a back press or outside
     * tap during an item's slide-out cannot replace the chosen index.
     */
    private int pendingAction = -1;
    /**
     * Runs on the main looper so that onHideFinished is posted and runs after the animation-end
     * callback has returned, not inside it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every init step reads this and returns early if the context has already been cleared.
     */
    private WeakReference<Context> contextRef;

    public ActionPanel(Context context, String shareUrl) {
        contextRef = new WeakReference<Context>(context);

        initViews();
        initAnimations();

        bindListeners(false);

        // The default listener is set only for a non-empty URL; otherwise the caller has to supply
        // one through setActionListener, which also replaces this default.
        if (!TextUtils.isEmpty(shareUrl)) {
            actionListener = (panel, action) -> {
                dispatchAction(shareUrl, panel, action);
            };
        }
    }

    /**
     * Maps indices 0, 1 and 2 to opening, copying (with a success toast) and sharing the URL;
     * indices 3 and 4 match no branch and do nothing here.
     */
    private static void dispatchAction(String shareUrl, ActionPanel panel, int action) {
        if (action == 0) {
            AppUtils.openUrl(shareUrl);
        } else if (action == 1) {
            AppUtils.copyToClipboard(BaseApplication.getApp(), shareUrl);
            ToastUtils.show(R.string.operate_sucess);
        } else if (action == 2) {
            AppUtils.shareText(shareUrl);
        }
    }

    public void show() {
        // Guards against adding the panel twice, which addView rejects when the view already has a
        // parent.
        if (isShowing()) {
            return;
        }

        addPanel(panelView);
        // Focus lets the panel's key listener receive the back key.
        panelView.requestFocus();
    }

    public boolean isShowing() {
        // Stays true for the whole slide-out, because the view is only detached in onHideFinished.
        return panelView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing() && pendingAction < 0) {
            startHide(-1);
        }
    }

    private void startHide(int index) {
        // The index is stored before the animation starts so that onHideFinished can read it; the
        // listener is set again on each hide.
        pendingAction = index;

        hideAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(hideAnimation);
    }

    public ActionPanel setActionListener(ActionSelectListener listener) {
        this.actionListener = listener;
        return this;
    }

    private void initViews() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // The cast requires an Activity context; the panel is placed in the Activity's content
        // frame.
        contentRoot = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        // Passing the root with attachToRoot false gives the view layout params for that parent,
        // but it stays detached until show adds it.
        panelView = (ViewGroup) inflater.inflate(R.layout.layout_h5_action_panel, contentRoot, false);
        panelView.setFocusable(true);
        panelView.setFocusableInTouchMode(true);
        panelView.requestFocus();
        panelView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed, and only while attached; other keys
                // return false and reach the Activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShowing()) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        contentContainer = panelView.findViewById(R.id.content_container);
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
        // The outer container surrounds the content, so a tap outside the items dismisses without
        // choosing an action.
        outmost.setOnClickListener(this::onOutsideClick);

        View openInBrowser = contentContainer.findViewById(R.id.open_in_browser);
        openInBrowser.setOnClickListener(this::onOpenInBrowserClick);

        View copyLinkItem = contentContainer.findViewById(R.id.link_copy_item);
        copyLinkItem.setOnClickListener(this::onCopyLinkClick);

        View moreItem = contentContainer.findViewById(R.id.action_more);
        moreItem.setOnClickListener(this::onMoreClick);

        View repostItem = contentContainer.findViewById(R.id.share_via_repost);
        repostItem.setOnClickListener(this::onRepostClick);

        View funShareItem = contentContainer.findViewById(R.id.share_fun_item);
        funShareItem.setOnClickListener(this::onFunShareClick);

        // Repost and fun share are shown only when logged in; this is checked once, at
        // construction, and is not refreshed on later shows.
        contentContainer.findViewById(R.id.share_via_repost).setVisibility(CCApplication.getInstance2().isLoggedIn() ? View.VISIBLE : View.GONE);
        contentContainer.findViewById(R.id.share_fun_item).setVisibility(CCApplication.getInstance2().isLoggedIn() ? View.VISIBLE : View.GONE);

        View cancelBtn = contentContainer.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this::onCancelClick);
    }

    private void onOutsideClick(View view) {
        dismiss();
    }

    private void onOpenInBrowserClick(View view) {
        startHide(0);
    }

    private void onCopyLinkClick(View view) {
        startHide(1);
    }

    private void onMoreClick(View view) {
        startHide(2);
    }

    private void onRepostClick(View view) {
        // Repost reports 4 and fun share reports 3, so listeners depend on these numbers and not
        // on the order of the items.
        startHide(4);
    }

    private void onFunShareClick(View view) {
        startHide(3);
    }

    private void onCancelClick(View view) {
        dismiss();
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
        // Only the inner content container animates, so the surrounding outer area appears at once
        // while the items slide in.
        contentContainer.startAnimation(showAnimation);
    }

    private void onHideFinished() {
        // The view is detached and pendingAction reset before any callback runs, so a listener
        // that calls show again finds a clean, detached panel.
        contentRoot.removeView(panelView);
        int action = pendingAction;
        pendingAction = -1;
        if (action < 0) {
            notifyDismissed();
        } else {
            notifyActionSelected(action);
        }
    }

    private void notifyActionSelected(int index) {
        if (actionListener != null) {
            try {
                // A throw from the listener is logged and swallowed rather than passed on into the
                // posted main-thread message.
                actionListener.OnActionSelected(this, index);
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
        void onDismiss(ActionPanel panel);
    }

    public interface ActionSelectListener {
        /**
         * Index values are 0 open in browser, 1 copy link, 2 more, 3 fun share and 4 repost.
         */
        void OnActionSelected(ActionPanel panel, int index);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting defers removal of the animated view until after the animation framework has
            // finished this callback.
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
