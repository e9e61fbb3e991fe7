/*
 * Connects a FeedTextBgAdapter.CountryCodeViewHolder to its item view. The constructor stores the
 * view with id selected_bg as a plain View and the one with id thumb as an FCImageView, and unbind
 * clears both.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedTextBgAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedTextBgAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedTextBgAdapter$CountryCodeViewHolder_ViewBinding(FeedTextBgAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView does no type cast, because this field is declared as a plain View.
    target.selectedBg = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg'");
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTextBgAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBg = null;
    target.thumb = null;
  }
}
