/*
 * Binds and unbinds the three views of a gallery index row: a cover image, a name label and a
 * selection marker. The name's id comes from the com.veltetro.push R class, and the other two ids
 * from the app's R class. unbind nulls all three fields and throws if the bindings were already
 * cleared.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class GallaryIndexAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private GallaryIndexAdapter.CountryCodeViewHolder target;

  @UiThread
  public GallaryIndexAdapter$CountryCodeViewHolder_ViewBinding(
      GallaryIndexAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCImageView.class);
    // This id belongs to the push module's R class, matching the holder's @BindView.
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", TextView.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GallaryIndexAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.name = null;
    target.selectedImg = null;
  }
}
