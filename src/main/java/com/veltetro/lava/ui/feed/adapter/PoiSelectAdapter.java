/*
 * Lists points of interest to choose from, preceded by a fixed row for not showing an address.
 * Adapter positions are shifted by one against pois: row 0 is the fixed row and row p shows pois[p
 * - 1]. Rows take their highlight from selectedPosition at bind time. A tap reports the position
 * and the bound Poi to the click listener without changing the selection.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Poi;

import java.util.ArrayList;
import java.util.List;

public class PoiSelectAdapter extends BaseRecyclerAdapter {

    private List<Poi> pois = new ArrayList<>();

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

    public PoiSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    public void setPois(List<Poi> pois) {
        // Null or empty input leaves only the fixed row. Otherwise the given POIs are copied into
        // this adapter's own list.
        if (pois == null || pois.isEmpty()) {
            this.pois.clear();
            this.notifyDataSetChanged();
        } else {
            this.pois.clear();
            this.pois.addAll(pois);
            this.notifyDataSetChanged();
        }
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_poi, parent, false);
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
        // one extra leading row for "don't show address"
        return pois != null ? pois.size() + 1 : 1;
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * This id comes from com.veltetro.push.R; the binding class resolves name through that same
         * R.
         */
        @BindView(com.veltetro.push.R.id.name)
        TextView name;

        @BindView(R.id.address)
        TextView address;

        @BindView(R.id.selected_img)
        ImageView selectedImg;


        Poi poi;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            if (position == 0) {
                // The fixed row uses a string resource and never shows an address line.
                name.setText(R.string.not_show_address);
                address.setVisibility(View.GONE);
            } else {
                poi = pois.get(position - 1);
                name.setText(poi.getName());
                // An empty address hides the second line. The explicit VISIBLE is needed because a
                // reused holder may have hidden it.
                if (TextUtils.isEmpty(poi.getAddress())) {
                    address.setVisibility(View.GONE);
                } else {
                    address.setVisibility(View.VISIBLE);
                    address.setText(poi.getAddress());
                }
            }
            // The selected row gets the primary color and check mark. Other rows are reset to b1
            // with the check hidden, so a reused holder keeps no old highlight.
            if (selectedPosition == position) {
                name.setTextColor(getColor2(R.color.app_primary_color));
                selectedImg.setVisibility(View.VISIBLE);
            } else {
                name.setTextColor(getColor2(R.color.b1));
                selectedImg.setVisibility(View.GONE);
            }
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position passed is the adapter position, one more than the index into pois.
                itemClickListener.onItemClick(getAdapterPosition(), poi);
            }
        }
    }
}
