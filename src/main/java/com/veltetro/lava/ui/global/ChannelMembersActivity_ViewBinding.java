/*
 * Connects ChannelMembersActivity's view fields to layout views by id and attaches its handlers.
 * Debounced clicks on the cancel and done views call outEvnet and addEvent, and a TextWatcher
 * calls searchEditEvent after each text change. unbind reverses all of it and can succeed only
 * once.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ChannelMembersActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private ChannelMembersActivity target;

  /**
   * The views that carry listeners are kept so that unbind can detach those listeners.
   */
  private View cancleView;

  private View deletedView;

  private View edittextView;

  private TextWatcher searchWatcher;

  @UiThread
  public ChannelMembersActivity_ViewBinding(final ChannelMembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancleView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another click was
    // handled, so a quick double tap does not call outEvnet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted' and method 'addEvent'");
    target.commonToolbarDeleted = Utils.castView(view, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted'", TextView.class);
    deletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addEvent();
      }
    });
    target.globalMemberToolbar = Utils.findRequiredViewAsType(source, R.id.global_member_toolbar, "field 'globalMemberToolbar'", Toolbar.class);
    target.membersSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_selected_buddy_recyclerview, "field 'membersSelectedBuddyRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    edittextView = view;
    // Only afterTextChanged forwards to the activity, which matches the AFTER_TEXT_CHANGED
    // callback declared on searchEditEvent.
    this.searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(searchWatcher);
    target.membersSelectedLayout = Utils.findRequiredViewAsType(source, R.id.members_selected_layout, "field 'membersSelectedLayout'", BuddySelectLinearlayout.class);
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelMembersActivity target = this.target;
    // A second call to unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDeleted = null;
    target.globalMemberToolbar = null;
    target.membersSelectedBuddyRecyclerview = null;
    target.membersEdittext = null;
    target.membersSelectedLayout = null;
    target.membersDivLine = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
    deletedView.setOnClickListener(null);
    deletedView = null;
    ((TextView) edittextView).removeTextChangedListener(searchWatcher);
    searchWatcher = null;
    edittextView = null;
  }
}
