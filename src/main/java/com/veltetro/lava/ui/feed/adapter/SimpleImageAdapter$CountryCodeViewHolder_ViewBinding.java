/*
 * Looks up the single image view of a simple-image row by id, stores it in the holder, and nulls
 * it on unbind. findRequiredViewAsType throws when R.id.img is absent or is not an
 * FCHeadImageView, and a second unbind throws because target is already null.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SimpleImageAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SimpleImageAdapter.CountryCodeViewHolder target;

  @UiThread
  public SimpleImageAdapter$CountryCodeViewHolder_ViewBinding(SimpleImageAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleImageAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
