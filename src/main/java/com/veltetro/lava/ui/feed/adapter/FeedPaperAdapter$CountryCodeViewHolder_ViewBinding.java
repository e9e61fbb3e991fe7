/*
 * Connects a FeedPaperAdapter.CountryCodeViewHolder to the views of its item. The constructor
 * looks up each of the fourteen annotated fields by id in the source view and casts it to the
 * field's declared type. unbind releases them all in the same order.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedPaperAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedPaperAdapter.CountryCodeViewHolder target;

  @UiThread
  public FeedPaperAdapter$CountryCodeViewHolder_ViewBinding(FeedPaperAdapter.CountryCodeViewHolder target,
      View source) {
    // Stored so that unbind knows which holder to clear; unbind then nulls it to mark the binding
    // as spent.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type. A layout
    // that lacks any of these views therefore fails when the holder is created, not at first use.
    target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
    target.audioVoteImg = Utils.findRequiredViewAsType(source, R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioVoteLay = Utils.findRequiredViewAsType(source, R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
    // The view with id icon goes into publishIcon; the field names do not always repeat the ids.
    target.publishIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'publishIcon'", FCImageView.class);
    target.videoFlag = Utils.findRequiredViewAsType(source, R.id.video_flag, "field 'videoFlag'", ImageView.class);
    target.imgCounts = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'imgCounts'", IconTextBtn.class);
    target.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", TextView.class);
    target.videoLay = Utils.findRequiredViewAsType(source, R.id.video_lay, "field 'videoLay'", FrameLayout.class);
    target.iconLay = Utils.findRequiredViewAsType(source, R.id.icon_lay, "field 'iconLay'", FrameLayout.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.restore = Utils.findRequiredViewAsType(source, R.id.restore, "field 'restore'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.paperFailTool = Utils.findRequiredViewAsType(source, R.id.paper_fail_tool, "field 'paperFailTool'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPaperAdapter.CountryCodeViewHolder target = this.target;
    // Throwing here makes a second unbind fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item's views.
    target.linkImage = null;
    target.audioVoteImg = null;
    target.audioLength = null;
    target.audioVoteLay = null;
    target.publishIcon = null;
    target.videoFlag = null;
    target.imgCounts = null;
    target.feedContent = null;
    target.videoLay = null;
    target.iconLay = null;
    target.msg = null;
    target.restore = null;
    target.delete = null;
    target.paperFailTool = null;
  }
}
