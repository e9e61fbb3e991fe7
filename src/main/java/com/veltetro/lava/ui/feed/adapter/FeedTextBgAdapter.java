/*
 * Shows text background choices as square thumbnails and tracks which one is selected. setBgs
 * copies the list in. Each holder sizes its item view to thumbSize when created, and on each bind
 * it shows the selection marker only at selectedPosition. A click moves the selection to the
 * clicked row, redraws the list and reports the position and the FeedTextBg to itemClickListener.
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

import me.nereo.multi_image_selector.util.ScreenUtils;

public class FeedTextBgAdapter extends BaseRecyclerAdapter {

    private List<FeedTextBg> bgs = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * Side length in pixels of every item, fixed when the adapter is built.
     */
    private int thumbSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public FeedTextBgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Five square cells with four 7.5dp gaps share the screen width. For example,
        // 1080 with 20px gaps gives (1080 - 80) / 5 = 200.
        thumbSize = (int) ((ScreenUtils.getScreenWidth() - (dp2px(7.5f) * 4)) / 5f);
    }

    /**
     * A null or empty list clears the choices; otherwise its contents are copied into the
     * adapter's own list.
     */
    public void setBgs(List<FeedTextBg> bgs) {
        if (bgs == null || bgs.isEmpty()) {
            this.bgs.clear();
            notifyDataSetChanged();
            return;
        }
        this.bgs.clear();
        this.bgs.addAll(bgs);
        notifyDataSetChanged();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.list_item_text_bg, parent, false);

        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        return bgs.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        FeedTextBg bg;

        @BindView(R.id.thumb)
        FCImageView thumb;
        @BindView(R.id.selected_bg)
        View selectedBg;

        public CountryCodeViewHolder(View view) {
            super(view);

            // Inflating with the parent supplies layout params, so they exist here and can be
            // overwritten to force a thumbSize square.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = thumbSize;
            layoutParams.height = thumbSize;
            view.setLayoutParams(layoutParams);

            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            bg = bgs.get(position);
            // selectedPosition is kept by the base adapter. The marker is set on every bind so
            // that reused holders do not keep an old highlight.
            if (position == selectedPosition) {
                selectedBg.setVisibility(View.VISIBLE);
            } else {
                selectedBg.setVisibility(View.GONE);
            }
            // A negative id gets a bundled white thumbnail instead of loading bg_thumb; other ids
            // load bg_thumb at 30 by 18 dp.
            if (bg.getId() < 0) {
                PictureHelper.displayResource(R.drawable.ic_text_bg_thumb_white, thumb);
            } else {
                PictureHelper.displayThumbnail(bg.getBg_thumb(), thumb, dp2px(30), dp2px(18));
            }
        }


        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The full redraw rebinds both the old and the new selected rows, so the marker moves
            // before the listener runs.
            setSelectedPosition(position);
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, bg);
            }
        }
    }



}
