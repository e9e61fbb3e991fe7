/*
 * Binds and unbinds the two views of a ChengHaoAdapter row. The label button comes from id text in
 * the base module's R class, and the root frame from item_root in the app's R class. unbind nulls
 * both fields and throws if it has already run.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;

public class ChengHaoAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private ChengHaoAdapter.CountryCodeViewHolder target;

  @UiThread
  public ChengHaoAdapter$CountryCodeViewHolder_ViewBinding(ChengHaoAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", FrecsoIconTextBtn.class);
    // This id comes from a different R class than the one above, matching the holder's @BindView.
    target.itemRoot = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.item_root, "field 'itemRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChengHaoAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.itemRoot = null;
  }
}
