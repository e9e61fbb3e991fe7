/*
 * Finds the avatar image view and the name text view of a simple-user row by id and stores them in
 * the holder; unbind nulls both again. Each lookup throws if its id is missing or the view has
 * another class. unbind throws on a second call because target is cleared before the fields.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SimpleUserAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SimpleUserAdapter.CountryCodeViewHolder target;

  @UiThread
  public SimpleUserAdapter$CountryCodeViewHolder_ViewBinding(SimpleUserAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleUserAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
  }
}
