package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Space;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended circles, one row each (cover, name, member and post counts, joined state). Pages
 * come in through setData/updateSpaces; a tap on a row or its join mark reports the position and
 * the Space to the item click listener.
 */
public class CircleRecommendAdapter extends LoadMoreAdapter {

    private final List<Space> spaces = new ArrayList<>();

    public CircleRecommendAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public CircleRecommendAdapter(Context context, NestedScrollView scrollView, LoadMoreListener loadMoreListener) {
        super(context, scrollView, loadMoreListener);
    }

    /** reset replaces the rows (a first page); otherwise the page is appended. Null adds nothing. */
    public void setData(List<Space> data, boolean reset) {
        if (reset) {
            spaces.clear();
        }
        if (data != null) {
            spaces.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void updateSpaces(List<Space> data, boolean reset) {
        setData(data, reset);
    }

    /** A load of more rows has ended, whatever its outcome: the next reach of the end loads again. */
    public void onLoadFinished() {
        resetLoading();
    }

    public void setOnItemClickListener(BaseViewHolder.ItemClickListener listener) {
        setItemClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(inflater.inflate(R.layout.recommend_circle_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    class RecommendHolder extends BaseViewHolder implements View.OnClickListener {
        private final FCImageView cover;
        private final TextView name;
        private final TextView memberCount;
        private final TextView posterCount;
        private final View join;
        private Space space;

        RecommendHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.circle_cover);
            name = itemView.findViewById(R.id.circle_name);
            memberCount = itemView.findViewById(R.id.circle_member_count);
            posterCount = itemView.findViewById(R.id.circle_poster_count);
            join = itemView.findViewById(R.id.join_circle);
            itemView.findViewById(R.id.select_icon).setVisibility(View.GONE);
            join.setOnClickListener(this);
            setOnViewClickListener(this);
        }

        @Override
        public void bind(int index) {
            space = spaces.get(index);
            int size = dpToPx(60.0F);
            PictureHelper.displayThumbnail(space.getCover_url(), cover, size, size);
            name.setText(ToastUtils.format(space.getName()));
            memberCount.setText(space.getDisplayMemberCount());
            posterCount.setText(space.getDisplayPosterCount());
            join.setSelected(space.isJoined());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), space);
            }
        }
    }
}
