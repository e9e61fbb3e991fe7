/*
 * Shows a row of text background thumbnails in which one entry can be selected. setItems fills the
 * list. RecyclerView calls onCreateViewHolder to inflate a holder, and onBindViewHolder, which
 * goes through bindItemListeners to the holder's bindData. A tap in the holder records the
 * selected position, redraws every row so only that row looks selected, then passes the position
 * and its FeedTextBg to the click listener.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedTextBgThumbAdapter extends BaseRecyclerAdapter {

    private List<FeedTextBg> items = new ArrayList<>();

    LayoutInflater inflater;
    Context context;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        this.bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public FeedTextBgThumbAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(List<FeedTextBg> items) {
        // Null or empty input leaves zero rows, not even the placeholder. Otherwise the list is
        // rebuilt with the placeholder at index 0, so three backgrounds give four rows and
        // background i sits at position i + 1.
        if (items == null || items.isEmpty()) {
            this.items.clear();
            this.notifyDataSetChanged();
        } else {
            this.items.clear();
            // leading placeholder entry (negative id) for the plain white background
            this.items.add((new FeedTextBg(-1, "", "", "")));
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_text_bg_thumb, parent, false);
        CountryCodeViewHolder viewHolder = new CountryCodeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.selected_bg)
        View selectedBg;

        @BindView(R.id.thumb)
        FCImageView thumb;

        FeedTextBg item;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            item = items.get(position);
            // The selected row shows its background and shrinks the thumbnail to 80%. Other rows
            // hide it and reset the scale to 1, which matters because a reused holder may carry
            // the previous row's scale.
            if (position == selectedPosition) {
                selectedBg.setVisibility(View.VISIBLE);
                thumb.setScaleX(0.8f);
                thumb.setScaleY(0.8f);
                // A negative id marks the placeholder, which gets a local drawable instead of a
                // loaded thumbnail.
                if (item.getId() < 0) {
                    PictureHelper.displayResource(R.drawable.ic_text_bg_thumb_white, thumb);
                } else {
                    PictureHelper.displayThumbnail(item.getBg_thumb(), thumb, dp2px(30), dp2px(8));
                }
            } else {
                selectedBg.setVisibility(View.GONE);
                thumb.setScaleX(1f);
                thumb.setScaleY(1f);
                if (item.getId() < 0) {
                    PictureHelper.displayResource(R.drawable.ic_text_bg_thumb_white, thumb);
                } else {
                    PictureHelper.displayThumbnail(item.getBg_thumb(), thumb, dp2px(30), dp2px(11));
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            setSelectedPosition(position);
            // Redrawing every row is what clears the highlight on the previously selected row.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                // item is the FeedTextBg last bound to this holder, so for position 0 the listener
                // receives the placeholder with id -1.
                itemClickListener.onItemClick(position, item);
            }
        }
    }
}
