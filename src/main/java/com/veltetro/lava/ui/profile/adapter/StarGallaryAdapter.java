/*
 * Shows a gallery as rows of up to six square thumbnails and reports taps with the image's index
 * in the full list. setImages splits the input into groups of six in rows and also keeps the flat
 * list in images, so slot k of row r maps to images index r*6+k. Even rows and odd rows use two
 * different layouts, chosen by view type. Each holder fills its six slots from its row, hides
 * unused slots, and sets click handlers only on filled slots.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.GalleryImage;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;
import me.nereo.multi_image_selector.util.ScreenUtils;

public class StarGallaryAdapter extends BaseRecyclerAdapter {
    /**
     * One entry per displayed row; every row except the last holds exactly six images.
     */
    private List<List<GalleryImage>> rows = new ArrayList<>();
    /**
     * The same images in input order; onImageClick indexes into this list.
     */
    private List<GalleryImage> images = new ArrayList<>();
    LayoutInflater inflater;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateGalleryHolder(parent, viewType);
    }

    public StarGallaryAdapter(Context context) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setImages(List<GalleryImage> mimages) {
        // Null or empty input clears both lists; otherwise both are rebuilt from scratch.
        if(null != mimages && !mimages.isEmpty()) {
            rows.clear();
            images.clear();
            // Group the images into rows of six
            List<GalleryImage> list = new ArrayList<>();
            for(GalleryImage image : mimages) {
                list.add(image);
                // This is checked after each add, so a group is closed as soon as it holds six; 14
                // images give rows of 6 and 6 with a leftover of 2.
                if(list.size() % 6 == 0) {
                    rows.add(list);
                    list = new ArrayList<>();
                }
            }
            // Keeps the leftover partial row, the 2 images in that example.
            if(!list.isEmpty()) {
                rows.add(list);
            }
            images.addAll(mimages);
            notifyDataSetChanged();
        }else {
            rows.clear();
            images.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * viewType 0 takes star_gallery_item1 and any other value takes star_gallery_item2; the same
     * holder binds both, so both layouts need img1 to img6.
     */
    public BaseViewHolder inflateGalleryHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            View view = inflater.inflate(R.layout.star_gallery_item1, parent, false);
            return new CountryCodeViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.star_gallery_item2, parent, false);
            return new CountryCodeViewHolder(view);
        }
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates layouts by row: rows 0, 2 and 4 get type 0, and rows 1, 3 and 5 get type 1.
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.img1)
        FCImageView img1;
        @BindView(R.id.img2)
        FCImageView img2;
        @BindView(R.id.img3)
        FCImageView img3;
        @BindView(R.id.img4)
        FCImageView img4;
        @BindView(R.id.img5)
        FCImageView img5;
        @BindView(R.id.img6)
        FCImageView img6;

        List<GalleryImage> row;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // Passes the screen width to AppUtils.setHeight for each new row view.
            AppUtils.setHeight(itemView, ScreenUtils.getScreenWidth());
        }

        @Override
        public void bindData(int position) {
            row = rows.get(position);
            // The thumbnail request size is a third of the screen width; a width of 1080 gives
            // 360.
            int size = (int) (ScreenUtils.getScreenWidth() / 3f);
            // Listeners are cleared first because a recycled holder may have shown a longer row;
            // slots that get no image then stay unclickable.
            img1.setOnClickListener(null);
            img2.setOnClickListener(null);
            img3.setOnClickListener(null);
            img4.setOnClickListener(null);
            img5.setOnClickListener(null);
            img6.setOnClickListener(null);
            // INVISIBLE rather than GONE, so empty slots keep their space; a row of 2 shows only
            // img1 and img2.
            img1.setVisibility(row.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            img2.setVisibility(row.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            img3.setVisibility(row.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            img4.setVisibility(row.size() > 3 ? View.VISIBLE : View.INVISIBLE);
            img5.setVisibility(row.size() > 4 ? View.VISIBLE : View.INVISIBLE);
            img6.setVisibility(row.size() > 5 ? View.VISIBLE : View.INVISIBLE);
            int index = 0;
            // index counts from 1 and picks the slot, so the third image of the row goes to img3.
            for(GalleryImage iamge : row) {
                index ++;
                if(index == 1) {
                    PictureHelper.displayThumbnail(iamge.getFull_img_url(), img1, size, size);
                    // position is this row's index, passed on so the click handler can compute the
                    // flat index.
                    img1.setOnClickListener(v -> clickImage1(position, v));
                }
                if(index == 2) {
                    PictureHelper.displayThumbnail(iamge.getFull_img_url(), img2, size, size);
                    img2.setOnClickListener(v -> clickImage2(position, v));
                }
                if(index == 3) {
                    PictureHelper.displayThumbnail(iamge.getFull_img_url(), img3, size, size);
                    img3.setOnClickListener(v -> clickImage3(position, v));
                }
                if(index == 4) {
                    PictureHelper.displayThumbnail(iamge.getFull_img_url(), img4, size, size);
                    img4.setOnClickListener(v -> clickImage4(position, v));
                }
                if(index == 5) {
                    PictureHelper.displayThumbnail(iamge.getFull_img_url(), img5, size, size);
                    img5.setOnClickListener(v -> clickImage5(position, v));
                }
                if(index == 6) {
                    PictureHelper.displayThumbnail(iamge.getFull_img_url(), img6, size, size);
                    img6.setOnClickListener(v -> clickImage6(position, v));
                }
            }
        }


        /**
         * Each clickImageN turns a row index into the flat index of its slot; for row 2,
         * clickImage3 gives 2 * 6 + 2 = 14.
         */
        private void clickImage1(int row, View view) {
            onImageClick(row * 6);
        }
        private void clickImage2(int row, View view) {
            onImageClick(row * 6 + 1);
        }
        private void clickImage3(int row, View view) {
            onImageClick(row * 6 + 2);
        }
        private void clickImage4(int row, View view) {
            onImageClick(row * 6 + 3);
        }
        private void clickImage5(int row, View view) {
            onImageClick(row * 6 + 4);
        }
        private void clickImage6(int row, View view) {
            onImageClick(row * 6 + 5);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * setImages builds images and rows together, so the flat index points at the tapped image.
     */
    private void onImageClick(int position) {
        if (itemClickListener != null) itemClickListener.onItemClick(position, images.get(position));
    }
}
