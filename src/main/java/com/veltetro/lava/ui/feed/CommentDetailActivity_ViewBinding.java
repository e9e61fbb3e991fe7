/*
 * Binds CommentDetailActivity's view fields to views found by id under a given root, and routes
 * taps on four views to the activity's handler methods. The constructor looks up each required
 * view and casts it to the field's type. It stores the view on the activity and, for each
 * clickable view, also keeps it here so unbind can later detach the listener. unbind must run at
 * most once after construction; it nulls every bound field on the activity and removes every
 * listener set here.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private CommentDetailActivity activity;

  /**
   * Clickable views are kept apart from the activity fields so unbind can remove their listeners;
   * removeImgView has no activity field at all.
   */
  private View starIconView;
  private View commentImgView;
  private View viewOriginFeedView;
  private View removeImgView;

  /**
   * Every lookup is required: Butter Knife's Utils throws when an id is absent from view or the
   * view has the wrong type, and the quoted description names the field or method in that error.
   */
  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity activity, View view) {
    this.activity = activity;

    activity.rightBtn = Utils.findRequiredViewAsType(view, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.toolbarDivLine = Utils.findRequiredView(view, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    activity.userIcon = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    activity.circleName = Utils.findRequiredViewAsType(view, R.id.circle_name, "field 'circleName'", TextView.class);
    activity.feedCreateTime = Utils.findRequiredViewAsType(view, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    activity.commentTitleLay = Utils.findRequiredViewAsType(view, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    View view1;
    // star_icon is both a field and a click target, so it is found once as a plain View, cast for
    // the field and kept for unbind.
    view1 = Utils.findRequiredView(view, R.id.star_icon, "field 'starIcon' and method 'handleStarComment'");
    activity.starIcon = Utils.castView(view1, R.id.star_icon, "field 'starIcon'", ImageView.class);
    starIconView = view1;
    // The debouncing listener drops further taps until the main thread has run once after the
    // previous tap, so a quick double tap calls handleStarComment once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.handleStarComment();
      }
    });
    activity.starCount = Utils.findRequiredViewAsType(view, R.id.star_count, "field 'starCount'", TextView.class);
    activity.commentText = Utils.findRequiredViewAsType(view, R.id.comment_text, "field 'commentText'", TextView.class);
    activity.subCommentImg = Utils.findRequiredViewAsType(view, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
    activity.commentList = Utils.findRequiredViewAsType(view, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    activity.commentEdit = Utils.findRequiredViewAsType(view, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    View view2;
    view2 = Utils.findRequiredView(view, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    activity.commentImg = Utils.castView(view2, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onTouxiangLayClicked();
      }
    });
    activity.selectedImg = Utils.findRequiredViewAsType(view, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    activity.selectedImgLay = Utils.findRequiredView(view, R.id.selected_img_lay, "field 'selectedImgLay'");
    activity.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    View view3;
    view3 = Utils.findRequiredView(view, R.id.view_origin_feed, "field 'viewOriginFeed' and method 'viewOriginFeed'");
    // view_origin_feed is stored on the activity as a plain View, so no cast is needed.
    activity.viewOriginFeed = view3;
    viewOriginFeedView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.viewOriginFeed();
      }
    });
    // remove_img is bound only for its click, so view3 is reused and no activity field is set.
    view3 = Utils.findRequiredView(view, R.id.remove_img, "method 'onSelectImgDel'");
    removeImgView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSelectImgDel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity activity = this.activity;
    // A second unbind call throws rather than nulling the fields twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind hit the check above.
    this.activity = null;

    activity.rightBtn = null;
    activity.toolbar = null;
    activity.toolbarDivLine = null;
    activity.userIcon = null;
    activity.circleName = null;
    activity.feedCreateTime = null;
    activity.commentTitleLay = null;
    activity.starIcon = null;
    activity.starCount = null;
    activity.commentText = null;
    activity.subCommentImg = null;
    activity.commentList = null;
    activity.commentEdit = null;
    activity.commentImg = null;
    activity.selectedImg = null;
    activity.selectedImgLay = null;
    activity.smartRefreshLayout = null;
    activity.viewOriginFeed = null;

    // Listeners are removed before the views are dropped, because the anonymous listeners capture
    // the activity and would otherwise stay reachable from the views.
    starIconView.setOnClickListener(null);
    starIconView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    viewOriginFeedView.setOnClickListener(null);
    viewOriginFeedView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
  }
}
