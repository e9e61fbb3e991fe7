/*
 * Connects a FeedImgAdapter.CountryCodeViewHolder to its item view. The constructor finds the view
 * with id img, checks that it is an FCImageView and stores it in userHead, and unbind releases it.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedImgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedImgAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedImgAdapter$CountryCodeViewHolder_ViewBinding(FeedImgAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.img, "field 'userHead'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedImgAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
  }
}
