/*
 * Connects the activity's annotated fields and click methods to its views. The constructor looks
 * up each required view in source, checks its type and stores it in the matching field. The four
 * clickable views get debouncing listeners that call outEvent, doneEvent, showAllEvent and
 * showPartEvent. unbind clears the fields and listeners and may run only once.
 */
package com.veltetro.lava.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class ChannelPerssionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private ChannelPerssionActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View cancelView;

  private View doneView;

  private View layout1View;

  private View layout2View;

  @UiThread
  public ChannelPerssionActivity_ViewBinding(final ChannelPerssionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in source; the description string names the field
    // and method in that failure message.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    // castView fails if the view found is not a TextView.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_done, "field 'commonToolbarDone' and method 'doneEvent'");
    target.commonToolbarDone = Utils.castView(view, R.id.common_toolbar_done, "field 'commonToolbarDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.permTitle = Utils.findRequiredViewAsType(source, R.id.perm_title, "field 'permTitle'", TextView.class);
    target.layout1Head = Utils.findRequiredViewAsType(source, R.id.layout1_head, "field 'layout1Head'", ImageView.class);
    target.layout1Title = Utils.findRequiredViewAsType(source, R.id.layout1_title, "field 'layout1Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout1, "field 'layout1' and method 'showAllEvent'");
    target.layout1 = Utils.castView(view, R.id.layout1, "field 'layout1'", LinearLayout.class);
    layout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAllEvent();
      }
    });
    target.layout2Head = Utils.findRequiredViewAsType(source, R.id.layout2_head, "field 'layout2Head'", ImageView.class);
    target.layout2Title = Utils.findRequiredViewAsType(source, R.id.layout2_title, "field 'layout2Title'", TextView.class);
    target.layout2Arrow = Utils.findRequiredViewAsType(source, R.id.layout2_arrow, "field 'layout2Arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout2, "field 'layout2' and method 'showPartEvent'");
    target.layout2 = Utils.castView(view, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPartEvent();
      }
    });
    target.permContent = Utils.findRequiredViewAsType(source, R.id.perm_content, "field 'permContent'", ConstraintLayout.class);
    target.permRcv = Utils.findRequiredViewAsType(source, R.id.perm_rcv, "field 'permRcv'", RecyclerView.class);
    target.permNoOtherRole = Utils.findRequiredViewAsType(source, R.id.perm_no_other_role, "field 'permNoOtherRole'", TextView.class);
  }

  /**
   * The target is cleared first, so a repeated call throws IllegalStateException. The fields are
   * then nulled so the activity stops holding its views, and the listeners are removed so the
   * views stop holding the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChannelPerssionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDone = null;
    target.commonToolbar = null;
    target.permTitle = null;
    target.layout1Head = null;
    target.layout1Title = null;
    target.layout1 = null;
    target.layout2Head = null;
    target.layout2Title = null;
    target.layout2Arrow = null;
    target.layout2 = null;
    target.permContent = null;
    target.permRcv = null;
    target.permNoOtherRole = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    layout1View.setOnClickListener(null);
    layout1View = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
  }
}
