/*
 * Connects a FunGlobalMemberCenterDialog to its layout. It stores the close button and list view
 * in the dialog and routes close clicks to closedEvent; unbind then nulls those fields and
 * detaches the click listener.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FunGlobalMemberCenterDialog_ViewBinding implements Unbinder {
  private FunGlobalMemberCenterDialog target;

  private View closedViewGlobal;

  @UiThread
  public FunGlobalMemberCenterDialog_ViewBinding(final FunGlobalMemberCenterDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closed_view, "field 'closedView' and method 'closedEvent'");
    target.closedView = Utils.castView(view, R.id.closed_view, "field 'closedView'", ImageView.class);
    closedViewGlobal = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not fire onClosed
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closedEvent();
      }
    });
    target.rvcLayout = Utils.findRequiredViewAsType(source, R.id.rvc_layout, "field 'rvcLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunGlobalMemberCenterDialog target = this.target;
    // Throws on a second unbind because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closedView = null;
    target.rvcLayout = null;

    // The close view is kept here so its listener can still be removed after the dialog field is
    // nulled.
    closedViewGlobal.setOnClickListener(null);
    closedViewGlobal = null;
  }
}
