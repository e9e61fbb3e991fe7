/*
 * Binds the sub-comment count row: a text view and a loading progress bar are looked up by id in
 * the row's root view, stored in the holder, and nulled on unbind. The constructor is meant for
 * the UI thread.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.R;

public class SubCommentAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SubCommentAdapter.CountryCodeViewHolder target;

  @UiThread
  public SubCommentAdapter$CountryCodeViewHolder_ViewBinding(SubCommentAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // R here is com.veltetro.base.R, while the progress bar id comes from com.veltetro.lava.R. Both
    // ids must be in the inflated layout or this throws.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any second unbind fails at the null check above
    // instead of clearing twice.
    this.target = null;

    target.textView = null;
    target.progressBar = null;
  }
}
