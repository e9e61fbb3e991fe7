/*
 * Binds the cover image view of a SpaceCoverAdapter holder from its item view and nulls it again
 * on unbind. The constructor fills the field at once, and unbind may run only once.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class SpaceCoverAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SpaceCoverAdapter.CountryCodeViewHolder target;

  @UiThread
  public SpaceCoverAdapter$CountryCodeViewHolder_ViewBinding(
      SpaceCoverAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceCoverAdapter.CountryCodeViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind fails here instead of
    // nulling the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
  }
}
