/*
 * A list adapter that shows a copy of the channels passed to setChannels, with one text row per
 * channel. Each bind attaches a click handler that passes the row's index and Channel to the item
 * click listener inherited from BaseAdapter2.
 */
package com.veltetro.lava.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the current space a message can be shared to (ChannelRewardActivity): one name
 * per row; a tap hands the row's Channel to the item click listener.
 */
public class ChannelRewardAdapter extends BaseAdapter2 {

    /**
     * The adapter's own list: setChannels copies into it, so later changes to the caller's list do
     * not show until setChannels is called again.
     */
    private final List<Channel> channels = new ArrayList<>();

    public ChannelRewardAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the inherited listener field unchanged.
     */
    public BaseViewHolder.ItemClickListener getItemClickListener() {
        return listener;
    }

    /** Replaces the rows; null clears them. */
    public void setChannels(List<Channel> list) {
        channels.clear();
        if (list != null) {
            channels.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_share_target, parent, false);
        // The shared share-target row has a head image. Channel rows hide it, and the holder binds
        // only the name.
        view.findViewById(R.id.share_target_head).setVisibility(View.GONE);
        return new ChannelHolder(view);
    }

    class ChannelHolder extends BaseViewHolder {
        final TextView name;

        ChannelHolder(View view) {
            super(view);
            name = view.findViewById(R.id.share_target_name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bind(int index) {
            Channel channel = channels.get(index);
            // A channel named "general" shows as "# general".
            name.setText("# " + channel.getName());
            // The handler is set again on each bind, so a recycled row always reports its current
            // index and channel. The listener is checked at click time, so one set after binding
            // still fires.
            rootView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index, channel);
                }
            });
        }
    }
}
