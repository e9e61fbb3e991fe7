/*
 * Binds GlobalWelcomeEditActivity's views and routes three clicks and one text-watch event to its
 * methods, in ButterKnife's generated-binding style. Cancel, done and back clicks call
 * cancleEvent, saveEvent and backEvent; text changes call editEvent after each edit. Each wired
 * view is kept in a field so unbind can detach exactly the listener it attached, and unbind may
 * run only once.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class GlobalWelcomeEditActivity_ViewBinding implements Unbinder {
  private GlobalWelcomeEditActivity target;

  /**
   * These four view fields exist only so unbind can reach the views after the activity's own
   * fields have been nulled.
   */
  private View cancleView;
  private View doneView;
  private View welcomeEditView;
  /**
   * The same watcher instance is needed for removal, since removeTextChangedListener matches by
   * instance.
   */
  private TextWatcher welcomeEditTextWatcher;
  private View backView;

  @UiThread
  public GlobalWelcomeEditActivity_ViewBinding(final GlobalWelcomeEditActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancleView = view;
    // A debounced listener drops rapid repeat taps, so a double tap on cancel runs cancleEvent
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_done, "field 'commonToolbarDone' and method 'saveEvent'");
    target.commonToolbarDone = Utils.castView(view, R.id.common_toolbar_done, "field 'commonToolbarDone'", TextView.class);
    doneView = view;
    // The done button routes to saveEvent, which either saves or enters edit mode depending on
    // isEditing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.welcome_edit, "field 'welcomeEdit' and method 'editEvent'");
    target.welcomeEdit = Utils.castView(view, R.id.welcome_edit, "field 'welcomeEdit'", EditText.class);
    welcomeEditView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks are intentionally
    // empty.
    welcomeEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // editEvent runs after every change, including programmatic setText calls from the
        // activity.
        target.editEvent();
      }
    };
    ((TextView) view).addTextChangedListener(welcomeEditTextWatcher);
    target.welcomeLimit = Utils.findRequiredViewAsType(source, R.id.welcome_limit, "field 'welcomeLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'backEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalWelcomeEditActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDone = null;
    target.commonToolbar = null;
    target.welcomeEdit = null;
    target.welcomeLimit = null;
    target.commonToolbarBack = null;

    // Each listener captures target, so each must be detached to let the activity be released.
    cancleView.setOnClickListener(null);
    cancleView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    ((TextView) welcomeEditView).removeTextChangedListener(welcomeEditTextWatcher);
    // The watcher is removed from the field before both references are cleared.
    welcomeEditTextWatcher = null;
    welcomeEditView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
