/*
 * Binds the avatar image view of one buddy-head row into its holder's userIcon field, and nulls
 * that field on unbind. The lookup throws if the row layout lacks the id or the view is not an
 * FCHeadImageView. The target is nulled first, so a second unbind call throws
 * IllegalStateException.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleBuddyHeadAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private CircleBuddyHeadAdapter.CountryCodeViewHolder target;

  @UiThread
  public CircleBuddyHeadAdapter$CountryCodeViewHolder_ViewBinding(CircleBuddyHeadAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleBuddyHeadAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
