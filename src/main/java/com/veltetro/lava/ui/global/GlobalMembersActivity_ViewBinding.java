/*
 * Connects a GlobalMembersActivity to its inflated layout using Butter Knife. The constructor
 * finds each required view under source and stores it in the activity's fields. It attaches
 * debounced click listeners that call cancleEvnet, filtrateEvnet, outEvent, showDeleteDialog and
 * menuEvent, and a text watcher that calls searchEditEvent. Every view that gets a listener is
 * also kept in this object, so unbind can detach the listener after it has nulled the activity's
 * fields. unbind is meant to run once, and a second call throws IllegalStateException.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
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
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalMembersActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that is how a repeated
   * unbind is detected.
   */
  private GlobalMembersActivity target;

  /**
   * Each view* field holds a view that received a listener, so unbind can still reach it after the
   * matching activity field is cleared. The right-layout view is held only here, because the
   * activity has no field for it.
   */
  private View viewCommonToolbarCancle;

  private View viewMembersEdittext;

  /**
   * Kept so that unbind passes this exact instance to removeTextChangedListener, which removes
   * only the instance it is given.
   */
  private TextWatcher membersEdittextTextWatcher;

  private View viewFiltrateLayout;

  private View viewCommonToolbarBack;

  private View viewCommonToolbarDeleted;

  private View viewCommonToolbarRightLayout;

  @UiThread
  public GlobalMembersActivity_ViewBinding(final GlobalMembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field and method if the
    // id is missing from source. castView throws if the view is not a TextView. Either way, a
    // layout mismatch fails here at bind time rather than later inside the activity.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    viewCommonToolbarCancle = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables clicking,
    // so a fast double tap runs cancleEvnet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    target.membersSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_selected_buddy_recyclerview, "field 'membersSelectedBuddyRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    viewMembersEdittext = view;
    // Only afterTextChanged does any work. It runs searchEditEvent once after every change,
    // whether the text was typed or set in code. It passes no arguments, so the activity has to
    // read the text from membersEdittext itself.
    membersEdittextTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(membersEdittextTextWatcher);
    target.membersSelectedLayout = Utils.findRequiredViewAsType(source, R.id.members_selected_layout, "field 'membersSelectedLayout'", BuddySelectLinearlayout.class);
    // membersDivLine is bound as a plain View with no cast, so whatever view type the layout uses
    // is accepted.
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.memberAll = Utils.findRequiredViewAsType(source, R.id.member_all, "field 'memberAll'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filtrate_layout, "field 'filtrateLayout' and method 'filtrateEvnet'");
    target.filtrateLayout = Utils.castView(view, R.id.filtrate_layout, "field 'filtrateLayout'", LinearLayout.class);
    viewFiltrateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filtrateEvnet();
      }
    });
    target.memberHeadLayout = Utils.findRequiredViewAsType(source, R.id.member_head_layout, "field 'memberHeadLayout'", ConstraintLayout.class);
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    viewCommonToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted' and method 'showDeleteDialog'");
    target.commonToolbarDeleted = Utils.castView(view, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted'", TextView.class);
    viewCommonToolbarDeleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDeleteDialog();
      }
    });
    // common_toolbar_right_layout gets a click handler but no activity field, so its only
    // reference is viewCommonToolbarRightLayout.
    view = Utils.findRequiredView(source, R.id.common_toolbar_right_layout, "method 'menuEvent'");
    viewCommonToolbarRightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a second unbind hits the null
    // check and throws, instead of repeating the cleanup on views that are already null.
    GlobalMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound view fields are null, so any activity code that touches them
    // after unbind sees null.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.membersSelectedBuddyRecyclerview = null;
    target.membersEdittext = null;
    target.membersSelectedLayout = null;
    target.membersDivLine = null;
    target.memberAll = null;
    target.memberCount = null;
    target.filtrateLayout = null;
    target.memberHeadLayout = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;
    target.commonToolbarBack = null;
    target.commonToolbarDeleted = null;

    // Listeners are detached through the held views, and the text watcher is removed by its exact
    // instance. After this the views no longer call back into the activity.
    viewCommonToolbarCancle.setOnClickListener(null);
    viewCommonToolbarCancle = null;
    ((TextView) viewMembersEdittext).removeTextChangedListener(membersEdittextTextWatcher);
    membersEdittextTextWatcher = null;
    viewMembersEdittext = null;
    viewFiltrateLayout.setOnClickListener(null);
    viewFiltrateLayout = null;
    viewCommonToolbarBack.setOnClickListener(null);
    viewCommonToolbarBack = null;
    viewCommonToolbarDeleted.setOnClickListener(null);
    viewCommonToolbarDeleted = null;
    viewCommonToolbarRightLayout.setOnClickListener(null);
    viewCommonToolbarRightLayout = null;
  }
}
