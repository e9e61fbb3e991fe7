/*
 * Connects a ChannelSettingActivity instance to the views of its layout. The constructor looks up
 * each id under one root view, stores the result in the activity's fields, and attaches click
 * listeners to six views that call methods of the activity. The six clickable views are kept in
 * view1 through view6 because unbind() needs them again to remove those listeners; two of them
 * have no activity field of their own. The activity's view fields hold views only between the
 * constructor and unbind(), which clears them all.
 */
package com.veltetro.lava.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.veltetro.lava.R;

/**
 * Binds ChannelSettingActivity's views and click handlers (ButterKnife.bind finds this class by
 * name), and undoes it in unbind(). Each lookup throws if the id is missing or the view has
 * another type.
 */
public class ChannelSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind(); that null is what makes a second unbind() throw.
   */
  private ChannelSettingActivity target;

  /**
   * view1 to view6 keep the clickable views in binding order (cancel, menu, name, message
   * permission, at-all permission, in permission) so unbind() can detach each listener. view5 and
   * view6 are the only references held to their views, since the activity has no field for them.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  @UiThread
  public ChannelSettingActivity_ViewBinding(ChannelSettingActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set. Otherwise the first required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelSettingActivity_ViewBinding(final ChannelSettingActivity target, View source) {
    this.target = target;

    // This variable is reused for each clickable view. The view is found as a plain View, cast
    // separately for its field, then saved in its viewN slot.
    View view;
    // The quoted text is used only in the error message when the id is missing or has the wrong
    // type. If a lookup throws, fields assigned before it stay set and later ones keep their old
    // values.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", android.support.v7.widget.Toolbar.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", android.widget.TextView.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.channel_title, "field 'channelTitle'", android.widget.TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", android.widget.TextView.class);
    // The class argument is checked against the view that is found. Changing a view's class in the
    // layout means changing it here and in the activity field as well.
    target.channelSwith = Utils.findRequiredViewAsType(source, R.id.channel_swith, "field 'channelSwith'", com.veltetro.base.ui.view.IosSwitchView.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", android.widget.TextView.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msgLayout'", android.support.constraint.ConstraintLayout.class);
    target.permissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'permissionTitle'", android.widget.TextView.class);
    target.permissionMsgTitle = Utils.findRequiredViewAsType(source, R.id.permission_msg_title, "field 'permissionMsgTitle'", android.widget.TextView.class);
    target.permissionMsgGroup = Utils.findRequiredViewAsType(source, R.id.permission_msg_group, "field 'permissionMsgGroup'", com.veltetro.lava.ui.global.view.AutoNextLineLinearlayout.class);
    target.permissionMsgArrow = Utils.findRequiredViewAsType(source, R.id.permission_msg_arrow, "field 'permissionMsgArrow'", android.widget.ImageView.class);
    target.permissionAllTitle = Utils.findRequiredViewAsType(source, R.id.permission_all_title, "field 'permissionAllTitle'", android.widget.TextView.class);
    target.permissionAllGroup = Utils.findRequiredViewAsType(source, R.id.permission_all_group, "field 'permissionAllGroup'", com.veltetro.lava.ui.global.view.AutoNextLineLinearlayout.class);
    target.permissionAllArrow = Utils.findRequiredViewAsType(source, R.id.permission_all_arrow, "field 'permissionAllArrow'", android.widget.ImageView.class);
    target.permissionLayout = Utils.findRequiredViewAsType(source, R.id.permission_layout, "field 'permissionLayout'", android.support.constraint.ConstraintLayout.class);
    target.privateTitle = Utils.findRequiredViewAsType(source, R.id.private_title, "field 'privateTitle'", android.widget.TextView.class);
    target.channelSetttingTips = Utils.findRequiredViewAsType(source, R.id.channel_settting_tips, "field 'channelSetttingTips'", android.widget.TextView.class);
    target.channelManagerTitle = Utils.findRequiredViewAsType(source, R.id.channel_manager_title, "field 'channelManagerTitle'", android.widget.TextView.class);
    target.channelManagerTips = Utils.findRequiredViewAsType(source, R.id.channel_manager_tips, "field 'channelManagerTips'", android.widget.ImageView.class);
    target.channelManagerCount = Utils.findRequiredViewAsType(source, R.id.channel_manager_count, "field 'channelManagerCount'", android.widget.TextView.class);
    target.channelManagerRcv = Utils.findRequiredViewAsType(source, R.id.channel_manager_rcv, "field 'channelManagerRcv'", android.support.v7.widget.RecyclerView.class);
    target.channelManagerLayout = Utils.findRequiredViewAsType(source, R.id.channel_manager_layout, "field 'channelManagerLayout'", android.support.constraint.ConstraintLayout.class);
    target.privateLayout = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'privateLayout'", android.support.constraint.ConstraintLayout.class);
    target.channelVisibleTitle = Utils.findRequiredViewAsType(source, R.id.channel_visible_title, "field 'channelVisibleTitle'", android.widget.TextView.class);
    target.channelVisibleArrow = Utils.findRequiredViewAsType(source, R.id.channel_visible_arrow, "field 'channelVisibleArrow'", android.widget.ImageView.class);
    target.channelVisibleLayout = Utils.findRequiredViewAsType(source, R.id.channel_visible_layout, "field 'channelVisibleLayout'", android.support.constraint.ConstraintLayout.class);
    target.quitChannel = Utils.findRequiredViewAsType(source, R.id.quit_channel, "field 'quitChannel'", android.widget.TextView.class);
    target.channelInGroup = Utils.findRequiredViewAsType(source, R.id.channel_in_group, "field 'channelInGroup'", com.veltetro.lava.ui.global.view.AutoNextLineLinearlayout.class);
    target.channelPrivateSwith = Utils.findRequiredViewAsType(source, R.id.channel_private_swith, "field 'channelPrivateSwith'", com.veltetro.base.ui.view.IosSwitchView.class);
    target.privateSetlayout = Utils.findRequiredViewAsType(source, R.id.private_setlayout, "field 'privateSetlayout'", android.widget.RelativeLayout.class);
    target.privateName = Utils.findRequiredViewAsType(source, R.id.private_name, "field 'privateName'", android.widget.TextView.class);
    target.nameArrow = Utils.findRequiredViewAsType(source, R.id.name_arrow, "field 'nameArrow'", android.widget.ImageView.class);
    // The description names both the field and the click method, so a failed lookup reports
    // everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", android.widget.ImageView.class);
    view1 = view;
    // DebouncingOnClickListener passes a click on to doClick only when no earlier debounced click
    // is still waiting to be re-enabled on the main thread. This keeps a fast double tap from
    // calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured here, so each listener holds a
        // reference to the activity until unbind() removes it.
        target.outEvnet();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'deleteChannelEvnet'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", android.widget.ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteChannelEvnet();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_layout, "field 'nameLayout' and method 'showEditName'");
    target.nameLayout = Utils.castView(view, R.id.name_layout, "field 'nameLayout'", android.support.constraint.ConstraintLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditName();
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_msg_layout, "field 'permissionMsgLayout' and method 'permissionMsgEvnet'");
    target.permissionMsgLayout = Utils.castView(view, R.id.permission_msg_layout, "field 'permissionMsgLayout'", android.support.constraint.ConstraintLayout.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permissionMsgEvnet();
      }
    });
    // Only a click method is bound to this view: there is no castView step and no activity field,
    // only the view5 slot.
    view = Utils.findRequiredView(source, R.id.permission_all_layout, "method 'permissionAtAllEvnet'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permissionAtAllEvnet();
      }
    });
    // Like view5, this view is reachable only through view6, which exists solely so unbind() can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.in_permission_layout, "method 'permissionInEvnet'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permissionInEvnet();
      }
    });
  }

  /**
   * Callable once; a second call throws. Overrides must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled right away while the rest of the method still
    // reaches the activity.
    ChannelSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field assigned in the constructor is set back to null, including the four
    // assigned through castView. Afterwards the activity holds no references into its view tree,
    // and the order of these assignments does not matter.
    target.commonToolbar = null;
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.channelTitle = null;
    target.channelName = null;
    target.channelSwith = null;
    target.msgTitle = null;
    target.msgLayout = null;
    target.permissionTitle = null;
    target.permissionMsgTitle = null;
    target.permissionMsgGroup = null;
    target.permissionMsgArrow = null;
    target.permissionMsgLayout = null;
    target.permissionAllTitle = null;
    target.permissionAllGroup = null;
    target.permissionAllArrow = null;
    target.permissionLayout = null;
    target.privateTitle = null;
    target.channelSetttingTips = null;
    target.channelManagerTitle = null;
    target.channelManagerTips = null;
    target.channelManagerCount = null;
    target.channelManagerRcv = null;
    target.channelManagerLayout = null;
    target.privateLayout = null;
    target.channelVisibleTitle = null;
    target.channelVisibleArrow = null;
    target.channelVisibleLayout = null;
    target.quitChannel = null;
    target.channelInGroup = null;
    target.channelPrivateSwith = null;
    target.privateSetlayout = null;
    target.privateName = null;
    target.nameLayout = null;
    target.nameArrow = null;
    // Removing each listener drops that listener's captured reference to the activity. The viewN
    // slots are then nulled, so this part depends on the null check above to stop it running a
    // second time.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}
