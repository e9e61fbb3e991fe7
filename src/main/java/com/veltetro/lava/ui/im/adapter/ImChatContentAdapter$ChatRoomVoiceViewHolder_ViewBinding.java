/*
 * Binds a ChatRoomVoiceViewHolder to its row by looking up seven views by id in source, among them
 * the duration label, the wave icon and the unread dot, then nulls those fields on unbind.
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

public class ImChatContentAdapter$ChatRoomVoiceViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ImChatContentAdapter.ChatRoomVoiceViewHolder target;

    @UiThread
    public ImChatContentAdapter$ChatRoomVoiceViewHolder_ViewBinding(ImChatContentAdapter.ChatRoomVoiceViewHolder target, View source) {
        this.target = target;

        target.chatroomItemTime = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'chatroomItemTime'", TextView.class);
        target.chatroomItemHead = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'chatroomItemHead'", FCHeadImageView.class);
        target.imVoiceTimeLength = Utils.findRequiredViewAsType(source, R.id.im_voice_time_length, "field 'imVoiceTimeLength'", TextView.class);
        target.imVoiceTimeView = Utils.findRequiredViewAsType(source, R.id.im_voice_time_view, "field 'imVoiceTimeView'", ImageView.class);
        target.chatroomItemContentLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_layout, "field 'chatroomItemContentLayout'", RelativeLayout.class);
        target.chatroomItemFail = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'chatroomItemFail'", ImageView.class);
        target.chatroomItemUnReadTips = Utils.findRequiredViewAsType(source, R.id.im_voice_tips, "field 'chatroomItemUnReadTips'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImChatContentAdapter.ChatRoomVoiceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatroomItemTime = null;
        target.chatroomItemHead = null;
        target.imVoiceTimeLength = null;
        target.imVoiceTimeView = null;
        target.chatroomItemContentLayout = null;
        target.chatroomItemFail = null;
        target.chatroomItemUnReadTips = null;
    }
}
