/*
 * Finds the six image views of a StarGallaryAdapter row holder and assigns them to img1 through
 * img6, then nulls them on unbind. Both row layouts that the adapter inflates must contain all six
 * ids as FCImageView, or construction throws.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class StarGallaryAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private StarGallaryAdapter.CountryCodeViewHolder target;

  @UiThread
  public StarGallaryAdapter$CountryCodeViewHolder_ViewBinding(
      StarGallaryAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // The order here matches the slot order the holder fills: img1 takes the first image of a row
    // and img6 the sixth.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", FCImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", FCImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", FCImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", FCImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", FCImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarGallaryAdapter.CountryCodeViewHolder target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
  }
}
