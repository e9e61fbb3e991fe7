/*
 * Fetches the avatar, name, signature and follow-button views for a UserListAdapter holder and
 * stores them on its fields; unbind nulls all four. The binding is made once per holder and may be
 * undone only once.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class UserListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private UserListAdapter.CountryCodeViewHolder target;

  @UiThread
  public UserListAdapter$CountryCodeViewHolder_ViewBinding(UserListAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // A missing user_head view, or one that is not an FCHeadImageView, throws here.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    // name comes from com.veltetro.push.R, matching the @BindView in the holder. A missing or
    // wrongly typed view throws.
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", TextView.class);
    // signature_text and follow_btn must both be TextViews in the row view, which the adapter
    // inflates from list_item_user.
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListAdapter.CountryCodeViewHolder target = this.target;
    // target is cleared before the fields, so a second call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.name = null;
    target.signatureText = null;
    target.followBtn = null;
  }
}
