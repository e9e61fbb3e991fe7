/*
 * Links a channel category header holder to its icon, badge text, title and add button: the
 * constructor resolves each required view from the row and assigns it, and unbind nulls all four
 * fields after clearing the target, so a second unbind throws IllegalStateException.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class LeftMenuAdapter$LeftMenuCategoryViewHolder_ViewBinding implements Unbinder {
  private LeftMenuAdapter.LeftMenuCategoryViewHolder target;

  @UiThread
  public LeftMenuAdapter$LeftMenuCategoryViewHolder_ViewBinding(
      LeftMenuAdapter.LeftMenuCategoryViewHolder target, View source) {
    this.target = target;

    // Every lookup here is required, so the category layout must contain all four ids.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", ImageView.class);
    target.itemTips = Utils.findRequiredViewAsType(source, R.id.item_tips, "field 'itemTips'", TextView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.headAdd = Utils.findRequiredViewAsType(source, R.id.head_add, "field 'headAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuAdapter.LeftMenuCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemTips = null;
    target.headName = null;
    target.headAdd = null;
  }
}
