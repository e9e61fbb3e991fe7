/*
 * Binds a StarGalleryActivity's views to its fields when constructed, and routes clicks on the
 * back view to the activity's onViewClicked through a debouncing listener. unbind undoes all of
 * this exactly once: it nulls each field and removes the click listener it installed. A second
 * call to unbind throws IllegalStateException.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class StarGalleryActivity_ViewBinding implements Unbinder {
  private StarGalleryActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the back view; the other views
   * need no such reference.
   */
  private View backView;

  @UiThread
  public StarGalleryActivity_ViewBinding(final StarGalleryActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws, with the quoted description in its message, if the id is
    // missing from source. Every typed lookup also throws if the view has a different class, so
    // the layout must contain all five views.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.GalleryCate = Utils.findRequiredViewAsType(source, R.id.gallery_index, "field 'GalleryCate'", RecyclerView.class);
    target.galleryGrid = Utils.findRequiredViewAsType(source, R.id.gallery_grid, "field 'galleryGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.GalleryCate = null;
    target.galleryGrid = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
