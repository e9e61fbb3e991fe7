/*
 * Fills the view holder's head image and name fields from the item view by id when it is
 * constructed; unbind nulls them again, and a second unbind throws because target is already null.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class ChannelManagerAdapter$FunRoleMembersViewHolder_ViewBinding implements Unbinder {
  private ChannelManagerAdapter.FunRoleMembersViewHolder target;

  @UiThread
  public ChannelManagerAdapter$FunRoleMembersViewHolder_ViewBinding(
      ChannelManagerAdapter.FunRoleMembersViewHolder target, View source) {
    this.target = target;

    // Throws if view_head is missing or is not an FCHeadImageView, so a mismatched item layout
    // fails when the holder is created rather than later on bind.
    target.viewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'viewHead'", FCHeadImageView.class);
    target.viewName = Utils.findRequiredViewAsType(source, R.id.view_name, "field 'viewName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelManagerAdapter.FunRoleMembersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewHead = null;
    target.viewName = null;
  }
}
