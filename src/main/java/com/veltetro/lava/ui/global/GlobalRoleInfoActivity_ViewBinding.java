/*
 * Connects GlobalRoleInfoActivity's annotated fields to views in the given layout and sends clicks
 * to its handler methods. The constructor looks up each required view by id, casts it to the
 * field's type, and for the six clickable views keeps the view and installs a
 * DebouncingOnClickListener that calls the matching method. unbind undoes this by clearing the
 * target's fields and detaching those listeners. It throws if it is called a second time.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalRoleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, which makes a second unbind call fail.
   */
  private GlobalRoleInfoActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View commonToolbarCancleView;

  private View roleNameLayoutView;

  private View roleIconLayoutView;

  private View roleMemberHeaderLayoutView;

  private View roleDeleteView;

  private View managerHeadView;

  @UiThread
  public GlobalRoleInfoActivity_ViewBinding(final GlobalRoleInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    commonToolbarCancleView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run cancleEvnet
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'roleName'", TextView.class);
    target.roleNameArrow = Utils.findRequiredViewAsType(source, R.id.role_name_arrow, "field 'roleNameArrow'", ImageView.class);
    // The same lookup, cast and listener steps as the cancel button, here sending taps to
    // roleNameEditEvent, which itself checks permission.
    view = Utils.findRequiredView(source, R.id.role_name_layout, "field 'roleNameLayout' and method 'roleNameEditEvent'");
    target.roleNameLayout = Utils.castView(view, R.id.role_name_layout, "field 'roleNameLayout'", ConstraintLayout.class);
    roleNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.roleNameEditEvent();
      }
    });
    target.roleIcon = Utils.findRequiredViewAsType(source, R.id.role_icon, "field 'roleIcon'", FCHeadImageView.class);
    target.roleIconArrow = Utils.findRequiredViewAsType(source, R.id.role_icon_arrow, "field 'roleIconArrow'", ImageView.class);
    // Taps on the icon row go to roleIconEditEvent, which rebuilds the icon dialog.
    view = Utils.findRequiredView(source, R.id.role_icon_layout, "field 'roleIconLayout' and method 'roleIconEditEvent'");
    target.roleIconLayout = Utils.castView(view, R.id.role_icon_layout, "field 'roleIconLayout'", ConstraintLayout.class);
    roleIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.roleIconEditEvent();
      }
    });
    target.settingsCircleMembersArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_arrow, "field 'settingsCircleMembersArrow'", ImageView.class);
    target.roleMembersCount = Utils.findRequiredViewAsType(source, R.id.role_members_count, "field 'roleMembersCount'", TextView.class);
    // Taps on the member header go to memberEvent, which does nothing for manager roles.
    view = Utils.findRequiredView(source, R.id.role_member_header_layout, "field 'roleMemberHeaderLayout' and method 'memberEvent'");
    target.roleMemberHeaderLayout = Utils.castView(view, R.id.role_member_header_layout, "field 'roleMemberHeaderLayout'", RelativeLayout.class);
    roleMemberHeaderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.memberEvent();
      }
    });
    target.roleRcv = Utils.findRequiredViewAsType(source, R.id.role_rcv, "field 'roleRcv'", RecyclerView.class);
    // The delete button is wired to deleteEvent; for manager roles it is hidden but still bound.
    view = Utils.findRequiredView(source, R.id.role_delete, "field 'roleDelete' and method 'deleteEvent'");
    target.roleDelete = Utils.castView(view, R.id.role_delete, "field 'roleDelete'", TextView.class);
    roleDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteEvent();
      }
    });
    // Tapping the manager avatar opens the creator's profile through showManagerInfoEvent.
    view = Utils.findRequiredView(source, R.id.manager_head, "field 'managerHead' and method 'showManagerInfoEvent'");
    target.managerHead = Utils.castView(view, R.id.manager_head, "field 'managerHead'", FCHeadImageView.class);
    managerHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showManagerInfoEvent();
      }
    });
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    target.managerRoleLevel = Utils.findRequiredViewAsType(source, R.id.manager_role_level, "field 'managerRoleLevel'", TextView.class);
    // No cast is needed, because this field is declared as a plain View.
    target.managerRoleDivLine = Utils.findRequiredView(source, R.id.manager_role_div_line, "field 'managerRoleDivLine'");
    target.managerLayout = Utils.findRequiredViewAsType(source, R.id.manager_layout, "field 'managerLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalRoleInfoActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity keeps no view references after unbinding.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.roleName = null;
    target.roleNameArrow = null;
    target.roleNameLayout = null;
    target.roleIcon = null;
    target.roleIconArrow = null;
    target.roleIconLayout = null;
    target.settingsCircleMembersArrow = null;
    target.roleMembersCount = null;
    target.roleMemberHeaderLayout = null;
    target.roleRcv = null;
    target.roleDelete = null;
    target.managerHead = null;
    target.managerName = null;
    target.managerRoleLevel = null;
    target.managerRoleDivLine = null;
    target.managerLayout = null;

    // Each anonymous listener holds the target, so detaching them stops the views from keeping the
    // activity alive.
    commonToolbarCancleView.setOnClickListener(null);
    commonToolbarCancleView = null;
    roleNameLayoutView.setOnClickListener(null);
    roleNameLayoutView = null;
    roleIconLayoutView.setOnClickListener(null);
    roleIconLayoutView = null;
    roleMemberHeaderLayoutView.setOnClickListener(null);
    roleMemberHeaderLayoutView = null;
    roleDeleteView.setOnClickListener(null);
    roleDeleteView = null;
    managerHeadView.setOnClickListener(null);
    managerHeadView = null;
  }
}
