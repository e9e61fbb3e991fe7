/*
 * Binds the detail-content fragment's single RecyclerView field to its layout, and unbind() clears
 * it again, throwing if called a second time.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class CircleDetailContentFragment_ViewBinding implements Unbinder {
  private CircleDetailContentFragment target;

  @UiThread
  public CircleDetailContentFragment_ViewBinding(CircleDetailContentFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.detail_content_notice_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken into a local and nulled first; that null is what makes a repeated
    // unbind() throw "Bindings already cleared."
    CircleDetailContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
