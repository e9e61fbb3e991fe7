/*
 * RecyclerView adapter that shows a list of Area names as one text row each. It reports taps
 * through the base adapter's itemClickListener, passing the row position and its Area. setAreas
 * replaces the whole backing list and redraws everything. onCreateViewHolder and onBindViewHolder
 * hand off to inflateViewHolder and bindItemListeners; the latter attaches the base listeners
 * first and then binds the row data.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.model.Area;
import com.veltetro.lava.R;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * setAreas copies entries into this list with addAll, so later changes to the caller's list
     * show up only after setAreas is called again.
     */
    private List<Area> areas = new ArrayList<Area>();

    public AreaAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setAreas(List<Area> areas) {
        // A null or empty argument clears the list and redraws it as empty.
        if (areas == null || areas.isEmpty()) {
            this.areas.clear();
            notifyDataSetChanged();
        } else {
            this.areas.clear();
            this.areas.addAll(areas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_area, parent, false);
        return new CountryCodeViewHolder(v);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        // The base listeners are attached before bindData runs for the row.
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {

        @BindView(com.veltetro.base.R.id.text)
        TextView textView;
        Area area;

        public CountryCodeViewHolder(View v) {
            super(v);
        }

        @Override
        public void bindData(int position) {
            // The Area is kept on the holder so onClick reports the item that was last bound to
            // this row.
            area = areas.get(position);
            textView.setText(ToastUtils.emptyIfNull(area.getName()));
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no listener is set; otherwise passes the holder's current adapter
            // position and its bound Area.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getAdapterPosition(), area);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
