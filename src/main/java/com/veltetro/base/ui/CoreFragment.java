package com.veltetro.base.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every fragment: inflates getLayoutId into rootView, keeps the Rx subscriptions started
 * for it until its view goes, and reports when it becomes visible to the user. Inside a pager
 * that is setUserVisibleHint (onUserVisibleChanged); between shown and hidden fragments it is
 * onHiddenChanged (onVisibleChange). onLazyLoad runs once, the first time the view exists while
 * the fragment is visible to the user.
 */
public abstract class CoreFragment extends Fragment {

    protected View rootView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isAdded()) {
            onUserVisibleChanged(isVisibleToUser);
        }
        checkLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChange(!hidden);
    }

    private void checkLazyLoad() {
        if (!lazyLoaded && rootView != null && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /** Called when a pager makes this fragment the visible page or moves away from it. */
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    /** Called when this fragment is shown or hidden among its siblings. */
    protected void onVisibleChange(boolean isVisibleToUser) {
    }

    public void onLazyLoad() {
    }

    /** True keeps the slide animation off the activities this fragment starts. */
    protected boolean skipTransitionAnim() {
        return false;
    }

    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /** The fragment's view; throws while there is none. */
    @NonNull
    public final View requireView() {
        if (rootView == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return rootView;
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    /** True once the view is gone (before onCreateView or after onDestroyView). */
    public boolean isViewDestroyed() {
        return rootView == null;
    }

    public int getColorCompat(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
        rootView = null;
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }
}
