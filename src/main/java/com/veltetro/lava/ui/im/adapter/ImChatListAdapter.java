package com.veltetro.lava.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinalwb.are.render.AreTextView;
import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat box list of the IM tab: cover, name, latest message, time and unread count per box.
 * A tap goes to the click listener, a long press to the long-click one, both with the ChatBox.
 */
public class ImChatListAdapter extends BaseRecyclerAdapter {

    /** Receives a long-pressed row's position and ChatBox. */
    public interface OnItemClickListener {
        void onItemClick(int pos, Object o);
    }

    private final Context context;
    private final List<ChatBox> chatBoxes = new ArrayList<>();
    private OnItemClickListener longClickListener;

    public ImChatListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows; null clears them. */
    public void setChatBoxes(List<ChatBox> boxes) {
        chatBoxes.clear();
        if (boxes != null) {
            chatBoxes.addAll(boxes);
        }
        notifyDataSetChanged();
    }

    /** The row at position. */
    public ChatBox getChatBox(int position) {
        return chatBoxes.get(position);
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_list_item, parent, false);
        return new ChatBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return chatBoxes.size();
    }

    class ChatBoxViewHolder extends BaseViewHolder {

        final FCHeadImageView head;
        final TextView name;
        final AreTextView content;
        final TextView time;
        final TextView unread;

        ChatBoxViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.chatbox_item_head);
            name = view.findViewById(R.id.chatbox_item_name);
            content = view.findViewById(R.id.chatbox_item_content);
            time = view.findViewById(R.id.chatbox_item_time);
            unread = view.findViewById(R.id.chatbox_item_unread);
        }

        @Override
        public void bindData(int position) {
            ChatBox chatBox = chatBoxes.get(position);
            PictureHelper.display(chatBox.getCover_url(), head);
            // A one-to-one box has no name of its own: it shows the other member's.
            name.setText(chatBox.isSingle()
                    ? chatBox.getChatboxName(CCApplication.getInstance2().getCurrentUser().getUid()) : chatBox.getName());
            time.setText(chatBox.getUpdate_time() > 0
                    ? AppUtils.formatRelativeTime(chatBox.getUpdate_time(), context) : "");
            int count = chatBox.getUnread_count();
            if (count > 0) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(count > 99 ? context.getString(R.string.number_over_ninety_nine) : String.valueOf(count));
            } else {
                unread.setVisibility(View.GONE);
            }
            // The latest message loads off the main thread (null when it is already shown); the
            // load is dropped with the screen.
            Disposable load = chatBox.loadLatestSnap(content, CCApplication.getInstance2().getCurrentUser().getUid());
            if (load != null) {
                addDisposable(context, load);
            }

            rootView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, chatBox);
                }
            });
            rootView.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onItemClick(position, chatBox);
                }
                return longClickListener != null;
            });
        }
    }
}
