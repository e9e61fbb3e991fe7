/*
 * Wires a FunEditCenterDialog to its inflated layout. The constructor looks up the title, input,
 * OK and cancel views by id and stores them in the dialog's fields. It also attaches a text
 * watcher and a click listener that call back into the dialog, and unbind reverses all of it. The
 * binding keeps the listener-bearing views itself, so unbind can still detach from exactly those
 * views after the dialog's fields are nulled. Construct it once the layout exists, and call unbind
 * at most once.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FunEditCenterDialog_ViewBinding implements Unbinder {
  private FunEditCenterDialog target;

  private View inputViewGlobal;
  private TextWatcher inputViewTextWatcher;

  private View cancelViewGlobal;

  @UiThread
  public FunEditCenterDialog_ViewBinding(final FunEditCenterDialog target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here with an exception that quotes the description
    // string.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_name, "field 'inputView' and method 'searchEditEvent'");
    target.inputView = Utils.castView(view, R.id.input_name, "field 'inputView'", EditText.class);
    inputViewGlobal = view;
    inputViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Only the after-change hook does anything, so searchEditEvent runs once per edit, including
      // text set from code.
      @Override
      public void afterTextChanged(Editable s) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(inputViewTextWatcher);
    target.okBtnView = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtnView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtnView' and method 'cancelEvent'");
    target.cancelBtnView = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtnView'", TextView.class);
    cancelViewGlobal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunEditCenterDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.inputView = null;
    target.okBtnView = null;
    target.cancelBtnView = null;

    ((TextView) inputViewGlobal).removeTextChangedListener(inputViewTextWatcher);
    inputViewTextWatcher = null;
    inputViewGlobal = null;

    cancelViewGlobal.setOnClickListener(null);
    cancelViewGlobal = null;
  }
}
