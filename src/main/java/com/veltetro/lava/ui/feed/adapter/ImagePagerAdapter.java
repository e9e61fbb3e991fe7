/*
 * Supplies ViewPager pages that each show one ImageInfo in an FCImageView. Each view is sized
 * inside a bounding box that starts as a square of the screen width. setImages replaces the list,
 * skipping all work when the new list matches the old one. notifyDataSetChanged then makes the
 * pager rebuild every page, because getItemPosition returns POSITION_NONE. instantiateItem sizes
 * the view, loads the picture through PictureHelper and records the page in pageViews, and
 * setCurrentPosition walks those recorded pages to reload them so only the current one uses
 * displayThumbnail. Clicks and long clicks are forwarded with their page position to optional
 * listeners.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.ImageInfo;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.ScreenUtils;

public class ImagePagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    List<ImageInfo> images = new ArrayList<>();
    /**
     * Bounding box for image views; both start at the screen width, and setMaxHeight changes only
     * the height.
     */
    private int maxWidth, maxHeight;
    private Context context;
    /**
     * Page loaded with displayThumbnail rather than displayThumbnailStatic; reset to 0 when
     * setImages loads a non-empty list.
     */
    private int currentPosition = 0;
    private ImagePagerAdapter.ItemClickListener itemClickListener;
    private ImagePagerAdapter.ItemLongClickListener itemLongClickListener;
    /**
     * Pages the pager has created, keyed by position, so setCurrentPosition can reload their
     * images; filled in instantiateItem and emptied by destroyItem and setImages.
     */
    private Map<Integer, FrameLayout> pageViews = new HashMap<>();
    private boolean loadOriginal = true;

    public ImagePagerAdapter(Context context) {
        this.context = context;
        maxWidth = ScreenUtils.getScreenWidth();
        maxHeight = maxWidth;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Affects only pages instantiated afterwards; pages already laid out keep the size stored in
     * their layout params.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent, so the page is added below with explicit MATCH_PARENT params
        // instead of the layout's root params.
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.feed_flow_images_item, null, false);
        FCImageView imageView = frameLayout.findViewById(R.id.img);
        TextView largeImgText = frameLayout.findViewById(R.id.large_img_text);
        container.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageInfo imageInfo = images.get(position);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // A missing dimension falls back to the full box and hides the large-image label.
        if (imageInfo.getWidth() == 0 || imageInfo.getHeight() == 0) {
            layoutParams.width = maxWidth;
            layoutParams.height = maxHeight;
            largeImgText.setVisibility(View.GONE);
        } else {

            // Width over height, e.g. a 1200x1600 image gives 0.75.
            float scale = 1.0f * imageInfo.getWidth() / imageInfo.getHeight();

            // The first page always fills the whole box, and its scale is left unclamped.
            if (position == 0) {

                layoutParams.width = maxWidth;
                layoutParams.height = maxHeight;

            } else {
                // keep the aspect ratio between 3:4 and 4:3
                if (scale < 0.75F) {
                    scale = 0.75F;
                } else if (scale > 1.3333334F) {
                    scale = 1.3333334F;
                }

                // Portrait ratios keep the full height and narrow the width: with a 1080 box,
                // scale 0.75 gives 810x1080; square and landscape ratios keep the full width and
                // shorten the height.
                if (scale < 1.0f) {
                    layoutParams.height = maxHeight;
                    layoutParams.width = (int) (maxHeight * scale);
                } else {
                    layoutParams.width = maxWidth;
                    layoutParams.height = (int) (maxWidth / scale);
                }
            }

            // Non-first pages are clamped to 0.75..1.3333334, so only the first page can reach
            // these thresholds; a 3000x900 first image has scale about 3.33 and shows the
            // wide-image text.
            if (scale >= 3.0F) {
                largeImgText.setVisibility(View.VISIBLE);
                largeImgText.setText(context.getString(R.string.long_img_width));
            } else if (scale <= 0.333F) {
                largeImgText.setVisibility(View.VISIBLE);
                largeImgText.setText(context.getString(R.string.long_img_height));
            } else {
                largeImgText.setVisibility(View.GONE);
            }
        }
        // Applied in both branches so recycled layout params never keep a previous page's size.
        imageView.setLayoutParams(layoutParams);

        // The current page loads through displayThumbnail and every other page through
        // displayThumbnailStatic, each at the size just computed.
        if (currentPosition == position && loadOriginal) {
            PictureHelper.displayThumbnail(imageInfo.getImg_url(), imageView, layoutParams.width, layoutParams.height);
        } else {
            PictureHelper.displayThumbnailStatic(imageInfo.getImg_url(), imageView, layoutParams.width, layoutParams.height);
        }

        // The captured position stays fixed for this view, which holds because changed data
        // rebuilds pages rather than moving them.
        frameLayout.setOnClickListener((view) -> dispatchItemClick(position, view));
        frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position, v);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Recorded so setCurrentPosition can later reload this page's image.
        pageViews.put(position, frameLayout);

        return frameLayout;
    }


    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, view);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pageViews.remove(position);
    }

    public void setImages(ArrayList<ImageInfo> images) {
        // Returns before touching any state when both lists hold equal items in the same order, so
        // an unchanged feed does not rebuild its pages.
        if (isSameImageList(images, this.images)) {
            return;
        }
        this.images.clear();
        pageViews.clear();
        // A null or empty list leaves the adapter empty, and currentPosition then keeps its old
        // value.
        if (AppUtils.isNotEmpty(images)) {
            this.images.addAll(images);
            this.currentPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Reloads only pages still attached to a window, at the size already stored in each image
     * view's layout params; images.get(pos) relies on the pageViews keys being valid indexes into
     * images.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        for(int pos: pageViews.keySet()) {
            FrameLayout frameLayout = pageViews.get(pos);
            if (frameLayout != null && frameLayout.isAttachedToWindow()) {
                FCImageView imageView = frameLayout.findViewById(R.id.img);

                ImageInfo imageInfo = images.get(pos);

                if (currentPosition == pos && loadOriginal) {
                    PictureHelper.displayThumbnail(imageInfo.getImg_url(), imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
                } else {
                    PictureHelper.displayThumbnailStatic(imageInfo.getImg_url(), imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
                }
            }
        }
    }

    public void setOnItemClickListener(ImagePagerAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ImagePagerAdapter.ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    /**
     * Identity counts as equal; otherwise both lists must be non-empty, the same size and
     * element-wise equal, so two distinct empty lists compare as different and setImages with an
     * empty list still clears and notifies.
     */
    public static boolean isSameImageList(ArrayList<ImageInfo> l1, List<ImageInfo> l2) {
        if (l1 == l2) {
            return true;
        }

        if (!AppUtils.isNotEmpty(l1) || !AppUtils.isNotEmpty(l2)) {
            return false;
        }

        if (l1.size() != l2.size()) {
            return false;
        }

        for (int i = 0, size = l1.size(); i < size; i++) {
            if (!l1.get(i).equals(l2.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * POSITION_NONE tells ViewPager that no existing page keeps its place, so every
     * notifyDataSetChanged destroys and re-instantiates all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Each page object is its own root FrameLayout, as returned by instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

}
