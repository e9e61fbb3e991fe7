/*
 * Connects a VoteChoiceAdapter.CountryCodeViewHolder to its option row. The constructor finds each
 * required view by id in the source view, checks its type, and stores it in the matching holder
 * field, naming that field in the error if the lookup fails. unbind nulls all five fields and the
 * stored target.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class VoteChoiceAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private VoteChoiceAdapter.CountryCodeViewHolder target;

  @UiThread
  public VoteChoiceAdapter$CountryCodeViewHolder_ViewBinding(
      VoteChoiceAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.optionPercentage = Utils.findRequiredViewAsType(source, R.id.option_percentage, "field 'optionPercentage'", ProgressBar.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    target.choiceText = Utils.findRequiredViewAsType(source, R.id.choice_text, "field 'choiceText'", TextView.class);
    target.choicePercent = Utils.findRequiredViewAsType(source, R.id.choice_percent, "field 'choicePercent'", TextView.class);
    target.prgressTopLay = Utils.findRequiredViewAsType(source, R.id.prgress_top_lay, "field 'prgressTopLay'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteChoiceAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind fails here, since the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionPercentage = null;
    target.selectIcon = null;
    target.choiceText = null;
    target.choicePercent = null;
    target.prgressTopLay = null;
  }
}
