/*
 * Binds GlobalCreateInvitedActivity's view fields and click handlers to a layout: the constructor
 * looks up each view by id, casts it to the field's type and assigns it to the activity, and four
 * of those views get click listeners that call outEvent, goGlobalEvent, copyEvent and shareEvent.
 * References to those four views are kept so unbind can remove their listeners. unbind clears
 * every field the constructor set and the stored target, and a second call throws, so it runs at
 * most once per binding.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Implements Unbinder, whose unbind releases everything this constructor set on the activity.
 */
public class GlobalCreateInvitedActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads it to detect a repeat call.
   */
  private GlobalCreateInvitedActivity target;

  /**
   * Kept only so unbind can detach the listener on the close button; intoView, copyView and
   * shareView serve the same purpose for their buttons.
   */
  private View cancelView;

  private View intoView;

  private View copyView;

  private View shareView;

  /**
   * Must run on the UI thread, as UiThread marks; source is the root searched for every id, and
   * each lookup below fails at once if its view is missing.
   */
  @UiThread
  public GlobalCreateInvitedActivity_ViewBinding(final GlobalCreateInvitedActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view's error message
    // points at both.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    // castView checks the found view against ImageView before assigning and fails with the id and
    // field name on a mismatch.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    cancelView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap runs outEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // Views with no click method are found and cast in one call and are not stored in this class.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.bgLoadingVideo = Utils.findRequiredViewAsType(source, R.id.bg_loading_video, "field 'bgLoadingVideo'", VideoView.class);
    target.createGlobalTitle = Utils.findRequiredViewAsType(source, R.id.create_global_title, "field 'createGlobalTitle'", TextView.class);
    // Entering the space uses the same debounced wrapper, so a quick double tap calls
    // setCurrentSpace and finish only once.
    view = Utils.findRequiredView(source, R.id.create_global_into, "field 'createGlobalInto' and method 'goGlobalEvent'");
    target.createGlobalInto = Utils.castView(view, R.id.create_global_into, "field 'createGlobalInto'", TextView.class);
    intoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goGlobalEvent();
      }
    });
    target.globalCreateBottomTitle = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_title, "field 'globalCreateBottomTitle'", TextView.class);
    target.globalCreateBottomDate = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_date, "field 'globalCreateBottomDate'", TextView.class);
    target.globalCreateBottomDivLayout = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_div_layout, "field 'globalCreateBottomDivLayout'", LinearLayout.class);
    // The activity writes the invite code into this group's children by index rather than through
    // the invitedCode1 to invitedCode6 fields bound below.
    target.invitedCodeGroup = Utils.findRequiredViewAsType(source, R.id.invited_code_group, "field 'invitedCodeGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.create_global_copy, "field 'createGlobalCopy' and method 'copyEvent'");
    target.createGlobalCopy = Utils.castView(view, R.id.create_global_copy, "field 'createGlobalCopy'", TextView.class);
    copyView = view;
    // Debounced too, so a quick double tap copies and opens the share panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyEvent();
      }
    });
    target.globalCreateBottomLayout = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_layout, "field 'globalCreateBottomLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.create_global_share, "field 'createGlobalShare' and method 'shareEvent'");
    target.createGlobalShare = Utils.castView(view, R.id.create_global_share, "field 'createGlobalShare'", TextView.class);
    shareView = view;
    // Debounced, so a quick double tap launches the member invite screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareEvent();
      }
    });
    target.shareHeadImage = Utils.findRequiredViewAsType(source, R.id.share_head_image, "field 'shareHeadImage'", ImageView.class);
    target.globalInvitedHead = Utils.findRequiredViewAsType(source, R.id.global_invited_head, "field 'globalInvitedHead'", FCHeadImageView.class);
    target.globalInvitedName = Utils.findRequiredViewAsType(source, R.id.global_invited_name, "field 'globalInvitedName'", TextView.class);
    target.globalInvitedDate = Utils.findRequiredViewAsType(source, R.id.global_invited_date, "field 'globalInvitedDate'", TextView.class);
    target.invitedCode1 = Utils.findRequiredViewAsType(source, R.id.invited_code1, "field 'invitedCode1'", TextView.class);
    target.invitedCode2 = Utils.findRequiredViewAsType(source, R.id.invited_code2, "field 'invitedCode2'", TextView.class);
    target.invitedCode3 = Utils.findRequiredViewAsType(source, R.id.invited_code3, "field 'invitedCode3'", TextView.class);
    target.invitedCode4 = Utils.findRequiredViewAsType(source, R.id.invited_code4, "field 'invitedCode4'", TextView.class);
    target.invitedCode5 = Utils.findRequiredViewAsType(source, R.id.invited_code5, "field 'invitedCode5'", TextView.class);
    target.invitedCode6 = Utils.findRequiredViewAsType(source, R.id.invited_code6, "field 'invitedCode6'", TextView.class);
    target.invitedCodeGroup2 = Utils.findRequiredViewAsType(source, R.id.invited_code_group2, "field 'invitedCodeGroup2'", LinearLayout.class);
    target.globalInvitedMainLayout = Utils.findRequiredViewAsType(source, R.id.global_invited_main_layout, "field 'globalInvitedMainLayout'", ConstraintLayout.class);
    target.shareBottomHead = Utils.findRequiredViewAsType(source, R.id.share_bottom_head, "field 'shareBottomHead'", FCHeadImageView.class);
    target.shareBottomDesc = Utils.findRequiredViewAsType(source, R.id.share_bottom_desc, "field 'shareBottomDesc'", TextView.class);
    // Bound as a plain View with no cast because the field is declared as View.
    target.shareBottomDivLine = Utils.findRequiredView(source, R.id.share_bottom_div_line, "field 'shareBottomDivLine'");
    target.qcoreView = Utils.findRequiredViewAsType(source, R.id.qcore_view, "field 'qcoreView'", ImageView.class);
    target.qcoreLayout = Utils.findRequiredViewAsType(source, R.id.qcore_layout, "field 'qcoreLayout'", LinearLayout.class);
    target.shareFunctionLayout = Utils.findRequiredViewAsType(source, R.id.share_function_layout, "field 'shareFunctionLayout'", ConstraintLayout.class);
    target.globalInviteRoot = Utils.findRequiredViewAsType(source, R.id.global_invite_root, "field 'globalInviteRoot'", ConstraintLayout.class);
    target.mainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mainRoot'", ConstraintLayout.class);
  }

  /**
   * CallSuper requires an override to call this, or the fields and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalCreateInvitedActivity target = this.target;
    // Reading target into a local first lets the method throw before changing anything when the
    // bindings were cleared already.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the exception above.
    this.target = null;

    // Nulling each field drops the activity's references to the view tree; the activity's own
    // methods read these fields, so they must not run after unbind.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.bgLoadingVideo = null;
    target.createGlobalTitle = null;
    target.createGlobalInto = null;
    target.globalCreateBottomTitle = null;
    target.globalCreateBottomDate = null;
    target.globalCreateBottomDivLayout = null;
    target.invitedCodeGroup = null;
    target.createGlobalCopy = null;
    target.globalCreateBottomLayout = null;
    target.createGlobalShare = null;
    target.shareHeadImage = null;
    target.globalInvitedHead = null;
    target.globalInvitedName = null;
    target.globalInvitedDate = null;
    target.invitedCode1 = null;
    target.invitedCode2 = null;
    target.invitedCode3 = null;
    target.invitedCode4 = null;
    target.invitedCode5 = null;
    target.invitedCode6 = null;
    target.invitedCodeGroup2 = null;
    target.globalInvitedMainLayout = null;
    target.shareBottomHead = null;
    target.shareBottomDesc = null;
    target.shareBottomDivLine = null;
    target.qcoreView = null;
    target.qcoreLayout = null;
    target.shareFunctionLayout = null;
    target.globalInviteRoot = null;
    target.mainRoot = null;

    // Removing the listeners leaves the stored views without the anonymous listeners, each of
    // which holds the target activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    intoView.setOnClickListener(null);
    intoView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
