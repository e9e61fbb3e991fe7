/*
 * Connects EditCircleInfoActivity's annotated fields and handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it and assigns it to the activity's field.
 * It attaches text watchers that call the after-text-changed handlers and click listeners that
 * call the click handlers. It keeps its own references to every view carrying a listener, so
 * unbind can detach the listeners after the activity's fields have been cleared.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class EditCircleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings are already gone.
   */
  private EditCircleInfoActivity target;

  /**
   * Held separately from the activity's fields because unbind nulls those fields before removing
   * these listeners.
   */
  private View descView;
  private TextWatcher descWatcher;
  private View nameView;
  private TextWatcher nameWatcher;
  private View clearView;
  private View saveView;
  private View backView;

  /**
   * findRequiredView throws if an id is absent from source, and the quoted text names the field or
   * method in that error. The whole layout must therefore contain every id used here.
   */
  @UiThread
  public EditCircleInfoActivity_ViewBinding(EditCircleInfoActivity target, View source) {
    this.target = target;

    target.editInfoToolbar = Utils.findRequiredViewAsType(source, R.id.edit_info_toolbar, "field 'editInfoToolbar'", Toolbar.class);
    target.editInfoTitle = Utils.findRequiredViewAsType(source, R.id.edit_info_title, "field 'editInfoTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_info_edittext, "field 'editDescEdittext' and method 'AfterDescTextChangedEvent'");
    target.editDescEdittext = Utils.castView(view, R.id.edit_info_edittext, "field 'editDescEdittext'", EditText.class);
    descView = view;
    // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback;
    // the other two callbacks do nothing.
    descWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.AfterDescTextChangedEvent();
      }
    };
    ((TextView) view).addTextChangedListener(descWatcher);
    target.editInfoLayoutMode1 = Utils.findRequiredViewAsType(source, R.id.edit_info_layout_mode1, "field 'editInfoLayoutMode1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_info_mode2_edittext, "field 'editNameEdittext' and method 'AfterNameTextChangedEvent'");
    target.editNameEdittext = Utils.castView(view, R.id.edit_info_mode2_edittext, "field 'editNameEdittext'", EditText.class);
    nameView = view;
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.AfterNameTextChangedEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.edit_info_mode2_clear, "field 'editInfoMode2Clear' and method 'clearEdittextEvent'");
    target.editInfoMode2Clear = Utils.castView(view, R.id.edit_info_mode2_clear, "field 'editInfoMode2Clear'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener ignores a click that arrives before its re-enable callback has run
    // on the main thread. This keeps a fast double tap from calling the handler twice, for example
    // starting two uploads from save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdittextEvent();
      }
    });
    target.editInfoLayoutMode2 = Utils.findRequiredViewAsType(source, R.id.edit_info_layout_mode2, "field 'editInfoLayoutMode2'", RelativeLayout.class);
    target.editInfoToolbarTitle = Utils.findRequiredViewAsType(source, R.id.edit_info_toolbar_title, "field 'editInfoToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_info_toolbar_save, "field 'editInfoToolbarSave' and method 'saveEdittextEvent'");
    target.editInfoToolbarSave = Utils.castView(view, R.id.edit_info_toolbar_save, "field 'editInfoToolbarSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEdittextEvent();
      }
    });
    target.editInfoEdittextClear = Utils.findRequiredViewAsType(source, R.id.edit_info_edittext_clear, "field 'editInfoEdittextClear'", TextView.class);
    // The back view has no field in the activity, only a click handler, so it is found but never
    // cast or assigned.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  /**
   * A second call throws, because target is already null. Fields are nulled first, and then the
   * saved view references are used to remove each watcher and click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditCircleInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInfoToolbar = null;
    target.editInfoTitle = null;
    target.editDescEdittext = null;
    target.editInfoLayoutMode1 = null;
    target.editNameEdittext = null;
    target.editInfoMode2Clear = null;
    target.editInfoLayoutMode2 = null;
    target.editInfoToolbarTitle = null;
    target.editInfoToolbarSave = null;
    target.editInfoEdittextClear = null;

    ((TextView) descView).removeTextChangedListener(descWatcher);
    descWatcher = null;
    descView = null;
    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
