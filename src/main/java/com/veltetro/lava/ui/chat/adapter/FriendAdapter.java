/*
 * A list adapter for chat boxes that copies the list passed to setChatBoxes and shows a cover
 * thumbnail and a name on each row. Each bind attaches a click handler that passes the row's index
 * and ChatBox to the item click listener inherited from BaseAdapter2, and isEmpty lets the screen
 * check whether any rows are left.
 */
package com.veltetro.lava.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat boxes a message can be shared to (PrivateChatRewardActivity): cover and name per row;
 * a tap hands the row's ChatBox to the item click listener.
 */
public class FriendAdapter extends BaseAdapter2 {

    /**
     * Filled only by setChatBoxes, which copies the caller's list in.
     */
    private final List<ChatBox> chatBoxes = new ArrayList<>();

    public FriendAdapter(Context context) {
        super(context);
    }

    /** Replaces the rows; null clears them. */
    public void setChatBoxes(List<ChatBox> boxes) {
        chatBoxes.clear();
        if (boxes != null) {
            chatBoxes.addAll(boxes);
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the copied rows, so it is true after setChatBoxes(null) or an empty list.
     */
    public boolean isEmpty() {
        return chatBoxes.isEmpty();
    }

    @Override
    public int getItemCount() {
        return chatBoxes.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TargetHolder(inflater.inflate(R.layout.list_item_share_target, parent, false));
    }

    class TargetHolder extends BaseViewHolder {
        final FCHeadImageView head;
        final TextView name;

        TargetHolder(View view) {
            super(view);
            head = view.findViewById(R.id.share_target_head);
            name = view.findViewById(R.id.share_target_name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bind(int index) {
            ChatBox chatBox = chatBoxes.get(index);
            // The cover is loaded as a 40dp by 40dp thumbnail, the same size in both dimensions,
            // converted to pixels for this device.
            PictureHelper.displayThumbnail(chatBox.getCover_url(), head, dpToPx(40), dpToPx(40));
            // The displayed name is worked out with the app's current uid, so the same box can
            // show a different name for a different user.
            name.setText(chatBox.getChatboxName(CCApplication.getInstance().getUid()));
            // The handler is set again on each bind, so a recycled row reports its own index and
            // box. The listener is read at click time.
            rootView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index, chatBox);
                }
            });
        }
    }
}
