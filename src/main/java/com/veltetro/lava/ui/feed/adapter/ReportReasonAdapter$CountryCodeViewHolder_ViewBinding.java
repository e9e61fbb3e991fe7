/*
 * Looks up the report-reason row's icon and two text views by id inside the given root view and
 * stores them in the holder's fields; unbind nulls the same three fields. The constructor is meant
 * for the UI thread, and unbind works once only: it clears target first, so a second call finds
 * null and throws.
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

public class ReportReasonAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private ReportReasonAdapter.CountryCodeViewHolder target;

  @UiThread
  public ReportReasonAdapter$CountryCodeViewHolder_ViewBinding(ReportReasonAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view found has another class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'reasonText'", TextView.class);
    target.reportUsers = Utils.findRequiredViewAsType(source, R.id.report_users, "field 'reportUsers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.reasonText = null;
    target.reportUsers = null;
  }
}
