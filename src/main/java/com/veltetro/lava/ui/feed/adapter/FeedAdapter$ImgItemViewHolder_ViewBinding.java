/*
 * Binds the views of an image feed item, including an image pager, its page indicator and a
 * text-over-background block, into the holder's fields, and clears them again in unbind. All
 * lookups happen in the constructor, so every id below must be present in the item layout. The
 * binding keeps one holder reference; unbind uses it once, then drops it, so the binding cannot be
 * reused.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.FeedImgViewPager;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

public class FeedAdapter$ImgItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind. While it is non-null, the bound fields are
   * valid.
   */
  private FeedAdapter.ImgItemViewHolder target;

  /**
   * UI-thread only. Every lookup is required: a missing id or a view of another class throws
   * IllegalStateException that names the quoted field. No view in this list is optional.
   */
  @UiThread
  public FeedAdapter$ImgItemViewHolder_ViewBinding(FeedAdapter.ImgItemViewHolder target, View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandTextView.class);
    // The id must resolve to a FeedImgViewPager or a subclass of it, otherwise the cast check in
    // findRequiredViewAsType fails.
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", FeedImgViewPager.class);
    target.pageTotal = Utils.findRequiredViewAsType(source, R.id.page_total, "field 'pageTotal'", TextView.class);
    // Fetched as a bare View with no type check, so the layout may use any container class for
    // this id.
    target.imgsLay = Utils.findRequiredView(source, R.id.imgs_lay, "field 'imgsLay'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    // The indicator is a BubblePageIndicator from the bubblepagerindicator library. Only the
    // lookup happens here; nothing in this binding links it to imgList.
    target.imgListIndicator = Utils.findRequiredViewAsType(source, R.id.img_list_indicator, "field 'imgListIndicator'", BubblePageIndicator.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    // Like imgsLay, this is looked up without a cast, while the text and image inside it are typed
    // lookups on the next and previous lines.
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
  }

  /**
   * Overrides must call super (CallSuper). The null check below makes a repeated unbind an error
   * instead of a no-op.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.ImgItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy is taken first so that this.target can be cleared before the field writes,
    // which leaves the binding spent even if a later step throws.
    this.target = null;

    // Each field set in the constructor is reset here, so the holder no longer pins the recycled
    // item's views.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.imgList = null;
    target.pageTotal = null;
    target.imgsLay = null;
    target.creatorLay = null;
    target.divider = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.imgListIndicator = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
  }
}
