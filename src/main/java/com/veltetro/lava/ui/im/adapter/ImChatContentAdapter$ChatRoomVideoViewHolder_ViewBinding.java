/*
 * Binds a ChatRoomVideoViewHolder to its row by looking up the time, head, fail and content views
 * by id in source, then clears those four fields on unbind.
 */
package com.veltetro.lava.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class ImChatContentAdapter$ChatRoomVideoViewHolder_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind; null marks the bindings as already released.
     */
    private ImChatContentAdapter.ChatRoomVideoViewHolder target;

    @UiThread
    public ImChatContentAdapter$ChatRoomVideoViewHolder_ViewBinding(ImChatContentAdapter.ChatRoomVideoViewHolder target, View source) {
        this.target = target;

        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
        target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'mContentView'", FCImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImChatContentAdapter.ChatRoomVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeView = null;
        target.mHeadView = null;
        target.mFailSendView = null;
        target.mContentView = null;
    }
}
