/*
 * Connects the views of one member row to the fields of a FunGlobalMembersViewHolder and later
 * releases them. The constructor looks up four required views by id and casts each to its field
 * type. unbind nulls those fields and the target, so it can succeed only once per binding.
 */
package com.veltetro.lava.ui.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class ChannelMembersAdapter$FunGlobalMembersViewHolder_ViewBinding implements Unbinder {
  private ChannelMembersAdapter.FunGlobalMembersViewHolder target;

  @UiThread
  public ChannelMembersAdapter$FunGlobalMembersViewHolder_ViewBinding(ChannelMembersAdapter.FunGlobalMembersViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // string names the field in that error.
    target.memberHead = Utils.findRequiredViewAsType(source, R.id.member_head, "field 'memberHead'", FCHeadImageView.class);
    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", TextView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.remainAtAllcount = Utils.findRequiredViewAsType(source, R.id.remain_at_all_count, "field 'remainAtAllcount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelMembersAdapter.FunGlobalMembersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberHead = null;
    target.memberLv = null;
    target.memberName = null;
    target.remainAtAllcount = null;
  }
}
