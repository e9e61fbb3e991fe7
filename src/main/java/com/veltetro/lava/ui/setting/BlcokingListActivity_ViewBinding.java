/*
 * Binds BlcokingListActivity's seven view fields from the given root. Taps on right_btn, cancle
 * and back go to onRightBtnClicked, onCancleClicked and onViewClicked. The three tappable views
 * are also kept in fields of this object, so unbind can remove their listeners after the
 * activity's fields are nulled. unbind may run once; a second call throws.
 */
package com.veltetro.lava.ui.setting;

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

public class BlcokingListActivity_ViewBinding implements Unbinder {
  private BlcokingListActivity target;

  /**
   * Held only so unbind can detach the click listener, since the activity's own field is nulled
   * first.
   */
  private View rightBtnView;

  private View cancleView;

  private View backView;

  @UiThread
  public BlcokingListActivity_ViewBinding(final BlcokingListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and then castView separate the lookup from the type check, so the untyped
    // view can also receive the listener.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    // A debouncing listener, so repeated taps in quick succession are dropped instead of calling
    // onRightBtnClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRightBtnClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A lookup without a type argument returns a plain View, which is how toolbarDivLine is
    // declared.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.blocking_list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlcokingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.cancle = null;
    target.back = null;

    // Listeners are removed here so these views no longer call into the activity after unbinding.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
