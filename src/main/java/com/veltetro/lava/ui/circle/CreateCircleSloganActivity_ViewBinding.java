/*
 * Binds the slogan screen's eight views to fields of CreateCircleSloganActivity and connects the
 * photo, share and start views to showChoosePhoto, shareCircleEvent and startCircleDetailActivity.
 * The three clickable views are also remembered here, so unbind can remove their listeners after
 * it has cleared every field on the target.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class CreateCircleSloganActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  private CreateCircleSloganActivity target;

  /**
   * Held separately from the target's fields, like shareView and startView, because unbind nulls
   * those fields before it detaches the listeners.
   */
  private View photoView;

  private View shareView;

  private View startView;

  @UiThread
  public CreateCircleSloganActivity_ViewBinding(final CreateCircleSloganActivity target,
      View source) {
    this.target = target;

    View view;
    // The photo view is bound as an ImageView and also made clickable; a failed lookup or cast
    // throws with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.circle_slogan_photo, "field 'circleSloganPhoto' and method 'showChoosePhoto'");
    target.circleSloganPhoto = Utils.castView(view, R.id.circle_slogan_photo, "field 'circleSloganPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChoosePhoto();
      }
    });
    target.circleSloganHead = Utils.findRequiredViewAsType(source, R.id.circle_slogan_head, "field 'circleSloganHead'", FCHeadImageView.class);
    target.circleSloganTitle = Utils.findRequiredViewAsType(source, R.id.circle_slogan_title, "field 'circleSloganTitle'", TextView.class);
    target.circleSloganSubtitle = Utils.findRequiredViewAsType(source, R.id.circle_slogan_subtitle, "field 'circleSloganSubtitle'", TextView.class);
    target.circleSloganDesc = Utils.findRequiredViewAsType(source, R.id.circle_slogan_desc, "field 'circleSloganDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_slogan_share, "field 'circleSloganShare' and method 'shareCircleEvent'");
    target.circleSloganShare = Utils.castView(view, R.id.circle_slogan_share, "field 'circleSloganShare'", TextView.class);
    shareView = view;
    // The debouncing listener swallows rapid repeat clicks, so quick repeated taps do not each run
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCircleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_slogan_start, "field 'circleSloganStart' and method 'startCircleDetailActivity'");
    target.circleSloganStart = Utils.castView(view, R.id.circle_slogan_start, "field 'circleSloganStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCircleDetailActivity();
      }
    });
    target.circleSloganBackground = Utils.findRequiredViewAsType(source, R.id.circle_slogan_photo_background, "field 'circleSloganBackground'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleSloganActivity target = this.target;
    // A second unbind fails here, before any field is touched, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleSloganPhoto = null;
    target.circleSloganHead = null;
    target.circleSloganTitle = null;
    target.circleSloganSubtitle = null;
    target.circleSloganDesc = null;
    target.circleSloganShare = null;
    target.circleSloganStart = null;
    target.circleSloganBackground = null;

    // The anonymous listeners capture the activity, so detaching them drops the views' last
    // references to it from this binding.
    photoView.setOnClickListener(null);
    photoView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
