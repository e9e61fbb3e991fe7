/*
 * Fills the three view fields of LeftMenuFootAdapter.LeftMenuFootViewHolder from a row view by id,
 * and nulls them again on unbind, which may run once per binding object.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class LeftMenuFootAdapter$LeftMenuFootViewHolder_ViewBinding implements Unbinder {
  private LeftMenuFootAdapter.LeftMenuFootViewHolder target;

  @UiThread
  public LeftMenuFootAdapter$LeftMenuFootViewHolder_ViewBinding(
      LeftMenuFootAdapter.LeftMenuFootViewHolder target, View source) {
    this.target = target;

    // A view missing from source makes the lookup fail with an exception quoting the field
    // description, so the row layout must contain all three ids.
    target.itemUserHead = Utils.findRequiredViewAsType(source, R.id.item_user_head, "field 'itemUserHead'", FCHeadImageView.class);
    target.itemUserTips = Utils.findRequiredViewAsType(source, R.id.item_user_tips, "field 'itemUserTips'", TextView.class);
    target.seletedView = Utils.findRequiredViewAsType(source, R.id.item_seleted_view, "field 'seletedView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuFootAdapter.LeftMenuFootViewHolder target = this.target;
    // The first unbind set target to null, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemUserHead = null;
    target.itemUserTips = null;
    target.seletedView = null;
  }
}
