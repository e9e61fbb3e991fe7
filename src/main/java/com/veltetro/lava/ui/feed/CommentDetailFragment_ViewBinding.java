/*
 * Connects the views of a comment detail layout to the fields of a CommentDetailFragment and
 * routes four clicks to its handler methods. The constructor finds each view by id under the given
 * root view, casts it to the field's type, and keeps the four clickable views in its own fields.
 * unbind undoes this. It clears the fragment's view fields and detaches the click listeners, and
 * it may run only once per binding.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value means the bindings are already cleared, and unbind uses
   * that to reject a second call.
   */
  private CommentDetailFragment target;

  /**
   * This view and the next three are kept only so unbind can remove the listeners installed on
   * them.
   */
  private View starIconView;

  private View removeImgView;

  private View commentImgView;

  private View closeView;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the quoted field when the id is missing from
    // the layout or the view has another type. The layout must therefore contain every id bound
    // here.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once. It is then cast into the
    // field, stored for unbind and given a listener. The quoted text only feeds the error message.
    View view = Utils.findRequiredView(source, R.id.star_icon, "field 'starIcon' and method 'handleStarComment'");
    target.starIcon = Utils.castView(view, R.id.star_icon, "field 'starIcon'", ImageView.class);
    starIconView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleStarComment();
      }
    });
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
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
    // The close view is bound only for its click. The fragment has no field for it, so unbind
    // clears just this class's own reference.
    view = Utils.findRequiredView(source, R.id.close, "method 'onPageClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailFragment target = this.target;
    // A second unbind throws here. The target is cleared before anything else, so any later call
    // sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.commentTitleLay = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentText = null;
    target.subCommentImg = null;
    target.commentList = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;

    // Removing the listeners drops the fragment references they capture, which would otherwise
    // stay reachable through these views.
    starIconView.setOnClickListener(null);
    starIconView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
