/*
 * Connects the views of GlobalCreateActivity2 to its fields and routes their events. The
 * constructor looks up each required view in the source view and stores it on the activity. It
 * gives the cancel and save buttons click listeners that call outEvent and createEvent, and gives
 * the edit text a watcher that calls nameEditEvent. unbind undoes all of this once, and the view
 * references kept in this object let it remove exactly the listeners it added.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;

public class GlobalCreateActivity2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that bindings are gone, so a second unbind can be
   * detected.
   */
  private GlobalCreateActivity2 target;

  /**
   * These views are kept only so that unbind can detach the listeners set on them.
   */
  private View cancelView;

  private View saveView;

  private View editTextView;

  /**
   * Kept as a field because removing a text watcher needs the same instance that was added.
   */
  private TextWatcher editTextWatcher;

  @UiThread
  public GlobalCreateActivity2_ViewBinding(final GlobalCreateActivity2 target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method bound to this view, for the error raised
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks and passes each accepted
    // click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // Title and position views get no listener, so only their fields are set.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarPosition = Utils.findRequiredViewAsType(source, R.id.common_toolbar_position, "field 'commonToolbarPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'createEvent'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.create_global_edittext, "field 'createGlobalEdittext' and method 'nameEditEvent'");
    target.createGlobalEdittext = Utils.castView(view, R.id.create_global_edittext, "field 'createGlobalEdittext'", MaxLengthAlertEditText.class);
    editTextView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks do nothing.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
  }

  /**
   * The target is cleared first, so a repeated call throws instead of touching null references.
   * The activity's view fields are then set to null, and each listener is detached from its view
   * before that view reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalCreateActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarPosition = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.createGlobalEdittext = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    // Set to null only after the watcher was removed from the edit text, since the removal needs
    // this instance.
    editTextWatcher = null;
    editTextView = null;
  }
}
