/*
 * Binds a ChatRoomFeedViewHolder to the views of one inflated chat row: the constructor finds
 * seven views by id in source and writes each into the holder's matching field, and unbind later
 * nulls those fields, one call of each in that order.
 */
package com.veltetro.lava.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class ImChatContentAdapter$ChatRoomFeedViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; null afterwards, which is how a repeated unbind is
     * detected.
     */
    private ImChatContentAdapter.ChatRoomFeedViewHolder target;

    @UiThread
    public ImChatContentAdapter$ChatRoomFeedViewHolder_ViewBinding(ImChatContentAdapter.ChatRoomFeedViewHolder target, View source) {
        this.target = target;

        target.chatroomItemTime = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'chatroomItemTime'", TextView.class);
        target.chatroomItemHead = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'chatroomItemHead'", FCHeadImageView.class);
        target.chatroomItemFail = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'chatroomItemFail'", ImageView.class);
        target.chatroomItemContent = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'chatroomItemContent'", FCImageView.class);
        target.chatroomItemContentPlay = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_play, "field 'chatroomItemContentPlay'", ImageView.class);
        target.chatroomItemTitle = Utils.findRequiredViewAsType(source, R.id.chatroom_item_title, "field 'chatroomItemTitle'", TextView.class);
        target.chatroomItemContentLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_layout, "field 'chatroomItemContentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImChatContentAdapter.ChatRoomFeedViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatroomItemTime = null;
        target.chatroomItemHead = null;
        target.chatroomItemFail = null;
        target.chatroomItemContent = null;
        target.chatroomItemContentPlay = null;
        target.chatroomItemTitle = null;
        target.chatroomItemContentLayout = null;
    }
}
