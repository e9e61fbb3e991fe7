/*
 * Binds and unbinds the single text view of an area list row. The constructor finds the view with
 * id text in the row and stores it in the holder's textView field, taking the id from the base
 * module's R class. unbind nulls the field and throws if it is called a second time.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.R;

public class AreaAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private AreaAdapter.CountryCodeViewHolder target;

  @UiThread
  public AreaAdapter$CountryCodeViewHolder_ViewBinding(AreaAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
