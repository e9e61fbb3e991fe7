/*
 * Links a channel menu row holder to its selection marker, badge text, title and lock icon: the
 * constructor looks up each required view and assigns it, and unbind releases them, throwing if
 * the bindings were already cleared.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class LeftMenuAdapter$LeftMenuViewHolder_ViewBinding implements Unbinder {
  private LeftMenuAdapter.LeftMenuViewHolder target;

  @UiThread
  public LeftMenuAdapter$LeftMenuViewHolder_ViewBinding(LeftMenuAdapter.LeftMenuViewHolder target,
      View source) {
    this.target = target;

    // The selection marker is fetched as a plain View, since the holder only toggles its
    // visibility.
    target.itemSeleted = Utils.findRequiredView(source, R.id.item_seleted_view, "field 'itemSeleted'");
    target.itemTips = Utils.findRequiredViewAsType(source, R.id.item_tips, "field 'itemTips'", TextView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.headLock = Utils.findRequiredViewAsType(source, R.id.head_lock, "field 'headLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuAdapter.LeftMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSeleted = null;
    target.itemTips = null;
    target.headName = null;
    target.headLock = null;
  }
}
