/*
 * Binds a RedEnvAmountAdapter row holder to its single amount TextView. The constructor looks it
 * up as a required view, and unbind sets it to null; a second unbind call throws.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class RedEnvAmountAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private RedEnvAmountAdapter.CountryCodeViewHolder target;

  @UiThread
  public RedEnvAmountAdapter$CountryCodeViewHolder_ViewBinding(
      RedEnvAmountAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedEnvAmountAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
  }
}
