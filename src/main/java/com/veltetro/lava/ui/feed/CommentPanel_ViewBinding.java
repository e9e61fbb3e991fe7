/*
 * Wires a CommentPanel to its inflated panel layout. The constructor looks up each required view
 * by id into the panel's fields and routes clicks on the remove image and comment image views to
 * onSelectImgDel and onTouxiangLayClicked. unbind clears those fields and listeners. The two
 * clickable views are kept here as well, so their listeners can be removed after the panel's
 * fields are nulled. CommentPanel reaches this through ButterKnife.bind in its view setup, and
 * unbind may run only once.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.pictureservice.view.FCImageView;

public class CommentPanel_ViewBinding implements Unbinder {
  private CommentPanel target;

  private View removeImgView;

  private View commentImgView;

  @UiThread
  public CommentPanel_ViewBinding(final CommentPanel target, View source) {
    this.target = target;

    View view;
    // commentEdit is typed as MaxLengthAlertEditText here, so the comment_edit view in the panel
    // layout must be that class or the lookup throws.
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    // The debouncing listener drops a repeat click that arrives while a previous click is still
    // being dispatched, so a fast double tap calls onSelectImgDel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectImgDel();
      }
    });
    target.selectedImgLay = Utils.findRequiredViewAsType(source, R.id.selected_img_lay, "field 'selectedImgLay'", FrameLayout.class);
    target.postContentLay = Utils.findRequiredViewAsType(source, R.id.post_content_lay, "field 'postContentLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTouxiangLayClicked();
      }
    });
    target.newCommentLay = Utils.findRequiredViewAsType(source, R.id.new_comment_lay, "field 'newCommentLay'", ConstraintLayout.class);
    target.outmostContainer = Utils.findRequiredViewAsType(source, R.id.outmost_container, "field 'outmostContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPanel target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;
    target.newCommentLay = null;
    target.outmostContainer = null;

    // Listeners are removed after the fields are cleared, which works because this object keeps
    // its own references to the clickable views.
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
  }
}
