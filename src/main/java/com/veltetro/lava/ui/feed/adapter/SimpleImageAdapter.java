/*
 * Shows a list of image URLs as small thumbnails in a RecyclerView and reports the tapped row's
 * position and URL to the item click listener. The constructor keeps the caller's list itself, so
 * rows show whatever that list holds when they are bound. A null list gives zero rows.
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
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

public class SimpleImageAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;

    private List<String> imageUrls;

    public SimpleImageAdapter(Context context, List<String> imageUrls) {
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.list_item_simple_img, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.img)
        FCHeadImageView img;
        String imageUrl;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            imageUrl = imageUrls.get(position);
            // The same dp2px(25.0F) value is passed as both width and height, so each thumbnail
            // request is square.
            PictureHelper.displayThumbnail(imageUrl, img, SimpleImageAdapter.this.dp2px(25.0F),
                    SimpleImageAdapter.this.dp2px(25.0F));
            // The click listener is set again on every bind, because holders are reused for other
            // positions.
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // imageUrl was stored in bindData, so the URL sent is the one this row shows.
                itemClickListener.onItemClick(getAdapterPosition(), imageUrl);
            }
        }

    }
}
