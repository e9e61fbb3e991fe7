/*
 * Wires GlobalRoleMemberAcitivity's view fields and handlers to its layout when constructed and
 * reverses each step in unbind. The constructor assigns every view field, sets debounced click
 * listeners on four toolbar views and a text watcher on the search field, and keeps each of those
 * views in view1 to view5 so unbind can take off exactly those listeners. unbind clears target
 * first, then nulls the activity's fields and removes the listeners.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.veltetro.lava.R;

/**
 * Binds GlobalRoleMemberAcitivity's views and click handlers (ButterKnife.bind finds this class by
 * name), and undoes it in unbind(). Each lookup throws if the id is missing or the view has
 * another type.
 */
public class GlobalRoleMemberAcitivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private GlobalRoleMemberAcitivity target;

  /**
   * view1 to view4 hold the four toolbar views that got click listeners and view5 the search
   * field, each kept only so unbind can remove its listener.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher view5TextWatcher;

  @UiThread
  public GlobalRoleMemberAcitivity_ViewBinding(GlobalRoleMemberAcitivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobalRoleMemberAcitivity_ViewBinding(final GlobalRoleMemberAcitivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener.
    View view;
    // Views that only fill a field are found and cast in one step; those that also get a handler
    // are found first, cast, then given their listener.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", android.widget.TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", android.support.v7.widget.Toolbar.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView.class);
    target.membersSelectedLayout = Utils.findRequiredViewAsType(source, R.id.members_selected_layout, "field 'membersSelectedLayout'", com.veltetro.lava.ui.view.BuddySelectLinearlayout.class);
    target.membersSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_selected_buddy_recyclerview, "field 'membersSelectedBuddyRecyclerview'", android.support.v7.widget.RecyclerView.class);
    target.membersDivLine = Utils.findRequiredViewAsType(source, R.id.members_div_line, "field 'membersDivLine'", android.view.View.class);
    // The description names both the field and the method, so the error for a missing view points
    // to both.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", android.widget.ImageView.class);
    view1 = view;
    // Debounced, so a quick second tap does not run outEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted' and method 'saveEvent'");
    target.commonToolbarDeleted = Utils.castView(view, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted'", android.widget.TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", android.widget.TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'menuEvent'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", android.widget.ImageView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", com.xw.repo.XEditText.class);
    view5 = view;
    // Only afterTextChanged acts: searchEditEvent runs after every change to the text, typed or
    // set in code, and the other two callbacks do nothing.
    view5TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view5TextWatcher);
  }

  /**
   * Callable once; a second call throws. Overrides must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are nulled
    // through it.
    GlobalRoleMemberAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so if a later step throws, another unbind reports the
    // bindings as already cleared instead of running again.
    this.target = null;

    // After this the activity's view fields are null, so any use of them in the activity
    // afterwards throws NullPointerException.
    target.commonToolbarBack = null;
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDeleted = null;
    target.commonToolbar = null;
    target.commonToolbarMenu = null;
    target.membersEdittext = null;
    target.membersRefreshLayout = null;
    target.membersRecyclerview = null;
    target.membersSelectedLayout = null;
    target.membersSelectedBuddyRecyclerview = null;
    target.membersDivLine = null;
    // Only the views kept in view1 to view5 had listeners; the other fields above are just nulled.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    ((TextView) view5).removeTextChangedListener(view5TextWatcher);
    view5TextWatcher = null;
    view5 = null;
  }
}
