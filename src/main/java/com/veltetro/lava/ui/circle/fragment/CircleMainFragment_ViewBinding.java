/*
 * Binds the main circle fragment's twelve view fields to its layout and wires two debounced click
 * listeners: the search area calls onSearchBrnClicked() and the create image calls createCircle().
 * unbind() nulls every field, detaches both click listeners and throws if called again.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.circle.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment only until unbind(), which sets it to null; a second call then throws.
 */
public class CircleMainFragment_ViewBinding implements Unbinder {
  private CircleMainFragment target;

  /**
   * The two clickable views are kept so unbind() can remove their click listeners after the
   * fragment's own fields are cleared.
   */
  private View circleSearchLayoutView;

  private View circleCreateImageView;

  /**
   * Must run on the UI thread; every lookup is required, so a layout missing any of these ids
   * fails here.
   */
  @UiThread
  public CircleMainFragment_ViewBinding(final CircleMainFragment target, View source) {
    this.target = target;

    View view;
    // The search area's view is fetched once, cast to LinearLayout for the field and given a
    // debounced click listener.
    view = Utils.findRequiredView(source, R.id.circle_search_layout, "field 'circleSearchEdittext' and method 'onSearchBrnClicked'");
    target.circleSearchEdittext = Utils.castView(view, R.id.circle_search_layout, "field 'circleSearchEdittext'", LinearLayout.class);
    circleSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBrnClicked();
      }
    });
    target.mClassifyReclyclerview = Utils.findRequiredViewAsType(source, R.id.circle_recommend_reclyclerview, "field 'mClassifyReclyclerview'", RecyclerView.class);
    // Stored without a cast because the field is declared as a plain View.
    target.circleTitleLay = Utils.findRequiredView(source, R.id.circle_title_lay, "field 'circleTitleLay'");
    view = Utils.findRequiredView(source, R.id.circle_create_image, "field 'circleCreateImage' and method 'createCircle'");
    target.circleCreateImage = Utils.castView(view, R.id.circle_create_image, "field 'circleCreateImage'", ImageView.class);
    circleCreateImageView = view;
    // Debounced so rapid repeated taps on the create image start CreateCircleActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createCircle();
      }
    });
    target.circleTitle = Utils.findRequiredViewAsType(source, R.id.circle_title, "field 'circleTitle'", TextView.class);
    target.mCircleRecommendList = Utils.findRequiredViewAsType(source, R.id.circle_recommend_list, "field 'mCircleRecommendList'", RecyclerView.class);
    target.circleMainRefreshLayout = Utils.findRequiredViewAsType(source, R.id.circle_main_refreshLayout, "field 'circleMainRefreshLayout'", SmartRefreshLayout.class);
    target.circleMainScrollview = Utils.findRequiredViewAsType(source, R.id.circle_main_scrollview, "field 'circleMainScrollview'", CustomScrollView.class);
    target.circleRecommendLikeTitle = Utils.findRequiredViewAsType(source, R.id.circle_recommend_like_title, "field 'circleRecommendLikeTitle'", TextView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarCreate = Utils.findRequiredViewAsType(source, R.id.common_toolbar_create, "field 'commonToolbarCreate'", ImageView.class);
    target.circleMainToolbar = Utils.findRequiredViewAsType(source, R.id.circle_main_toolbar, "field 'circleMainToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMainFragment target = this.target;
    // Nulls the binding's target first; that null is what makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleSearchEdittext = null;
    target.mClassifyReclyclerview = null;
    target.circleTitleLay = null;
    target.circleCreateImage = null;
    target.circleTitle = null;
    target.mCircleRecommendList = null;
    target.circleMainRefreshLayout = null;
    target.circleMainScrollview = null;
    target.circleRecommendLikeTitle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarCreate = null;
    target.circleMainToolbar = null;

    // Removes both click listeners before dropping the stored views, so taps after unbinding no
    // longer reach the fragment.
    circleSearchLayoutView.setOnClickListener(null);
    circleSearchLayoutView = null;
    circleCreateImageView.setOnClickListener(null);
    circleCreateImageView = null;
  }
}
