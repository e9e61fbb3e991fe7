/*
 * Finds the views of a UserProfilePanel inside an inflated root view, stores most of them in the
 * panel's fields and connects four clickable views to panel methods through debouncing listeners.
 * The view with id top_blank is bound to the dismiss method only. It has no field, so viewSource4
 * is the binding's only handle on it. The constructor must run after inflation, and unbind clears
 * the fields and then the four listeners, exactly once.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.pictureservice.view.FCImageView;

public class UserProfilePanel_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here means the bindings were already
   * cleared.
   */
  private UserProfilePanel target;

  /**
   * viewSource through viewSource4 hold, in order, the views with ids more_option, link_cover,
   * user_stories_show_more and top_blank, so that unbind can detach their listeners.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  @UiThread
  public UserProfilePanel_ViewBinding(UserProfilePanel target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong type, so the layout must
    // contain every id listed here.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.sendMsg = Utils.findRequiredViewAsType(source, R.id.send_msg, "field 'sendMsg'", TextView.class);
    // The more_option view is stored as moreOption and calls onMoreOptionClicked when tapped.
    view = Utils.findRequiredView(source, R.id.more_option, "field 'moreOption' and method 'onMoreOptionClicked'");
    target.moreOption = Utils.castView(view, R.id.more_option, "field 'moreOption'", ImageView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreOptionClicked();
      }
    });
    target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sex_label, "field 'sexLabel'", IconTextBtn.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    target.baseInfoLay = Utils.findRequiredViewAsType(source, R.id.base_info_lay, "field 'baseInfoLay'", ConstraintLayout.class);
    // The view with id link_cover is stored in the field userHead. A tap on it calls previewHead.
    view = Utils.findRequiredView(source, R.id.link_cover, "field 'userHead' and method 'previewHead'");
    target.userHead = Utils.castView(view, R.id.link_cover, "field 'userHead'", FCImageView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewHead();
      }
    });
    // Each section pairs a RecyclerView list with its enclosing LinearLayout: spaceInCommon,
    // userChenghao and userStories.
    target.spaceInCommonList = Utils.findRequiredViewAsType(source, R.id.space_in_common_list, "field 'spaceInCommonList'", RecyclerView.class);
    target.spaceInCommon = Utils.findRequiredViewAsType(source, R.id.space_in_common, "field 'spaceInCommon'", LinearLayout.class);
    target.userChenghaoList = Utils.findRequiredViewAsType(source, R.id.user_chenghao_list, "field 'userChenghaoList'", RecyclerView.class);
    target.userChenghao = Utils.findRequiredViewAsType(source, R.id.user_chenghao, "field 'userChenghao'", LinearLayout.class);
    target.userStoriesList = Utils.findRequiredViewAsType(source, R.id.user_stories_list, "field 'userStoriesList'", RecyclerView.class);
    target.userStories = Utils.findRequiredViewAsType(source, R.id.user_stories, "field 'userStories'", LinearLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.outmostContainer = Utils.findRequiredViewAsType(source, R.id.outmost_container, "field 'outmostContainer'", FrameLayout.class);
    target.userChenghaoLable = Utils.findRequiredViewAsType(source, R.id.user_chenghao_lable, "field 'userChenghaoLable'", TextView.class);
    target.userStoriesLable = Utils.findRequiredViewAsType(source, R.id.user_stories_lable, "field 'userStoriesLable'", TextView.class);
    // The method name onMoreStotyClick must match the panel's declaration as spelled.
    view = Utils.findRequiredView(source, R.id.user_stories_show_more, "field 'userStoriesShowMore' and method 'onMoreStotyClick'");
    target.userStoriesShowMore = Utils.castView(view, R.id.user_stories_show_more, "field 'userStoriesShowMore'", TextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreStotyClick();
      }
    });
    target.noRoles = Utils.findRequiredViewAsType(source, R.id.no_roles, "field 'noRoles'", TextView.class);
    target.userStoriesEmpty = Utils.findRequiredViewAsType(source, R.id.user_stories_empty, "field 'userStoriesEmpty'", IconTextBtn.class);
    // Bound to a method only, so the panel holds no field for this view, and dismiss runs when it
    // is tapped.
    view = Utils.findRequiredView(source, R.id.top_blank, "method 'dismiss'");
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfilePanel target = this.target;
    // Throws on a repeated call, because the next line clears the field after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled. The top_blank view has no field and is released only through
    // viewSource4 below.
    target.userName = null;
    target.level = null;
    target.sendMsg = null;
    target.moreOption = null;
    target.sexLabel = null;
    target.signatureText = null;
    target.baseInfoLay = null;
    target.userHead = null;
    target.spaceInCommonList = null;
    target.spaceInCommon = null;
    target.userChenghaoList = null;
    target.userChenghao = null;
    target.userStoriesList = null;
    target.userStories = null;
    target.contentContainer = null;
    target.outmostContainer = null;
    target.userChenghaoLable = null;
    target.userStoriesLable = null;
    target.userStoriesShowMore = null;
    target.noRoles = null;
    target.userStoriesEmpty = null;

    // Each listener is removed so the views stop holding the captured panel, and each viewSource
    // field is then dropped.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
  }
}
