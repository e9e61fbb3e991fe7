/*
 * Connects PartyCircleActivity's fields and click handlers to its layout. The constructor finds
 * each required view by id, casts it and stores it in the activity. It also attaches debouncing
 * click listeners that call startPartyAllActivity, outEvent and createPartyActivity, and keeps
 * those three views. unbind clears the activity's fields and detaches the listeners, and a second
 * call throws.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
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
import com.veltetro.lava.base.FunViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PartyCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private PartyCircleActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View partyOnlineAllView;
  private View commonToolbarLeftView;
  private View createBtnView;

  @UiThread
  public PartyCircleActivity_ViewBinding(PartyCircleActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.partyCircleToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'partyCircleToolbar'", Toolbar.class);
    target.partyOnlineImg = Utils.findRequiredViewAsType(source, R.id.party_online_img, "field 'partyOnlineImg'", ImageView.class);
    target.partyOnlineCount = Utils.findRequiredViewAsType(source, R.id.party_online_count, "field 'partyOnlineCount'", TextView.class);
    // The description string names the field and method that the lookup serves, for its error
    // message.
    view = Utils.findRequiredView(source, R.id.party_online_all, "field 'partyOnlineAll' and method 'startPartyAllActivity'");
    target.partyOnlineAll = Utils.castView(view, R.id.party_online_all, "field 'partyOnlineAll'", TextView.class);
    partyOnlineAllView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too quickly, so one tap cannot
    // start the members screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPartyAllActivity();
      }
    });
    target.partyOnlineRecyclerview = Utils.findRequiredViewAsType(source, R.id.party_online_recyclerview, "field 'partyOnlineRecyclerview'", RecyclerView.class);
    target.partyCircleHeadlayout = Utils.findRequiredViewAsType(source, R.id.party_circle_headlayout, "field 'partyCircleHeadlayout'", RelativeLayout.class);
    // Stored as a plain View, so no cast is needed.
    target.partyCircleHeadlayoutDivLayout = Utils.findRequiredView(source, R.id.party_circle_headlayout_div_layout, "field 'partyCircleHeadlayoutDivLayout'");
    target.partyIndicator = Utils.findRequiredViewAsType(source, R.id.party_indicator, "field 'partyIndicator'", MagicIndicator.class);
    target.partyViewpager = Utils.findRequiredViewAsType(source, R.id.party_viewpager, "field 'partyViewpager'", FunViewPager.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    commonToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.party_circle_create_btn, "field 'partyCircleCreateBtn' and method 'createPartyActivity'");
    target.partyCircleCreateBtn = Utils.castView(view, R.id.party_circle_create_btn, "field 'partyCircleCreateBtn'", FloatingActionButton.class);
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPartyActivity();
      }
    });
    target.partyOnlineRefreshLayout = Utils.findRequiredViewAsType(source, R.id.party_online_refreshLayout, "field 'partyOnlineRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyCircleActivity target = this.target;
    // Calling unbind a second time fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyCircleToolbar = null;
    target.partyOnlineImg = null;
    target.partyOnlineCount = null;
    target.partyOnlineAll = null;
    target.partyOnlineRecyclerview = null;
    target.partyCircleHeadlayout = null;
    target.partyCircleHeadlayoutDivLayout = null;
    target.partyIndicator = null;
    target.partyViewpager = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDivLine = null;
    target.partyCircleCreateBtn = null;
    target.partyOnlineRefreshLayout = null;

    // Removing the listeners drops their references back to the activity through the anonymous
    // classes.
    partyOnlineAllView.setOnClickListener(null);
    partyOnlineAllView = null;
    commonToolbarLeftView.setOnClickListener(null);
    commonToolbarLeftView = null;
    createBtnView.setOnClickListener(null);
    createBtnView = null;
  }
}
