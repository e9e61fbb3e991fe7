/*
 * Shows each Space's cover picture in a scrolling list and reports taps back with the tapped
 * Space. The adapter keeps its own list, which setSpaces replaces and appendSpaces extends, and
 * each change redraws the whole list. Every row uses the same holder type, and the holder reads
 * its Space from that list when it is bound.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.EndlessScrollAdapter;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Space;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class SpaceCoverAdapter extends EndlessScrollAdapter {
    /**
     * The adapter's own list; callers' items are copied into it, so later changes to the caller's
     * list do not show here.
     */
    private List<Space> spaces = new ArrayList<>();
    LayoutInflater inflater;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCoverHolder(parent, viewType);
    }

    public SpaceCoverAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null or empty input empties the list; otherwise the old contents are replaced, not merged.
     */
    public void setSpaces(List<Space> mspaces) {
        if(null != mspaces && !mspaces.isEmpty()) {
            spaces.clear();
            spaces.addAll(mspaces);
            notifyDataSetChanged();
        }else {
            spaces.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored; items are added after the existing ones with no check for duplicates.
     */
    public void appendSpaces(List<Space> mspaces) {
        if(null == mspaces) {
            return;
        }
        spaces.addAll(mspaces);
        notifyDataSetChanged();
    }

    public BaseViewHolder inflateCoverHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_space_cover, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * Runs the base class binding first, then lets the holder fill itself from spaces at that
     * position.
     */
    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.cover)
        FCImageView cover;

        Space space;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bindData(int position) {
            // The Space is kept on the holder so that a later tap reports the one last bound here.
            space = spaces.get(position);
            setOnClickListener2(this);
            PictureHelper.displayThumbnail(space.getCover_url(), cover, dp2px(60.0f), dp2px(60.0f));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place, which can be
            // RecyclerView.NO_POSITION while the row is being removed.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), space);
        }
    }
}
