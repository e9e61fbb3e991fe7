/*
 * Binds the user_icon view of a FunHeadMemberViewHolder when constructed and clears it on unbind;
 * each instance serves one holder and can be unbound only once.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalBuddyHeadAdapter$FunHeadMemberViewHolder_ViewBinding implements Unbinder {
  private GlobalBuddyHeadAdapter.FunHeadMemberViewHolder target;

  @UiThread
  public GlobalBuddyHeadAdapter$FunHeadMemberViewHolder_ViewBinding(
      GlobalBuddyHeadAdapter.FunHeadMemberViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalBuddyHeadAdapter.FunHeadMemberViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
