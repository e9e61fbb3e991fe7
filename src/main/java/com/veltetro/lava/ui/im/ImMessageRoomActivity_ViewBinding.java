/*
 * Connects an ImMessageRoomActivity instance to the views of its layout. The constructor finds
 * each id under one root view, writes the views into the activity's fields, and attaches click
 * listeners to thirteen views that forward to activity methods. The clickable views are kept in
 * view1 through view13 so unbind() can remove the listeners again. Two of them, the join view and
 * the back icon, have no field in the activity, and two others, the head layout and the top video
 * view, both call initViewStub. The fields hold views only from the constructor until unbind().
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
 * Binds ImMessageRoomActivity's views and click handlers (ButterKnife.bind finds this class by
 * name), and undoes it in unbind(). Each lookup throws if the id is missing or the view has
 * another type.
 */
public class ImMessageRoomActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind(); a null here is what makes a repeated unbind()
   * throw.
   */
  private ImMessageRoomActivity target;

  /**
   * view1 to view13 follow the binding order below. Each holds a view whose listener unbind() must
   * remove, whether or not the activity also has a field for that view.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  private View view12;

  private View view13;

  @UiThread
  public ImMessageRoomActivity_ViewBinding(ImMessageRoomActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must be set
    // before this runs. Otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImMessageRoomActivity_ViewBinding(final ImMessageRoomActivity target, View source) {
    this.target = target;

    // This variable is reused for each clickable view: the view is found as a plain View,
    // optionally cast into a field, then stored in its viewN slot.
    View view;
    // The quoted text appears only in the exception raised when the id is missing or has the wrong
    // type. A throw leaves fields assigned before it set and later ones untouched.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", android.support.v7.widget.Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredViewAsType(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'", android.view.View.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", android.widget.TextView.class);
    target.imMessageTopLayout = Utils.findRequiredViewAsType(source, R.id.im_message_top_layout, "field 'imMessageTopLayout'", android.widget.LinearLayout.class);
    target.imMessageTopLayoutVoiceView = Utils.findRequiredViewAsType(source, R.id.im_message_top_layout_voice_view, "field 'imMessageTopLayoutVoiceView'", android.widget.ImageView.class);
    target.imMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_message_recycler_view, "field 'imMessageRecyclerView'", android.support.v7.widget.RecyclerView.class);
    // The class argument is checked against the view that is found. Replacing a view's class in
    // the layout, such as this refresh layout or the emoji edit text below, also means changing it
    // here and in the activity field.
    target.imMessageRefreshLayout = Utils.findRequiredViewAsType(source, R.id.im_message_refreshLayout, "field 'imMessageRefreshLayout'", com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
    target.imMessageFuncJoinLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_join_layout, "field 'imMessageFuncJoinLayout'", android.view.View.class);
    target.imMessageFuncLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout, "field 'imMessageFuncLayout'", android.widget.LinearLayout.class);
    target.imMessageFuncLayoutEdittextView = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_edittext_view, "field 'imMessageFuncLayoutEdittextView'", com.auv.fun.emojilibs.EmojiconEditText.class);
    target.imMessageFuncLayoutVoiceView = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_voice_view, "field 'imMessageFuncLayoutVoiceView'", android.widget.RelativeLayout.class);
    target.imMessageFuncLayoutVoiceViewTitle = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_voice_view_title, "field 'imMessageFuncLayoutVoiceViewTitle'", android.widget.TextView.class);
    target.imMessageFuncLayoutMoreLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_more_layout, "field 'imMessageFuncLayoutMoreLayout'", android.widget.LinearLayout.class);
    target.imMessageTipsLayout = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout, "field 'imMessageTipsLayout'", android.widget.RelativeLayout.class);
    target.imToolbarHead = Utils.findRequiredViewAsType(source, R.id.im_toolbar_head, "field 'imToolbarHead'", com.veltetro.pictureservice.view.FCHeadImageView.class);
    target.imMessageTipsLayoutHead = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_head, "field 'imMessageTipsLayoutHead'", android.widget.ImageView.class);
    target.imMessageTipsLayoutArrow = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_arrow, "field 'imMessageTipsLayoutArrow'", android.widget.ImageView.class);
    target.imMessageTipsLayoutTitle = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_title, "field 'imMessageTipsLayoutTitle'", android.widget.TextView.class);
    // Field names do not always match the ids. IMLiveLayout is im_message_live_root_layout, and
    // further down mLiveGroupAudioView is msg_viewstub_mute_view and mLiveGroupVideoView is
    // msg_viewstub_camera_view, so trace views by their id.
    target.IMLiveLayout = Utils.findRequiredViewAsType(source, R.id.im_message_live_root_layout, "field 'IMLiveLayout'", android.widget.LinearLayout.class);
    target.IMMainLiveLayout = Utils.findRequiredViewAsType(source, R.id.im_message_live_main_layout, "field 'IMMainLiveLayout'", android.view.View.class);
    // The msg_viewstub views are required lookups like all the rest. They must already be in the
    // root's hierarchy when this binding is built, or the constructor throws.
    target.mLiveGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_recyclerview, "field 'mLiveGroupRecyclerView'", android.support.v7.widget.RecyclerView.class);
    target.mLiveGroupCenterLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_center_layout, "field 'mLiveGroupCenterLayout'", android.widget.LinearLayout.class);
    target.mLiveGroupJoinText = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_join_text, "field 'mLiveGroupJoinText'", android.widget.TextView.class);
    target.msgViewstubBootomLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_bootom_layout, "field 'msgViewstubBootomLayout'", android.widget.RelativeLayout.class);
    target.mLiveGroupMuteLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_mute_layout, "field 'mLiveGroupMuteLayout'", android.widget.LinearLayout.class);
    target.mLiveGroupVideoLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_video_layout, "field 'mLiveGroupVideoLayout'", android.widget.LinearLayout.class);
    // The head layout and the top video view bound next both call initViewStub. Each still gets
    // its own listener and slot because unbind() clears them one at a time.
    view = Utils.findRequiredView(source, R.id.msg_viewstub_head_layout, "field 'msgViewstubHeadLayout' and method 'initViewStub'");
    target.msgViewstubHeadLayout = Utils.castView(view, R.id.msg_viewstub_head_layout, "field 'msgViewstubHeadLayout'", android.widget.RelativeLayout.class);
    view1 = view;
    // DebouncingOnClickListener ignores a click while an earlier debounced click is still waiting
    // to be re-enabled on the main thread. A quick double tap on any of these views therefore
    // reaches its handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the captured final constructor parameter, so every listener keeps the activity
        // reachable from its view until unbind() removes the listener.
        target.initViewStub();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_top_layout_video_view, "field 'imMessageTopLayoutVideoView' and method 'initViewStub'");
    target.imMessageTopLayoutVideoView = Utils.castView(view, R.id.im_message_top_layout_video_view, "field 'imMessageTopLayoutVideoView'", android.widget.ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initViewStub();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'initBoxMenu'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", android.widget.ImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initBoxMenu();
      }
    });
    // This view is bound by method only, with no castView and no activity field; view4 is the only
    // reference held to it.
    view = Utils.findRequiredView(source, R.id.im_message_join_layout_join_view, "method 'joinPartyEvent'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinPartyEvent();
      }
    });
    // The back icon is likewise bound by method only, and view5 exists just so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back_icon, "method 'outEvent'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_emoji_view, "field 'imMessageFuncLayoutEmojiView' and method 'startEmojiEvent'");
    target.imMessageFuncLayoutEmojiView = Utils.castView(view, R.id.im_message_func_layout_emoji_view, "field 'imMessageFuncLayoutEmojiView'", android.widget.ImageView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEmojiEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_more_view, "field 'imMessageFuncLayoutMoreView' and method 'showOrHideFuctionLayoutEvent'");
    target.imMessageFuncLayoutMoreView = Utils.castView(view, R.id.im_message_func_layout_more_view, "field 'imMessageFuncLayoutMoreView'", android.widget.ImageView.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideFuctionLayoutEvent();
      }
    });
    // From here on, the msg_viewstub buttons each store their view in an mLiveGroup field as well
    // as a viewN slot, and unbind() clears both.
    view = Utils.findRequiredView(source, R.id.msg_viewstub_closed_view, "field 'mLiveGroupClosedView' and method 'liveClosedEvent'");
    target.mLiveGroupClosedView = Utils.castView(view, R.id.msg_viewstub_closed_view, "field 'mLiveGroupClosedView'", android.widget.ImageView.class);
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveClosedEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_viewstub_change_view, "field 'mLiveGroupChangedView' and method 'liveChangeCameraEvent'");
    target.mLiveGroupChangedView = Utils.castView(view, R.id.msg_viewstub_change_view, "field 'mLiveGroupChangedView'", android.widget.ImageView.class);
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveChangeCameraEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_type_view, "field 'imMessageFuncLayoutTypeView' and method 'msgTypeEvent'");
    target.imMessageFuncLayoutTypeView = Utils.castView(view, R.id.im_message_func_layout_type_view, "field 'imMessageFuncLayoutTypeView'", android.widget.ImageView.class);
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgTypeEvent();
      }
    });
    // Although the id names a mute view, the field is mLiveGroupAudioView. The handler called is
    // liveMuteEvent.
    view = Utils.findRequiredView(source, R.id.msg_viewstub_mute_view, "field 'mLiveGroupAudioView' and method 'liveMuteEvent'");
    target.mLiveGroupAudioView = Utils.castView(view, R.id.msg_viewstub_mute_view, "field 'mLiveGroupAudioView'", android.widget.ImageView.class);
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveMuteEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_viewstub_camera_view, "field 'mLiveGroupVideoView' and method 'liveVideoEvent'");
    target.mLiveGroupVideoView = Utils.castView(view, R.id.msg_viewstub_camera_view, "field 'mLiveGroupVideoView'", android.widget.ImageView.class);
    view12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveVideoEvent();
      }
    });
    // This is the last of the thirteen listeners. A new clickable view needs a new viewN slot here
    // plus matching listener and slot clearing at the end of unbind().
    view = Utils.findRequiredView(source, R.id.msg_viewstub_join_view, "field 'mLiveGroupJoinView' and method 'livejoin2quitEvent'");
    target.mLiveGroupJoinView = Utils.castView(view, R.id.msg_viewstub_join_view, "field 'mLiveGroupJoinView'", android.widget.ImageView.class);
    view13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.livejoin2quitEvent();
      }
    });
  }

  /**
   * Callable once; a second call throws. Overrides must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled immediately while the activity's fields are still
    // cleared through it.
    ImMessageRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 37 view fields assigned in the constructor are set back to null, including the eleven
    // assigned through castView. The order differs from binding order and does not matter.
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.imMessageTopLayout = null;
    target.imMessageTopLayoutVoiceView = null;
    target.imMessageTopLayoutVideoView = null;
    target.imMessageRecyclerView = null;
    target.imMessageRefreshLayout = null;
    target.imMessageFuncJoinLayout = null;
    target.imMessageFuncLayout = null;
    target.imMessageFuncLayoutTypeView = null;
    target.imMessageFuncLayoutEdittextView = null;
    target.imMessageFuncLayoutVoiceView = null;
    target.imMessageFuncLayoutVoiceViewTitle = null;
    target.imMessageFuncLayoutEmojiView = null;
    target.imMessageFuncLayoutMoreView = null;
    target.imMessageFuncLayoutMoreLayout = null;
    target.imMessageTipsLayout = null;
    target.imToolbarHead = null;
    target.imMessageTipsLayoutHead = null;
    target.imMessageTipsLayoutArrow = null;
    target.imMessageTipsLayoutTitle = null;
    target.IMLiveLayout = null;
    target.IMMainLiveLayout = null;
    target.msgViewstubHeadLayout = null;
    target.mLiveGroupRecyclerView = null;
    target.mLiveGroupCenterLayout = null;
    target.mLiveGroupClosedView = null;
    target.mLiveGroupAudioView = null;
    target.mLiveGroupVideoView = null;
    target.mLiveGroupChangedView = null;
    target.mLiveGroupJoinView = null;
    target.mLiveGroupJoinText = null;
    target.msgViewstubBootomLayout = null;
    target.mLiveGroupMuteLayout = null;
    target.mLiveGroupVideoLayout = null;
    // Removing each listener drops the activity reference that listener captured. Each viewN slot
    // is then nulled, so a second pass here is stopped only by the null check on target above.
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
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
  }
}
