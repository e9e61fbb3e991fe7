/*
 * Attaches a FunRoleSelectionDialog to its layout. The constructor fills the title, close button
 * and outer list fields and routes close taps to closedEvent; unbind nulls those fields and
 * removes the close listener.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FunRoleSelectionDialog_ViewBinding implements Unbinder {
  private FunRoleSelectionDialog target;

  private View rolePageCloseViewGlobal;

  @UiThread
  public FunRoleSelectionDialog_ViewBinding(final FunRoleSelectionDialog target, View source) {
    this.target = target;

    View view;
    target.selectionTitle = Utils.findRequiredViewAsType(source, R.id.selection_title, "field 'selectionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.role_page_close, "field 'rolePageClose' and method 'closedEvent'");
    target.rolePageClose = Utils.castView(view, R.id.role_page_close, "field 'rolePageClose'", ImageView.class);
    rolePageCloseViewGlobal = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on close calls
    // closedEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closedEvent();
      }
    });
    // roleRecycler must be found here, since the dialog sets its layout manager and adapter right
    // after binding.
    target.roleRecycler = Utils.findRequiredViewAsType(source, R.id.role_recycler, "field 'roleRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunRoleSelectionDialog target = this.target;
    // Clearing target before the fields makes a repeated unbind throw rather than act on a
    // detached dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectionTitle = null;
    target.rolePageClose = null;
    target.roleRecycler = null;

    rolePageCloseViewGlobal.setOnClickListener(null);
    rolePageCloseViewGlobal = null;
  }
}
