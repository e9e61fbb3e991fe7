/*
 * Lists circle spaces as cover tiles, each with a title, a badge counting feeds added since the
 * tile was last bound, and a tips icon. Tile size depends on the number of spaces: fewer than
 * three get large 155dp covers, and three or more get 105dp. The badge compares the space's
 * current feed count with the value LocalDataStore kept from the last bind, then overwrites that
 * value, so binding changes stored state as well as the display. Taps go to the item click
 * listener with the bound position and space.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.base.LocalDataStore;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.ui.feed.FeedPublisher;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleClassifyAdapter extends BaseAdapter2 {

    /**
     * Never null after construction. setSpaces only clears and refills it, so later changes to a
     * caller's list do not reach the adapter.
     */
    private List<Space> spaces = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CircleClassifyAdapter(Context context) {
        super(context);
        spaces = new ArrayList<>();
    }


    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classify_item_layout, parent, false);
        return new FunClassifyViewHolder(view);
    }


    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // The base binds the holder (once: a second bind would find the count just stored).
        super.bindHolder(holder, position);
    }


    @Override
    public int getItemCount() {
        return spaces == null ? 0 : spaces.size();
    }

    public void setSpaces(List<Space> spaces) {
        // A null list empties the grid instead of failing.
        if (spaces == null) {
            this.spaces.clear();
            this.notifyDataSetChanged();
            return;
        }
        this.spaces.clear();
        this.spaces.addAll(spaces);
        this.notifyDataSetChanged();
    }


    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.classify_item_head)
        FCHeadImageView classifyItemHead;
        //标题
        @BindView(R.id.classify_item_title)
        TextView classifyItemTitle;
        @BindView(R.id.classify_item_status_text)
        TextView classifyItemStatusText;
        @BindView(R.id.classify_item_feedcount_layuout)
        LinearLayout classifyItemFeedcountLayout;
        @BindView(R.id.classify_item_tips)
        ImageView classifyItemTipsView;

        /**
         * Captured at bind time and reported by onClick. It is not updated if the item moves
         * without a rebind.
         */
        private int position;
        private Space space;

        public FunClassifyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }


        @Override
        public void bind(int position) {
            this.position = position;
            space = spaces.get(position);

            ViewGroup.LayoutParams layoutParams = classifyItemHead.getLayoutParams();
            // Uses the whole adapter's count, so adding a third space switches every tile to the
            // small size on its next bind. Example: two spaces give 155dp covers with 14sp titles,
            // while three give 105dp covers with 12sp titles.
            if (getItemCount() < 3) {
                layoutParams.width = dpToPx(155.0f);
                layoutParams.height = dpToPx(155.0f);
                classifyItemTitle.setTextSize(14.0f);
                classifyItemHead.setLayoutParams(layoutParams);
                // Asks for a thumbnail at the same 155dp square, in pixels, that the view was just
                // set to.
                PictureHelper.displayThumbnail(space.getCover_url(), classifyItemHead,DensityUtils.dpToPx(context,155.0f),DensityUtils.dpToPx(context,155.0f));
            } else {
                layoutParams.width = dpToPx(105.0f);
                layoutParams.height = dpToPx(105.0f);
                classifyItemTitle.setTextSize(12.0f);
                classifyItemHead.setLayoutParams(layoutParams);
                PictureHelper.displayThumbnail(space.getCover_url(), classifyItemHead,DensityUtils.dpToPx(context,105.0f),DensityUtils.dpToPx(context,105.0f));
            }
            classifyItemTitle.setText(space.getName());
            // The key is the fixed prefix plus the space id, so each space keeps its own last-seen
            // count. The old value is read here, before the put below replaces it.
            Long oldFeedCount = (Long) LocalDataStore.getInstance(context).get(
                    "com.veltetro.fun.data.rsp.TopicsListParams" + space.getId());
            LocalDataStore.getInstance(context).put(
                    "com.veltetro.fun.data.rsp.TopicsListParams" + space.getId(), Long.valueOf(space.getFeed_count()));
            // No badge shows on the first bind of a space, because nothing is stored yet. Example:
            // stored 10 and now 13 gives a badge from 3 and stores 13; stored 13 and now 13 or 12
            // hides it.
            if (oldFeedCount == null || space.getFeed_count() - oldFeedCount <= 0) {//小于等于0 没有更新动态
                classifyItemFeedcountLayout.setVisibility(View.GONE);
            } else {
                long newFeedCount = space.getFeed_count() - oldFeedCount;
                if (newFeedCount > 0) {   //有更新动态
                    classifyItemFeedcountLayout.setVisibility(View.VISIBLE);
                    classifyItemStatusText.setText(context.getString(R.string.dynamic_count,newFeedCount));
                }
            }
            // Sets the tips icon from FeedPublisher's isInPaper for this space id on every bind,
            // so a recycled row never keeps another space's icon.
            classifyItemTipsView.setVisibility(FeedPublisher.getInstance(space.getId()).isInPaper() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, space);
            }
        }
    }

}
