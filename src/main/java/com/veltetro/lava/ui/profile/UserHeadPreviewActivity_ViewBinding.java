/*
 * Looks up the views of a UserProfileActivity inside an already inflated root view, stores them in
 * the activity's fields and sends taps on the menu_more view to the activity's onViewClicked. The
 * constructor must run after the layout exists, because each lookup throws if an id is missing or
 * has the wrong type. unbind works only once: it nulls the fields and removes the single click
 * listener.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class UserHeadPreviewActivity_ViewBinding implements Unbinder {
  private UserHeadPreviewActivity target;

  /**
   * Holds the menu_more view so unbind can still remove its listener after the target's menuMore
   * field has been cleared.
   */
  private View viewSource;

  @UiThread
  public UserHeadPreviewActivity_ViewBinding(final UserHeadPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.headPreviewImg = Utils.findRequiredViewAsType(source, R.id.head_preview_img, "field 'headPreviewImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.menu_more, "field 'menuMore' and method 'onViewClicked'");
    target.menuMore = Utils.castView(view, R.id.menu_more, "field 'menuMore'", ImageView.class);
    viewSource = view;
    // The anonymous listener captures the constructor's target parameter, not the field, so it
    // keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.topLay = Utils.findRequiredView(source, R.id.top_lay, "field 'topLay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeadPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before anything else makes any later unbind call fail at the check above.
    this.target = null;

    target.headPreviewImg = null;
    target.menuMore = null;
    target.createCircleToolbar = null;
    target.topLay = null;

    // Removing the listener drops the view's reference to the activity held by the captured
    // target.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
