/*
 * RecyclerView adapter for gallery categories. Each row shows the category's cover thumbnail and
 * name, and a marker when the category is flagged as selected. The adapter only reads the selected
 * flag from each GalleryCate. To change the highlight, the caller updates the flags and then calls
 * setCates or another notify method. Taps pass the row position and its GalleryCate to
 * itemClickListener.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.GalleryCate;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class GallaryIndexAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * setCates copies entries in with addAll, so later changes to the caller's list show only
     * after another call.
     */
    private List<GalleryCate> galleryCates = new ArrayList<GalleryCate>();

    public GallaryIndexAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setCates(List<GalleryCate> cates) {
        // A null or empty argument clears the categories and redraws an empty list.
        if (cates == null || cates.isEmpty()) {
            this.galleryCates.clear();
            notifyDataSetChanged();
        } else {
            this.galleryCates.clear();
            this.galleryCates.addAll(cates);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return galleryCates == null ? 0 : galleryCates.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_gallery_index, parent, false);
        return new CountryCodeViewHolder(v);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        // The base listeners are attached before the row's data is bound.
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {

        @BindView(R.id.user_head)
        FCImageView userHead;
        @BindView(com.veltetro.push.R.id.name)
        TextView name;
        @BindView(R.id.selected_img)
        ImageView selectedImg;
        GalleryCate galleryCate;

        public CountryCodeViewHolder(View v) {
            super(v);
            // The listener is attached once per holder. This works because onClick reads
            // galleryCate, which bindData replaces each time the holder is reused.
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            galleryCate = galleryCates.get(position);
            // The cover is loaded as a 100 dp by 70 dp thumbnail.
            PictureHelper.displayThumbnail(galleryCate.getCover_img(), userHead, dp2px(100), dp2px(70));
            name.setText(galleryCate.getName());
            // GONE removes the marker's space from the layout entirely, whereas INVISIBLE would
            // keep it.
            selectedImg.setVisibility(galleryCate.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no listener is set; otherwise passes the current adapter position
            // and the last bound category.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getAdapterPosition(), galleryCate);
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
