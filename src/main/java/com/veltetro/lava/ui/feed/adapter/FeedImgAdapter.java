/*
 * Shows a list of ImageInfo items either as one full-width column or as a grid of up to three
 * columns, chosen by listMode. RecyclerView calls onCreateViewHolder, which picks the list or grid
 * layout, and onBindViewHolder, which runs the base listener setup and then the holder's bindData.
 * bindData sizes the image view from imageWidth and the image's own dimensions, loads a thumbnail
 * at that size and makes the holder its own click handler, so a click reports the adapter position
 * and the bound ImageInfo.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.ImageInfo;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.List;

public class FeedImgAdapter extends BaseRecyclerAdapter {
    private List<ImageInfo> images;
    /**
     * Width available to the images; list mode uses all of it and grid mode splits it among the
     * columns.
     */
    private int imageWidth;
    /**
     * Scratch value shared by all holders; each bindData overwrites it before copying it into the
     * layout params.
     */
    private int imageHeight;
    private boolean listMode;

    LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = listMode ?
                inflater.inflate(R.layout.feed_img_list_item, parent, false) :
                inflater.inflate(R.layout.feed_img_grid_item, parent, false);


        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return images == null ? 0 : images.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        ImageInfo image;
        @BindView(R.id.img)
        FCImageView userHead;

        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            image = images.get(position);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userHead.getLayoutParams();
            if (listMode) {
                layoutParams.width = imageWidth;
                if (image.getWidth() > 0) {
                    // Keeps the aspect ratio. For example, at imageWidth 1000 an 800x600 image
                    // gets a height of 750. If the width is 0 or less, the image falls back to a
                    // square.
                    imageHeight = (int) (imageWidth * 1.0 * image.getHeight() / image.getWidth());
                } else {
                    imageHeight = imageWidth;
                }

                layoutParams.height = imageHeight;
                userHead.setLayoutParams(layoutParams);
            } else {
                // Grid mode uses as many columns as there are items, up to three.
                int col = getItemCount() > 3 ? 3 : getItemCount();
                // Splits imageWidth into col cells with a 7dp gap between neighbours. For example,
                // 1000px with 3 columns and a 21px gap gives (1000 - 42) / 3 = 319.
                layoutParams.width = (int) ((imageWidth - (col - 1) * dp2px(7)) * 1.0f / col);
                if (image.getWidth() > 0) {
                    // Two or three columns give square cells. Only a lone image keeps its aspect
                    // ratio, and it is never taller than it is wide. For example, a 1000px cell
                    // with a 600x800 image computes a height of 1333, which is capped to 1000.
                    if (col < 3) {
                        if (col == 2) {
                            imageHeight = layoutParams.width;
                        } else {
                            imageHeight = (int) (layoutParams.width * 1.0 * image.getHeight() / image.getWidth());
                            if (imageHeight > layoutParams.width) {
                                imageHeight = layoutParams.width;
                            }
                        }
                    } else {
                        imageHeight = layoutParams.width;
                    }

                } else {
                    imageHeight = layoutParams.width;
                }

                layoutParams.height = imageHeight;
                userHead.setLayoutParams(layoutParams);

            }
            // The thumbnail is requested at the final cell size, so it matches the bounds just
            // set.
            PictureHelper.displayThumbnail(image.getImg_url(), userHead,
                    layoutParams.width, layoutParams.height);
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), image);
            }
        }
    }

}
