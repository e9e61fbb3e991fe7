/*
 * Connects a GlobalRoleActivity to its inflated layout using Butter Knife. Each required view
 * under source is found and stored in the activity's fields. The cancel, save and role-choose
 * views get debounced click listeners that call cancleEvnet, createRoleEvnet and chooseRoleEvnet,
 * and the name field gets a text watcher that calls nameEditEvent. Views with listeners are also
 * held here so that unbind can detach them after nulling the activity's fields, and a second
 * unbind throws IllegalStateException.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalRoleActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated call is detected.
   */
  private GlobalRoleActivity target;

  /**
   * Views that received a listener are held here so unbind can still reach them after the
   * activity's fields are cleared.
   */
  private View viewCommonToolbarCancle;

  private View viewCommonToolbarSave;

  private View viewRoleNameEdittext;

  /**
   * unbind must pass this same instance to removeTextChangedListener, because only the given
   * instance is removed.
   */
  private TextWatcher roleNameEdittextTextWatcher;

  private View viewRoleChooseLayout;

  @UiThread
  public GlobalRoleActivity_ViewBinding(final GlobalRoleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvnet'");
    // In this layout common_toolbar_cancle must be an ImageView. castView throws at bind time if
    // it is not, and findRequiredView throws if the id is missing.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    viewCommonToolbarCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'createRoleEvnet'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    viewCommonToolbarSave = view;
    // Debounced clicks are ignored until the main thread re-enables clicking, so a double tap on
    // save calls createRoleEvnet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createRoleEvnet();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.roleRcv = Utils.findRequiredViewAsType(source, R.id.role_rcv, "field 'roleRcv'", SwipeMenuRecyclerView.class);
    target.roleTips = Utils.findRequiredViewAsType(source, R.id.role_tips, "field 'roleTips'", TextView.class);
    target.rolePage1 = Utils.findRequiredViewAsType(source, R.id.role_page1, "field 'rolePage1'", ConstraintLayout.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'roleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.role_name_edittext, "field 'roleNameEdittext' and method 'nameEditEvent'");
    target.roleNameEdittext = Utils.castView(view, R.id.role_name_edittext, "field 'roleNameEdittext'", XEditText.class);
    viewRoleNameEdittext = view;
    // Only afterTextChanged does any work, calling nameEditEvent once per edit. That includes the
    // empty setText done when the activity resets its form.
    roleNameEdittextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(roleNameEdittextTextWatcher);
    target.roleLogo = Utils.findRequiredViewAsType(source, R.id.role_logo, "field 'roleLogo'", TextView.class);
    target.logoHead = Utils.findRequiredViewAsType(source, R.id.logo_head, "field 'logoHead'", FCHeadImageView.class);
    target.logoTips = Utils.findRequiredViewAsType(source, R.id.logo_tips, "field 'logoTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.role_choose_layout, "field 'roleChooseLayout' and method 'chooseRoleEvnet'");
    target.roleChooseLayout = Utils.castView(view, R.id.role_choose_layout, "field 'roleChooseLayout'", LinearLayout.class);
    viewRoleChooseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseRoleEvnet();
      }
    });
    target.rolePage2 = Utils.findRequiredViewAsType(source, R.id.role_page2, "field 'rolePage2'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the cleanup makes a repeated unbind throw, instead of touching views
    // that are already null.
    GlobalRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these view fields sees null.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.roleRcv = null;
    target.roleTips = null;
    target.rolePage1 = null;
    target.roleName = null;
    target.roleNameEdittext = null;
    target.roleLogo = null;
    target.logoHead = null;
    target.logoTips = null;
    target.roleChooseLayout = null;
    target.rolePage2 = null;

    // Removing the click listeners and the text watcher stops the views from calling into the
    // activity once its fields are cleared.
    viewCommonToolbarCancle.setOnClickListener(null);
    viewCommonToolbarCancle = null;
    viewCommonToolbarSave.setOnClickListener(null);
    viewCommonToolbarSave = null;
    ((TextView) viewRoleNameEdittext).removeTextChangedListener(roleNameEdittextTextWatcher);
    roleNameEdittextTextWatcher = null;
    viewRoleNameEdittext = null;
    viewRoleChooseLayout.setOnClickListener(null);
    viewRoleChooseLayout = null;
  }
}
