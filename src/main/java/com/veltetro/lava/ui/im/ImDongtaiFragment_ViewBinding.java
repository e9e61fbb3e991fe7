/*
 * Binds the views of a fragment's layout into its fields when constructed, and routes clicks on
 * the admin row to the fragment's openAdminMessagePage. unbind sets those fields to null and
 * removes the click listener. The binding keeps its own reference to the clicked view so that
 * unbind can still reach it after the fragment's field is cleared. unbind may be called only once.
 */
package com.veltetro.lava.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImDongtaiFragment_ViewBinding implements Unbinder {
  private ImDongtaiFragment target;

  /**
   * Kept separately from target.adminLay because unbind sets that field to null before it removes
   * the listener.
   */
  private View adminLayView;

  @UiThread
  public ImDongtaiFragment_ViewBinding(final ImDongtaiFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.adminMessageBox = Utils.findRequiredViewAsType(source, R.id.admin_message_box, "field 'adminMessageBox'", ImageView.class);
    target.adminViewArrow = Utils.findRequiredViewAsType(source, R.id.admin_view_arrow, "field 'adminViewArrow'", ImageView.class);
    // Looked up once as a plain View and then cast, so the same instance serves both as the field
    // and as the owner of the click listener.
    view = Utils.findRequiredView(source, R.id.admin_lay, "field 'adminLay' and method 'openAdminMessagePage'");
    target.adminLay = Utils.castView(view, R.id.admin_lay, "field 'adminLay'", ConstraintLayout.class);
    adminLayView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its debounce resets, so a
    // quick double tap calls openAdminMessagePage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAdminMessagePage();
      }
    });
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.adminMessageUnreadCount = Utils.findRequiredViewAsType(source, R.id.admin_message_unread_count, "field 'adminMessageUnreadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImDongtaiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.smartRefreshLayout = null;
    target.adminMessageBox = null;
    target.adminViewArrow = null;
    target.adminLay = null;
    target.emptyContainer = null;
    target.fragmentContainer = null;
    target.adminMessageUnreadCount = null;

    // Removing the listener drops its captured reference to target, so the view no longer keeps
    // the fragment reachable.
    adminLayView.setOnClickListener(null);
    adminLayView = null;
  }
}
