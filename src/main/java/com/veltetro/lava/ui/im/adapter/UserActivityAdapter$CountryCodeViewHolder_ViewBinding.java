/*
 * Connects each view field of the adapter's row holder to its view in the inflated row, and clears
 * those fields again on unbind. The constructor looks up every view by resource id under the
 * source view and casts it to the field's declared type. If a view is missing, the lookup fails
 * with a message naming the field. unbind may run only once: it drops the holder reference first,
 * so a second call throws IllegalStateException.
 */
package com.veltetro.lava.ui.im.adapter;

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
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;

public class UserActivityAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings have already been
   * cleared.
   */
  private UserActivityAdapter.CountryCodeViewHolder holder;

  @UiThread
  public UserActivityAdapter$CountryCodeViewHolder_ViewBinding(UserActivityAdapter.CountryCodeViewHolder holder,
      View source) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.activityMemberList = Utils.findRequiredViewAsType(source, R.id.activity_member_list, "field 'activityMemberList'", PileLayout.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    holder.videoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'videoThumb'", FCImageView.class);
    holder.videoLay = Utils.findRequiredViewAsType(source, R.id.video_lay, "field 'videoLay'", FrameLayout.class);
    holder.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", TextView.class);
    holder.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
    holder.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    holder.audioVoteImg = Utils.findRequiredViewAsType(source, R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
    holder.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
    holder.audioVoteLay = Utils.findRequiredViewAsType(source, R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
    holder.videoFlag = Utils.findRequiredViewAsType(source, R.id.video_flag, "field 'videoFlag'", ImageView.class);
    holder.imgCounts = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'imgCounts'", IconTextBtn.class);
    holder.textBg = Utils.findRequiredViewAsType(source, R.id.text_bg, "field 'textBg'", FCImageView.class);
    // reportReason and roleLay are fetched without a cast because the holder declares them as
    // plain View.
    holder.reportReason = Utils.findRequiredView(source, R.id.report_reason, "field 'reportReason'");
    holder.roleLay = Utils.findRequiredView(source, R.id.role_lay, "field 'roleLay'");
    holder.roleImage = Utils.findRequiredViewAsType(source, R.id.role_image, "field 'roleImage'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivityAdapter.CountryCodeViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so that a repeated unbind fails at the check
    // above instead of running again.
    this.holder = null;

    // Nulling each field releases the row's views from the holder; this list matches the
    // constructor's assignments one for one.
    holder.title = null;
    holder.activityMemberList = null;
    holder.time = null;
    holder.videoThumb = null;
    holder.videoLay = null;
    holder.feedContent = null;
    holder.followBtn = null;
    holder.audioLength = null;
    holder.audioVoteImg = null;
    holder.linkImage = null;
    holder.audioVoteLay = null;
    holder.videoFlag = null;
    holder.imgCounts = null;
    holder.textBg = null;
    holder.reportReason = null;
    holder.roleLay = null;
    holder.roleImage = null;
  }
}
