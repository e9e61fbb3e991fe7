/*
 * Binds the circle activity's toolbar views, divider line, refresh layout and swipe-menu list into
 * the activity's fields from one root view. It also routes taps on the toolbar's left and right
 * text views to the activity's two click handlers. The constructor does all lookups at once. Each
 * lookup throws if its id is missing from the layout, and each typed lookup also throws if the
 * view has another class. unbind may run only once; after it, the activity's view fields are null
 * and both click listeners are removed.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SubJectsCircleActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields; null marks the binding as already
   * cleared.
   */
  private SubJectsCircleActivity target;

  /**
   * The clickable views are kept here as well as in the activity. This lets unbind remove their
   * listeners after it has let go of the activity.
   */
  private View commonToolbarLeftTextView;

  private View commonToolbarRightTextView;

  @UiThread
  public SubJectsCircleActivity_ViewBinding(final SubJectsCircleActivity target, View source) {
    this.target = target;

    // This local is reused for both clickable views. Each view is looked up untyped, kept, cast
    // into the activity field, then given its listener.
    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.subjectsCircleReclerview = Utils.findRequiredViewAsType(source, R.id.subjects_circle_reclerview, "field 'subjectsCircleReclerview'", SwipeMenuRecyclerView.class);
    target.subjectsCircleRefreshlayout = Utils.findRequiredViewAsType(source, R.id.subjects_circle_refreshlayout, "field 'subjectsCircleRefreshlayout'", SmartRefreshLayout.class);
    target.commonToolbarLeft = Utils.findRequiredViewAsType(source, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_left_text, "field 'commonToolbarLeftText' and method 'onCommonToolbarLeftTextClicked'");
    target.commonToolbarLeftText = Utils.castView(view, R.id.common_toolbar_left_text, "field 'commonToolbarLeftText'", TextView.class);
    commonToolbarLeftTextView = view;
    // Butter Knife's debouncing listener filters out rapid repeat taps, so a quick double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommonToolbarLeftTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_right_text, "field 'commonToolbarRightText' and method 'onCommonToolbarRightTextClicked'");
    target.commonToolbarRightText = Utils.castView(view, R.id.common_toolbar_right_text, "field 'commonToolbarRightText'", TextView.class);
    commonToolbarRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommonToolbarRightTextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubJectsCircleActivity target = this.target;
    // A second call fails here rather than quietly nulling fields on an activity that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.subjectsCircleReclerview = null;
    target.subjectsCircleRefreshlayout = null;
    target.commonToolbarLeft = null;
    target.commonToolbarLeftText = null;
    target.commonToolbarRightText = null;

    // The anonymous listeners reference the activity, so removing them stops the views from
    // keeping it reachable.
    commonToolbarLeftTextView.setOnClickListener(null);
    commonToolbarLeftTextView = null;
    commonToolbarRightTextView.setOnClickListener(null);
    commonToolbarRightTextView = null;
  }
}
