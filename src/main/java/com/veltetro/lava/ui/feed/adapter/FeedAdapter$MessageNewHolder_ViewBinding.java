/*
 * Looks up the five views of the unread-message feed row and stores them in the holder, then
 * clears them in unbind. Every id is required, so a layout missing one of them fails when the
 * binding is constructed.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FeedAdapter$MessageNewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.MessageNewHolder target;

  /**
   * UI-thread only. Each typed lookup throws IllegalStateException naming the field if its id is
   * absent or not of the expected class.
   */
  @UiThread
  public FeedAdapter$MessageNewHolder_ViewBinding(FeedAdapter.MessageNewHolder target,
      View source) {
    this.target = target;

    target.messageUnreadHead = Utils.findRequiredViewAsType(source, R.id.message_unread_head, "field 'messageUnreadHead'", FCHeadImageView.class);
    target.messageUnreadText = Utils.findRequiredViewAsType(source, R.id.message_unread_text, "field 'messageUnreadText'", TextView.class);
    target.messageUnreadGo = Utils.findRequiredViewAsType(source, R.id.message_unread_go, "field 'messageUnreadGo'", ImageView.class);
    target.messageUnread = Utils.findRequiredViewAsType(source, R.id.message_unread, "field 'messageUnread'", ConstraintLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  /**
   * Overriders must call super. The first call releases all five fields; a second call throws,
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.MessageNewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageUnreadHead = null;
    target.messageUnreadText = null;
    target.messageUnreadGo = null;
    target.messageUnread = null;
    target.root = null;
  }
}
