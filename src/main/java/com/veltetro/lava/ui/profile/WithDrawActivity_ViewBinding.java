/*
 * Connects a WithDrawActivity to its inflated view tree. Each annotated field is looked up by id
 * and cast to its declared type. The cancel and withdraw views also get click listeners that
 * forward to onCancelClicked and onRedrawMoneyClicked. unbind reverses this by nulling the
 * activity's fields and removing both listeners; it may run only once.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as cleared.
   */
  private WithDrawActivity target;

  /**
   * Kept so unbind can remove the click listener from this exact view.
   */
  private View cancelView;

  private View redrawMoneyView;

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.withDrawAmount = Utils.findRequiredViewAsType(source, R.id.with_draw_amount, "field 'withDrawAmount'", EditText.class);
    target.withDrawDesc = Utils.findRequiredViewAsType(source, R.id.with_draw_desc, "field 'withDrawDesc'", TextView.class);
    // The same view is stored both as the redrawMoney field and in redrawMoneyView, so its
    // listener can still be removed after the field is nulled.
    view = Utils.findRequiredView(source, R.id.redraw_money, "field 'redrawMoney' and method 'onRedrawMoneyClicked'");
    target.redrawMoney = Utils.castView(view, R.id.redraw_money, "field 'redrawMoney'", TextView.class);
    redrawMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedrawMoneyClicked();
      }
    });
    target.bindedWxUser = Utils.findRequiredViewAsType(source, R.id.binded_wx_user, "field 'bindedWxUser'", TextView.class);
    target.bindWxArrow = Utils.findRequiredViewAsType(source, R.id.bind_wx_arrow, "field 'bindWxArrow'", ImageView.class);
    target.bindWxLay = Utils.findRequiredViewAsType(source, R.id.bind_wx_lay, "field 'bindWxLay'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second call to unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.pageTitle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.withDrawAmount = null;
    target.withDrawDesc = null;
    target.redrawMoney = null;
    target.bindedWxUser = null;
    target.bindWxArrow = null;
    target.bindWxLay = null;

    // Removing the listeners stops the views from holding on to the activity through the anonymous
    // click handlers.
    cancelView.setOnClickListener(null);
    cancelView = null;
    redrawMoneyView.setOnClickListener(null);
    redrawMoneyView = null;
  }
}
