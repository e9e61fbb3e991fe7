/*
 * Binds a PoiSelectAdapter row holder to its name, address and selection check views. The
 * constructor stores them in the holder's fields, and unbind sets those fields back to null.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.push.R;

/**
 * Imports com.veltetro.push.R, so name uses that R while address and selectedImg name
 * com.veltetro.lava.R explicitly. Ids must match the holder's annotations.
 */
public class PoiSelectAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private PoiSelectAdapter.CountryCodeViewHolder target;

  @UiThread
  public PoiSelectAdapter$CountryCodeViewHolder_ViewBinding(
      PoiSelectAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the inflated row lacks that id or
    // the view is not the requested type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.address, "field 'address'", TextView.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.selected_img, "field 'selectedImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSelectAdapter.CountryCodeViewHolder target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.selectedImg = null;
  }
}
