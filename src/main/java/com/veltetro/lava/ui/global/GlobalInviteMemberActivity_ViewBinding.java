/*
 * Connects GlobalInviteMemberActivity's annotated fields and click methods to the views of its
 * layout. The constructor finds each id under source, casts the view to the field's type and
 * stores it on the target. For seven clickable views it also installs a debouncing click listener
 * that calls the matching activity method. Those seven views are kept in their own fields so that
 * unbind can detach their listeners. unbind clears every target field and listener, and calling it
 * a second time throws.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalInviteMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private GlobalInviteMemberActivity target;

  /**
   * Views that carry click listeners, kept so unbind can remove the listeners after the target's
   * fields have been nulled.
   */
  private View cancleView;

  private View saveView;

  private View wxFriendItemView;

  private View wxTimelineItemView;

  private View qqItemView;

  private View qzoneItemView;

  private View weiboItemView;

  /**
   * Must run on the UI thread. findRequiredView throws IllegalStateException, naming the field and
   * method, when an id is absent from source. castView throws when the view has another type. So a
   * layout change that drops or retypes one of these ids fails here, at bind time, rather than
   * later.
   */
  @UiThread
  public GlobalInviteMemberActivity_ViewBinding(final GlobalInviteMemberActivity target, View source) {
    this.target = target;

    // Reused for each clickable id, so the same view is both cast into its field and given its
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    cancleView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run, so a quick double tap on cancel calls outEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The save button triggers saveBitmapEvent, which captures the share card and saves it only
    // when an invite has loaded.
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'saveBitmapEvent'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveBitmapEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.globalInvitedHead = Utils.findRequiredViewAsType(source, R.id.global_invited_head, "field 'globalInvitedHead'", FCHeadImageView.class);
    target.globalInvitedName = Utils.findRequiredViewAsType(source, R.id.global_invited_name, "field 'globalInvitedName'", TextView.class);
    target.globalInvitedDate = Utils.findRequiredViewAsType(source, R.id.global_invited_date, "field 'globalInvitedDate'", TextView.class);
    // The six code boxes are bound one by one, although the activity fills them by index through
    // invitedCodeGroup.
    target.invitedCode1 = Utils.findRequiredViewAsType(source, R.id.invited_code1, "field 'invitedCode1'", TextView.class);
    target.invitedCode2 = Utils.findRequiredViewAsType(source, R.id.invited_code2, "field 'invitedCode2'", TextView.class);
    target.invitedCode3 = Utils.findRequiredViewAsType(source, R.id.invited_code3, "field 'invitedCode3'", TextView.class);
    target.invitedCode4 = Utils.findRequiredViewAsType(source, R.id.invited_code4, "field 'invitedCode4'", TextView.class);
    target.invitedCode5 = Utils.findRequiredViewAsType(source, R.id.invited_code5, "field 'invitedCode5'", TextView.class);
    target.invitedCode6 = Utils.findRequiredViewAsType(source, R.id.invited_code6, "field 'invitedCode6'", TextView.class);
    target.globalInvitedMainLayout = Utils.findRequiredViewAsType(source, R.id.global_invited_main_layout, "field 'globalInvitedMainLayout'", ConstraintLayout.class);
    target.globalInvitedShareImage = Utils.findRequiredViewAsType(source, R.id.global_invited_share_image, "field 'globalInvitedShareImage'", LinearLayout.class);
    target.shareWxFriendIcon = Utils.findRequiredViewAsType(source, R.id.share_wx_friend_icon, "field 'shareWxFriendIcon'", ImageView.class);
    // A click calls shareWxFriend, which shares with platform code 0. The next four items map to
    // codes 1 through 4 the same way.
    view = Utils.findRequiredView(source, R.id.share_wx_friend_item, "field 'shareWxFriendItem' and method 'shareWxFriend'");
    target.shareWxFriendItem = Utils.castView(view, R.id.share_wx_friend_item, "field 'shareWxFriendItem'", RelativeLayout.class);
    wxFriendItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWxFriend();
      }
    });
    target.shareWxTimelineIcon = Utils.findRequiredViewAsType(source, R.id.share_wx_timeline_icon, "field 'shareWxTimelineIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_wx_timeline_item, "field 'shareWxTimelineItem' and method 'shareWxTimelineFriend'");
    target.shareWxTimelineItem = Utils.castView(view, R.id.share_wx_timeline_item, "field 'shareWxTimelineItem'", RelativeLayout.class);
    wxTimelineItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWxTimelineFriend();
      }
    });
    target.shareQqIcon = Utils.findRequiredViewAsType(source, R.id.share_qq_icon, "field 'shareQqIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_qq_item, "field 'shareQqItem' and method 'shareQQFriend'");
    target.shareQqItem = Utils.castView(view, R.id.share_qq_item, "field 'shareQqItem'", RelativeLayout.class);
    qqItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareQQFriend();
      }
    });
    target.shareQzoneIcon = Utils.findRequiredViewAsType(source, R.id.share_qzone_icon, "field 'shareQzoneIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_qzone_item, "field 'shareQzoneItem' and method 'shareQZFriend'");
    target.shareQzoneItem = Utils.castView(view, R.id.share_qzone_item, "field 'shareQzoneItem'", RelativeLayout.class);
    qzoneItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareQZFriend();
      }
    });
    target.shareWeiboIcon = Utils.findRequiredViewAsType(source, R.id.share_weibo_icon, "field 'shareWeiboIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_weibo_item, "field 'shareWeiboItem' and method 'shareWbFriend'");
    target.shareWeiboItem = Utils.castView(view, R.id.share_weibo_item, "field 'shareWeiboItem'", RelativeLayout.class);
    weiboItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWbFriend();
      }
    });
    target.invitedCodeGroup = Utils.findRequiredViewAsType(source, R.id.invited_code_group, "field 'invitedCodeGroup'", LinearLayout.class);
    target.shareHeadImage = Utils.findRequiredViewAsType(source, R.id.share_head_image, "field 'shareHeadImage'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", ConstraintLayout.class);
    target.shareBottomHead = Utils.findRequiredViewAsType(source, R.id.share_bottom_head, "field 'shareBottomHead'", FCHeadImageView.class);
    target.shareBottomDesc = Utils.findRequiredViewAsType(source, R.id.share_bottom_desc, "field 'shareBottomDesc'", TextView.class);
    target.shareFunctionLayout = Utils.findRequiredViewAsType(source, R.id.share_function_layout, "field 'shareFunctionLayout'", ConstraintLayout.class);
    // The root view that the activity draws into the share bitmap and whose background it swaps
    // during capture.
    target.globalInviteRoot = Utils.findRequiredViewAsType(source, R.id.global_invite_root, "field 'globalInviteRoot'", ConstraintLayout.class);
    target.qcoreView = Utils.findRequiredViewAsType(source, R.id.qcore_view, "field 'qcoreView'", ImageView.class);
    target.qcoreLayout = Utils.findRequiredViewAsType(source, R.id.qcore_layout, "field 'qcoreLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalInviteMemberActivity target = this.target;
    // A second call finds target null and throws, since the fields below are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as unbound from this point even if a later line throws.
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.globalInvitedHead = null;
    target.globalInvitedName = null;
    target.globalInvitedDate = null;
    target.invitedCode1 = null;
    target.invitedCode2 = null;
    target.invitedCode3 = null;
    target.invitedCode4 = null;
    target.invitedCode5 = null;
    target.invitedCode6 = null;
    target.globalInvitedMainLayout = null;
    target.globalInvitedShareImage = null;
    target.shareWxFriendIcon = null;
    target.shareWxFriendItem = null;
    target.shareWxTimelineIcon = null;
    target.shareWxTimelineItem = null;
    target.shareQqIcon = null;
    target.shareQqItem = null;
    target.shareQzoneIcon = null;
    target.shareQzoneItem = null;
    target.shareWeiboIcon = null;
    target.shareWeiboItem = null;
    target.invitedCodeGroup = null;
    target.shareHeadImage = null;
    target.shareLayout = null;
    target.shareBottomHead = null;
    target.shareBottomDesc = null;
    target.shareFunctionLayout = null;
    target.globalInviteRoot = null;
    target.qcoreView = null;
    target.qcoreLayout = null;

    // Each listener holds the captured target, so removing them keeps the activity from being
    // reachable through views that outlive this binding.
    cancleView.setOnClickListener(null);
    cancleView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    wxFriendItemView.setOnClickListener(null);
    wxFriendItemView = null;
    wxTimelineItemView.setOnClickListener(null);
    wxTimelineItemView = null;
    qqItemView.setOnClickListener(null);
    qqItemView = null;
    qzoneItemView.setOnClickListener(null);
    qzoneItemView = null;
    weiboItemView.setOnClickListener(null);
    weiboItemView = null;
  }
}
