/*
 * Fills the eight view fields of a RecomendCircleAdapter.FunClassifyViewHolder from one list
 * item's layout and clears them again on unbind. Every lookup is required. If the layout lacks one
 * of the ids, or holds a view of the wrong type, the constructor throws instead of leaving a field
 * null.
 */
package com.veltetro.lava.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.CircleClassifyLabel;
import com.veltetro.pictureservice.view.FCImageView;

public class RecomendCircleAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private RecomendCircleAdapter.FunClassifyViewHolder target;

  @UiThread
  public RecomendCircleAdapter$FunClassifyViewHolder_ViewBinding(
      RecomendCircleAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.circleType = Utils.findRequiredViewAsType(source, R.id.circle_type, "field 'circleType'", CircleClassifyLabel.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circlePosterCount = Utils.findRequiredViewAsType(source, R.id.circle_poster_count, "field 'circlePosterCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    // singleJoin is looked up as a plain View with no type check, because the holder's field is
    // declared as View.
    target.singleJoin = Utils.findRequiredView(source, R.id.join_circle, "field 'singleJoin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecomendCircleAdapter.FunClassifyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a second unbind throw at the check above
    // instead of clearing twice.
    this.target = null;

    target.circleCover = null;
    target.circleName = null;
    target.circleType = null;
    target.circleMemberCount = null;
    target.circlePosterCount = null;
    target.circleLay = null;
    target.selectIcon = null;
    target.singleJoin = null;
  }
}
