/*
 * Base for the app's fragments. When the view is made, it binds ButterKnife views and subscribes
 * to the app event bus, and it undoes both when the view is destroyed. Activities started from a
 * fragment get a slide-in transition unless skipTransitionAnim returns true, and an OverdueSession
 * event finishes the host activity. One empty view, created on first use, is moved into whichever
 * parent a show call names and is hidden rather than removed. Subclasses must supply initView and
 * may override the no-op hooks for lazy load, key events, refresh and page selection.
 */
package com.veltetro.lava.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.CoreFragment;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.CommonEmptyView;
import com.veltetro.lava.data.event.OverdueSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends CoreFragment {

    protected ViewGroup container;
    protected CommonEmptyView emptyView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.container = container;
        unbinder = ButterKnife.bind(this, rootView);
        // onDestroyView unregisters, and onCreate is not called again when only the view is
        // rebuilt. This check registers the fragment again for the new view without registering
        // twice right after onCreate.
        if (!CCApplication.getEventBus().isRegistered(this)) {
            CCApplication.getEventBus().register(this);
        }
        // initView runs only after binding and event registration, so it can use the bound views.
        initView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CCApplication.getEventBus().register(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is set right after the start call, which is when
        // overridePendingTransition takes effect. getActivity() must be non-null at this point.
        if (!skipTransitionAnim()) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (!skipTransitionAnim()) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event){
        Logger.log("OverdueSession");
        // The fragment may be detached when the event arrives, so the host is finished only if
        // there is one.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the register in onCreate or onCreateView; while no view exists, events are
        // not received.
        CCApplication.getEventBus().unregister(this);
    }

    protected abstract void initView();

    public void onLazyLoad() {

    }

    protected int dpToPx(float dp){
        return DensityUtils.dp2px(BaseApplication.getApp(), dp);
    }

    public long getPageId() {
        // -1 is the default for pages that have no id of their own.
        return -1;
    }

    protected CCActivity getCCActivity() {
        // Returns null when the fragment is detached or hosted by another activity type, so
        // callers must check.
        if (getContext() instanceof CCActivity) {
            return (CCActivity) getContext();
        } else {
            return null;
        }
    }

    protected CommonEmptyView showEmptyViewById(int groupId, int imgId, String msg) {
        return showEmptyView((ViewGroup) findView(groupId), imgId, msg);
    }

    protected CommonEmptyView showEmptyView(ViewGroup parent, int imgId, String msg) {
        return showEmptyViewWithAction(parent, imgId, msg, null, null);
    }

    protected CommonEmptyView showEmptyViewWithAction(ViewGroup parent, int imgId, String msg, String bt, View.OnClickListener l) {
        // The single empty view is attached if it is detached, moved if it sits in another parent,
        // and left in place if it is already under parent. Example: shown in list A and then in
        // list B, it is removed from A and appended to B.
        if (emptyView == null) {
            emptyView = new CommonEmptyView(getActivity());
            attachEmptyView(parent);
        } else {
            ViewParent vp = emptyView.getParent();
            if (vp == null) {
                attachEmptyView(parent);
            } else if (vp != parent) {
                ((ViewGroup)vp).removeView(emptyView);
                attachEmptyView(parent);
            }
        }

        // Image, message and action are set again on every call, and the view is made visible even
        // if hideEmptyView hid it earlier.
        emptyView.setImage(imgId).setMessage(msg).setAction(bt, l).setVisibility(View.VISIBLE);
        return emptyView;
    }

    protected CommonEmptyView showEmptyViewWithNetworkCheck(ViewGroup parent, int imgId, String msg,
                                                            String bt, View.OnClickListener l, boolean networkCheck) {
        // Only when the check is requested and there is no network are the message and image
        // replaced by the no-network ones; the button text and listener stay as given.
        if (networkCheck && !ToastUtils.isNetworkAvailable(getActivity())) {
            msg = getString(R.string.no_netWork);
            imgId = R.drawable.ic_empty_network;
        }

        return showEmptyViewWithAction(parent, imgId, msg, bt, l);
    }

    protected CommonEmptyView showCommonEmptyView(ViewGroup parent, int imgId, String msg,
                                                  String bt, View.OnClickListener l, boolean networkCheck) {
        return showEmptyViewWithNetworkCheck(parent, imgId, msg, bt, l, networkCheck);
    }

    private void attachEmptyView(ViewGroup parent) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Added as the parent's last child, at full width and height.
        parent.addView(emptyView, parent.getChildCount(), lp);
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            // GONE keeps the view attached, so the next show call can reuse it.
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent){
        // false means the key was not handled.
        return false;
    }

    /** Reloads what the page shows; pages that can, override it. */
    public void refresh() {
    }

    public void onPageSelected(int pos) {

    }
}
