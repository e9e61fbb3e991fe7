/*
 * Fills a PartySubjectHolder's hotPoint field from the hot_point view of the row and clears it
 * again on unbind.
 */
package com.veltetro.lava.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;

public class HotKeysAdapter$PartySubjectHolder_ViewBinding implements Unbinder {
  private HotKeysAdapter.PartySubjectHolder target;

  @UiThread
  public HotKeysAdapter$PartySubjectHolder_ViewBinding(HotKeysAdapter.PartySubjectHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming field 'hotPoint' if the row has no such
    // view or that view is not a FrecsoIconTextBtn.
    target.hotPoint = Utils.findRequiredViewAsType(source, R.id.hot_point, "field 'hotPoint'", FrecsoIconTextBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotKeysAdapter.PartySubjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotPoint = null;
  }
}
