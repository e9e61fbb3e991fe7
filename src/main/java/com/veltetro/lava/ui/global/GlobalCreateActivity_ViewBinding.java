/*
 * Connects the views of GlobalCreateActivity to ten of its fields and routes their events. The
 * constructor looks up each required view in the source view and stores it on the activity. Five
 * views get click listeners that call outEvent, createEvent, showHeadEvent, setNoticeFlag and
 * noticeLayoutEvent. The edit text gets a watcher that calls nameEditEvent after each change.
 * unbind reverses every step once, using the view and watcher references kept here to remove the
 * same listeners that were added.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalCreateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that bindings are gone; a second unbind then throws.
   */
  private GlobalCreateActivity target;

  /**
   * Each of these views is kept only so that unbind can remove its click listener later.
   */
  private View cancelView;

  private View saveView;

  private View headView;

  private View editTextView;

  /**
   * Kept as a field because removing a text watcher needs the instance that was added.
   */
  private TextWatcher editTextWatcher;

  private View noticeImgView;

  private View noticeLayoutView;

  /**
   * Views with a handler are fetched with findRequiredView, cast separately and kept in a field.
   * Views without a handler use findRequiredViewAsType and are only stored on the activity.
   */
  @UiThread
  public GlobalCreateActivity_ViewBinding(final GlobalCreateActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method bound here and is used in the error raised
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks and hands each accepted
    // click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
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
    // The head image is both stored on the activity and made clickable, with a tap calling
    // showHeadEvent.
    view = Utils.findRequiredView(source, R.id.create_global_head, "field 'createGlobalHead' and method 'showHeadEvent'");
    target.createGlobalHead = Utils.castView(view, R.id.create_global_head, "field 'createGlobalHead'", FCHeadImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHeadEvent();
      }
    });
    // The head description and notice text views get no listener, so only their fields are
    // assigned.
    target.createGlobalHeadDesc = Utils.findRequiredViewAsType(source, R.id.create_global_head_desc, "field 'createGlobalHeadDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_global_edittext, "field 'createGlobalEdittext' and method 'nameEditEvent'");
    target.createGlobalEdittext = Utils.castView(view, R.id.create_global_edittext, "field 'createGlobalEdittext'", MaxLengthAlertEditText.class);
    editTextView = view;
    // Only afterTextChanged forwards to the activity; onTextChanged and beforeTextChanged are
    // empty.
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
    // Two separate views reach the notice handlers: the image calls setNoticeFlag and the
    // surrounding layout calls noticeLayoutEvent, so a tap on the image is routed to
    // setNoticeFlag.
    view = Utils.findRequiredView(source, R.id.create_global_notice_img, "field 'createGlobalNoticeImg' and method 'setNoticeFlag'");
    target.createGlobalNoticeImg = Utils.castView(view, R.id.create_global_notice_img, "field 'createGlobalNoticeImg'", ImageView.class);
    noticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoticeFlag();
      }
    });
    target.createGlobalNotice = Utils.findRequiredViewAsType(source, R.id.create_global_notice, "field 'createGlobalNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_global_notice_layout, "field 'createGlobalNoticeLayout' and method 'noticeLayoutEvent'");
    target.createGlobalNoticeLayout = Utils.castView(view, R.id.create_global_notice_layout, "field 'createGlobalNoticeLayout'", LinearLayout.class);
    noticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeLayoutEvent();
      }
    });
  }

  /**
   * Clears the target before anything else, so a repeated call fails fast. It then sets the
   * activity's ten bound fields to null, and finally detaches each click listener and the text
   * watcher before dropping the kept view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.createGlobalHead = null;
    target.createGlobalHeadDesc = null;
    target.createGlobalEdittext = null;
    target.createGlobalNoticeImg = null;
    target.createGlobalNotice = null;
    target.createGlobalNoticeLayout = null;

    // Each listener is removed before its view reference is set to null, because once the
    // reference is gone the listener can no longer be detached.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    headView.setOnClickListener(null);
    headView = null;
    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    // Set to null only after the watcher has been removed from the edit text, since that removal
    // needs this instance.
    editTextWatcher = null;
    editTextView = null;
    noticeImgView.setOnClickListener(null);
    noticeImgView = null;
    noticeLayoutView.setOnClickListener(null);
    noticeLayoutView = null;
  }
}
