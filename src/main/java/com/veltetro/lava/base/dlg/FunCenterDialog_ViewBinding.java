/*
 * Fills FunCenterDialog's view fields from the source view and wires the cancel button to
 * dissmissEvent; unbind clears all of them again.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FunCenterDialog_ViewBinding implements Unbinder {
  private FunCenterDialog target;

  private View cancelBtnView;

  @UiThread
  public FunCenterDialog_ViewBinding(FunCenterDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, so the layout must
    // contain all five ids used here.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
    target.okBtnView = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtnView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtnView' and method 'dissmissEvent'");
    target.cancelBtnView = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    // Kept so that unbind can remove the click listener from this view.
    cancelBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one
    // burst of taps calls dissmissEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dissmissEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunCenterDialog target = this.target;
    // A second unbind throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
    target.inputView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
