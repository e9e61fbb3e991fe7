/*
 * Looks up the five views of a SpaceMemberListAdapter holder in its item view, assigns them to the
 * holder's fields, and nulls them all on unbind. Each lookup throws if its id is absent or the
 * view has another type, so the row layout must hold all five.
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

public class SpaceMemberListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SpaceMemberListAdapter.CountryCodeViewHolder target;

  @UiThread
  public SpaceMemberListAdapter$CountryCodeViewHolder_ViewBinding(
      SpaceMemberListAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // user_head must be an FCHeadImageView, and the other four views must be TextViews.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", TextView.class);
    target.roleText = Utils.findRequiredViewAsType(source, R.id.role_text, "field 'roleText'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceMemberListAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind finds target already null and throws; the local copy keeps the holder
    // reachable while its fields are nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.level = null;
    target.name = null;
    target.roleText = null;
    target.followBtn = null;
  }
}
