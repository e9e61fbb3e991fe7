/*
 * Connects a SuggestSubjectAdapter.CountryCodeViewHolder to its row layout. The constructor finds
 * each required view by id in the source view and stores it in the matching holder field, using
 * the quoted field name in the error when a view is missing or has the wrong type. unbind nulls
 * those fields and the target, so it can succeed only once.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class SuggestSubjectAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SuggestSubjectAdapter.CountryCodeViewHolder target;

  @UiThread
  public SuggestSubjectAdapter$CountryCodeViewHolder_ViewBinding(
      SuggestSubjectAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.allSubject = Utils.findRequiredView(source, R.id.all_subject, "field 'allSubject'");
    target.allMask = Utils.findRequiredView(source, R.id.all_mask, "field 'allMask'");
    // The name view's id comes from com.veltetro.push.R rather than the app's own R, matching the
    // holder's @BindView.
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", TextView.class);
    target.hongbaoIcon = Utils.findRequiredViewAsType(source, R.id.hongbao_icon, "field 'hongbaoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestSubjectAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind fails here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCover = null;
    target.allSubject = null;
    target.allMask = null;
    target.name = null;
    target.hongbaoIcon = null;
  }
}
