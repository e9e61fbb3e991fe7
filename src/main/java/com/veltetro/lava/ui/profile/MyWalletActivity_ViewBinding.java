/*
 * Finds the wallet screen's views in its layout, assigns them to the activity's fields, and wires
 * the withdraw view to onViewClicked. Each lookup is required and type-checked, so a missing id or
 * a wrong view type fails during construction. Only the clickable view is kept here, so that
 * unbind can remove its listener after clearing the activity's fields. Unbind may run just once
 * per binding.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View redrawMoneyView;

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound as a plain View because no more specific type is required.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.redraw_money, "field 'redrawMoney' and method 'onViewClicked'");
    target.redrawMoney = Utils.castView(view, R.id.redraw_money, "field 'redrawMoney'", TextView.class);
    redrawMoneyView = view;
    // Debounced, so a fast double tap does not open the withdrawal screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.walletRecordList = Utils.findRequiredViewAsType(source, R.id.wallet_record_list, "field 'walletRecordList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind throws here instead of reaching the nulled listener reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.moneyCount = null;
    target.redrawMoney = null;
    target.walletRecordList = null;
    target.refreshLayout = null;

    // Detaching the listener removes the view's reference to the activity through the anonymous
    // listener.
    redrawMoneyView.setOnClickListener(null);
    redrawMoneyView = null;
  }
}
