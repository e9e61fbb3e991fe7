/*
 * Binds a ChatRoomWeakMsgViewHolder to its row by looking up only the time label and the message
 * text by id, then clears both fields on unbind.
 */
package com.veltetro.lava.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class ImChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    private ImChatContentAdapter.ChatRoomWeakMsgViewHolder target;

    @UiThread
    public ImChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding(ImChatContentAdapter.ChatRoomWeakMsgViewHolder target, View source) {
        this.target = target;

        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
        target.mWeakMsg = Utils.findRequiredViewAsType(source, R.id.chatroom_item_weakmsg, "field 'mWeakMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImChatContentAdapter.ChatRoomWeakMsgViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeView = null;
        target.mWeakMsg = null;
    }
}
