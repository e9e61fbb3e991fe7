/*
 * Binds a FeedTextBgThumbAdapter row holder to its views: the constructor looks up the selection
 * background and the FCImageView thumbnail in the inflated row and stores them in the holder's
 * fields, and unbind clears both fields.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedTextBgThumbAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedTextBgThumbAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedTextBgThumbAdapter$CountryCodeViewHolder_ViewBinding(
      FeedTextBgThumbAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.selectedBg = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg'");
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTextBgThumbAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBg = null;
    target.thumb = null;
  }
}
