/*
 * Binds FunChannelDialog's six view fields from the source view and forwards each afterTextChanged
 * of the name input to searchEditEvent. Cancel clicks go through a debouncing listener to
 * closedEvent. unbind reverses all of this and may run only once.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FunChannelDialog_ViewBinding implements Unbinder {
  private FunChannelDialog target;

  /**
   * The input view and watcher are kept so unbind can detach this exact watcher instance.
   */
  private View inputNameView;
  private TextWatcher textWatcher;
  private View cancelBtnView;

  @UiThread
  public FunChannelDialog_ViewBinding(FunChannelDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", TextView.class);
    View view;
    // Binding fails here if the layout lacks input_name; the required lookups below fail the same
    // way for their ids.
    view = Utils.findRequiredView(source, R.id.input_name, "field 'inputName' and method 'searchEditEvent'");
    target.inputName = Utils.castView(view, R.id.input_name, "field 'inputName'", EditText.class);
    inputNameView = view;
    // Only afterTextChanged is forwarded, matching the AFTER_TEXT_CHANGED callback declared on
    // searchEditEvent. It also fires for text set in code, such as in clearInput.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'closedEvent'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closedEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunChannelDialog target = this.target;
    // Throws on a second call, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The watcher is removed after the fields are nulled, so later text changes no longer call
    // searchEditEvent, which would read those null fields.
    target.title = null;
    target.name = null;
    target.inputName = null;
    target.checkbox = null;
    target.okBtn = null;
    target.cancelBtn = null;

    ((TextView) inputNameView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    inputNameView = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
