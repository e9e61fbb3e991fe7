/*
 * Connects SelectFunctivity's annotated fields and click handlers to views found under a root
 * view. The constructor fills each field, failing if a view is missing or has the wrong type, and
 * attaches debouncing click listeners for the back, next and open views. Those three views are
 * also kept here so unbind can detach their listeners after nulling every bound field on the
 * target.
 */
package com.veltetro.lava.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

/**
 * Holds the target only between construction and unbind; nulling it marks the binding as released.
 */
public class SelectFunctivity_ViewBinding implements Unbinder {
    private SelectFunctivity target;

    /**
     * Each listener-bearing view is stored because unbind must reach it to remove the listener
     * after the target's fields are already null.
     */
    private View createCircleNextView;
    private View pageBackView;
    private View openFunView;

    @UiThread
    public SelectFunctivity_ViewBinding(final SelectFunctivity target, View source) {
        this.target = target;

        // One local is reused for each view that needs both a field and a click listener.
        View view;
        target.mShowLayout1 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout1, "field 'mShowLayout1'", RecyclerView.class);
        // The quoted description is what appears in the error if the id is not found, naming both
        // the field and the handler that depend on it.
        view = Utils.findRequiredView(source, R.id.page_back, "field 'pageBack' and method 'onPageBackClicked'");
        target.pageBack = Utils.castView(view, R.id.page_back, "field 'pageBack'", ImageView.class);
        pageBackView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so
        // onPageBackClicked is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageBackClicked();
            }
        });
        target.createCircleTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_title, "field 'createCircleTitle'", TextView.class);
        target.createCircleDesc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'createCircleDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.create_circle_next, "field 'createCircleNext' and method 'onCreateCircleNext'");
        target.createCircleNext = Utils.castView(view, R.id.create_circle_next, "field 'createCircleNext'", TextView.class);
        createCircleNextView = view;
        // Routes taps on the next view to onCreateCircleNext, which starts the followTopics
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateCircleNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.open_fun, "field 'openFun' and method 'onOpenFunClicked'");
        target.openFun = Utils.castView(view, R.id.open_fun, "field 'openFun'", TextView.class);
        openFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenFunClicked();
            }
        });
        target.circleList = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'circleList'", RecyclerView.class);
        target.circleRecommendPage = Utils.findRequiredViewAsType(source, R.id.circle_recommend_page, "field 'circleRecommendPage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local so the field can be nulled first, which makes a second
        // unbind fail at the check below.
        SelectFunctivity target = this.target;
        if (target == null) {
            // Calling unbind twice throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mShowLayout1 = null;
        target.pageBack = null;
        target.createCircleTitle = null;
        target.createCircleDesc = null;
        target.createCircleNext = null;
        target.openFun = null;
        target.circleList = null;
        target.circleRecommendPage = null;

        // Listeners are removed so the retained views no longer hold anonymous classes that
        // reference the activity.
        pageBackView.setOnClickListener(null);
        pageBackView = null;
        createCircleNextView.setOnClickListener(null);
        createCircleNextView = null;
        openFunView.setOnClickListener(null);
        openFunView = null;
    }
}
