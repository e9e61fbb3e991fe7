/*
 * Connects MembersCircleActivity to its layout: the constructor looks up each view by id, stores
 * it in the activity's field after a type check, and attaches click listeners that forward to the
 * activity's handlers for cancel, back, delete, more and clearing the search. The five clickable
 * views are kept in fields so unbind can detach their listeners. unbind clears every bound field
 * and may run only once per binding.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MembersCircleActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private MembersCircleActivity target;

  /**
   * This and the next four fields hold the views that got click listeners, so unbind can remove
   * them.
   */
  private View viewToolbarCancel;

  private View viewToolbarBack;

  private View viewEdittextCancel;

  private View viewToolbarDelete;

  private View viewToolbarMore;

  @UiThread
  public MembersCircleActivity_ViewBinding(final MembersCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_cancel, "field 'membersCircleToolbarCancel' and method 'cancleEvent'");
    target.membersCircleToolbarCancel = Utils.castView(view, R.id.members_circle_toolbar_cancel, "field 'membersCircleToolbarCancel'", TextView.class);
    viewToolbarCancel = view;
    // The debouncing listener filters rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_back, "field 'membersCircleToolbarBack' and method 'outEvent'");
    target.membersCircleToolbarBack = Utils.castView(view, R.id.members_circle_toolbar_back, "field 'membersCircleToolbarBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // Views without click handlers are looked up and type-checked in one step.
    target.membersCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.members_circle_toolbar_title, "field 'membersCircleToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_delete, "field 'membersCircleToolbarDelete' and method 'deleteUsersEvent'");
    target.membersCircleToolbarDelete = Utils.castView(view, R.id.members_circle_toolbar_delete, "field 'membersCircleToolbarDelete'", TextView.class);
    viewToolbarDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteUsersEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_more, "field 'membersCircleToolbarMore' and method 'showMenuDialog'");
    target.membersCircleToolbarMore = Utils.castView(view, R.id.members_circle_toolbar_more, "field 'membersCircleToolbarMore'", ImageView.class);
    viewToolbarMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMenuDialog();
      }
    });
    target.membersCircleToolbar = Utils.findRequiredViewAsType(source, R.id.members_circle_toolbar, "field 'membersCircleToolbar'", Toolbar.class);
    // The divider is bound as a plain View, so no type check is needed.
    target.membersCircleToolbarDivLine = Utils.findRequiredView(source, R.id.members_circle_toolbar_div_line, "field 'membersCircleToolbarDivLine'");
    target.membersCircleSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_recyclerview, "field 'membersCircleSelectedBuddyRecyclerview'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_edittext, "field 'mEditText'", XEditText.class);
    target.membersCircleSelectedBuddyLayout = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_layout, "field 'membersCircleSelectedBuddyLayout'", BuddySelectLinearlayout.class);
    target.membersCircleList = Utils.findRequiredViewAsType(source, R.id.members_circle_list, "field 'membersCircleList'", SwipeMenuRecyclerView.class);
    target.membersCircleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_circle_refresh_layout, "field 'membersCircleRefreshLayout'", SmartRefreshLayout.class);
    // The search clear button is bound like the toolbar buttons and forwards to cancelEdit.
    view = Utils.findRequiredView(source, R.id.members_circle_selected_buddy_edittext_cancel, "field 'membersCircleSelectedBuddyEdittextCancel' and method 'cancelEdit'");
    target.membersCircleSelectedBuddyEdittextCancel = Utils.castView(view, R.id.members_circle_selected_buddy_edittext_cancel, "field 'membersCircleSelectedBuddyEdittextCancel'", TextView.class);
    viewEdittextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelEdit();
      }
    });
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersCircleActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references held by the activity.
    target.membersCircleToolbarCancel = null;
    target.membersCircleToolbarBack = null;
    target.membersCircleToolbarTitle = null;
    target.membersCircleToolbarDelete = null;
    target.membersCircleToolbarMore = null;
    target.membersCircleToolbar = null;
    target.membersCircleToolbarDivLine = null;
    target.membersCircleSelectedBuddyRecyclerview = null;
    target.mEditText = null;
    target.membersCircleSelectedBuddyLayout = null;
    target.membersCircleList = null;
    target.membersCircleRefreshLayout = null;
    target.membersCircleSelectedBuddyEdittextCancel = null;
    target.searchLay = null;

    // Detaching the listeners releases the anonymous listeners, each of which captures the
    // activity.
    viewToolbarCancel.setOnClickListener(null);
    viewToolbarCancel = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewEdittextCancel.setOnClickListener(null);
    viewEdittextCancel = null;
    viewToolbarDelete.setOnClickListener(null);
    viewToolbarDelete = null;
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;
  }
}
