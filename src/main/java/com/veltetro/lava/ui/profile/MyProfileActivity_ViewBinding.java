/*
 * Looks up every view the profile screen needs in its inflated layout, stores each one in the
 * activity's fields, and wires six clickable views to the activity's handler methods. Each lookup
 * is required and type-checked through Butter Knife's Utils, so a missing id or a view of the
 * wrong type fails inside the constructor. The binding keeps its own references to the six
 * clickable views so that unbind can detach their listeners. Unbind then clears the activity's
 * fields and those references, and it may run only once per binding.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind call can be detected.
   */
  private MyProfileActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the other five View fields
   * below serve the same purpose for their views.
   */
  private View userHeadView;

  private View profileEditView;

  private View profileWalletView;

  private View myStarView;

  private View closePageView;

  private View profileSettingView;

  @UiThread
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because it serves both as a field and as a click source; the
    // description string appears in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'previewHead'");
    // castView checks that the found view is an FCHeadImageView before assigning it.
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    userHeadView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
    // does not call previewHead twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewHead();
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_edit, "field 'profileEdit' and method 'onProfileEditClicked'");
    target.profileEdit = Utils.castView(view, R.id.profile_edit, "field 'profileEdit'", ConstraintLayout.class);
    profileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileEditClicked();
      }
    });
    target.walletText = Utils.findRequiredViewAsType(source, R.id.wallet_text, "field 'walletText'", TextView.class);
    target.walletArrow = Utils.findRequiredViewAsType(source, R.id.wallet_arrow, "field 'walletArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_wallet, "field 'profileWallet' and method 'onProfileWalletClicked'");
    target.profileWallet = Utils.castView(view, R.id.profile_wallet, "field 'profileWallet'", ConstraintLayout.class);
    profileWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileWalletClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_star, "field 'myStar' and method 'onMyStarClicked'");
    target.myStar = Utils.castView(view, R.id.my_star, "field 'myStar'", ConstraintLayout.class);
    myStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyStarClicked();
      }
    });
    target.storyList = Utils.findRequiredViewAsType(source, R.id.story_list, "field 'storyList'", RecyclerView.class);
    target.myStory = Utils.findRequiredViewAsType(source, R.id.my_story, "field 'myStory'", ConstraintLayout.class);
    // The refresh layout is bound by its fully qualified type, with the same required-view check
    // as the others.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'onClosePageClicked'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", ImageView.class);
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_setting, "field 'profileSetting' and method 'onProfileSettingClicked'");
    target.profileSetting = Utils.castView(view, R.id.profile_setting, "field 'profileSetting'", ImageView.class);
    profileSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileSettingClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", android.widget.RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind throws here, before any of the nulled listener references below are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's hold on the view hierarchy once the binding
    // is released.
    target.userHead = null;
    target.userName = null;
    target.signatureText = null;
    target.profileEdit = null;
    target.walletText = null;
    target.walletArrow = null;
    target.profileWallet = null;
    target.myStar = null;
    target.storyList = null;
    target.myStory = null;
    target.refreshLayout = null;
    target.closePage = null;
    target.profileSetting = null;
    target.toolbar = null;
    target.root = null;

    // Each anonymous listener captures the activity, so removing it stops the view from keeping
    // the activity reachable.
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    profileEditView.setOnClickListener(null);
    profileEditView = null;
    profileWalletView.setOnClickListener(null);
    profileWalletView = null;
    myStarView.setOnClickListener(null);
    myStarView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
    profileSettingView.setOnClickListener(null);
    profileSettingView = null;
  }
}
