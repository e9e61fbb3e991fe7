/*
 * Binds the cover image, selection mark, top background view and title of one create-circle topic
 * row into the holder's fields, and nulls them on unbind. The selection mark and top view are
 * fetched as plain Views with no cast; the other two throw if their class differs. Any missing id
 * throws. The target is nulled first, so a repeat unbind finds it null and throws.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class CircleCreateFristAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private CircleCreateFristAdapter.FunClassifyViewHolder target;

  @UiThread
  public CircleCreateFristAdapter$FunClassifyViewHolder_ViewBinding(CircleCreateFristAdapter.FunClassifyViewHolder target,
      View source) {
    this.target = target;

    target.createCircleItemHead = Utils.findRequiredViewAsType(source, R.id.create_circle_item_head, "field 'createCircleItemHead'", FCImageView.class);
    target.createCircleItemSelected = Utils.findRequiredView(source, R.id.create_circle_item_selected, "field 'createCircleItemSelected'");
    target.createCircleItemTopView = Utils.findRequiredView(source, R.id.create_circle_item_topview, "field 'createCircleItemTopView'");
    target.createCircleItemTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_item_title, "field 'createCircleItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCreateFristAdapter.FunClassifyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleItemHead = null;
    target.createCircleItemSelected = null;
    target.createCircleItemTopView = null;
    target.createCircleItemTitle = null;
  }
}
