/*
 * Binds the single TextView of a TaInfoAdapter header row, found under header_name, to userHead,
 * and nulls it on unbind. A second call to unbind throws IllegalStateException.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class TaInfoAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private TaInfoAdapter.HeaderViewHolder target;

  @UiThread
  public TaInfoAdapter$HeaderViewHolder_ViewBinding(TaInfoAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The adapter writes each block's header text into this view.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'userHead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target marks the binding as cleared for the check above.
    this.target = null;

    target.userHead = null;
  }
}
