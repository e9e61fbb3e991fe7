/*
 * Binds the seven views of one rank row in the subject name list into a CountryCodeViewHolder and
 * clears them again on unbind. No click handlers are attached here, so row clicks come only from
 * the holder's own setup.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SubjectNameListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SubjectNameListAdapter.CountryCodeViewHolder target;

  /**
   * Every id must exist in the row layout with the given class, or the lookup throws
   * IllegalStateException naming the field. h1 is a Guideline and is bound like any other view.
   */
  @UiThread
  public SubjectNameListAdapter$CountryCodeViewHolder_ViewBinding(
      SubjectNameListAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.headLay = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'headLay'", FrameLayout.class);
    target.h1 = Utils.findRequiredViewAsType(source, R.id.h1, "field 'h1'", Guideline.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectNameListAdapter.CountryCodeViewHolder target = this.target;
    // target is set to null on the first unbind, so a second call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rank = null;
    target.userHead = null;
    target.headLay = null;
    target.h1 = null;
    target.userName = null;
    target.starCount = null;
    target.money = null;
  }
}
