/*
 * Finds the views of a LocationSelectActivity layout by id, stores them in the activity's fields
 * and sends taps on the two cancel text views to onCancleClicked and onCancleSearchClicked. unbind
 * undoes this: it drops the target, nulls each bound field and detaches both click listeners. A
 * binding can be cleared only once.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.xw.repo.XEditText;

public class LocationSelectActivity_ViewBinding implements Unbinder {
  private LocationSelectActivity target;

  /**
   * The views that carry listeners are kept here so unbind can still reach them after the target's
   * fields are nulled.
   */
  private View cancleView;
  private View cancleSearchView;

  @UiThread
  public LocationSelectActivity_ViewBinding(LocationSelectActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error Butter Knife raises when the
    // id is absent, so a layout without any of these ids fails during binding.
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.cancle_search, "field 'cancleSearch' and method 'onCancleSearchClicked'");
    target.cancleSearch = Utils.castView(view, R.id.cancle_search, "field 'cancleSearch'", TextView.class);
    cancleSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleSearchClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSelectActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.toolbar = null;
    target.editSearch = null;
    target.cancleSearch = null;
    target.recyclerView = null;

    // Removing the listeners stops these views from calling into an activity whose bindings are
    // gone.
    cancleView.setOnClickListener(null);
    cancleView = null;
    cancleSearchView.setOnClickListener(null);
    cancleSearchView = null;
  }
}
