/*
 * Builds the pages of a full-screen preview pager from MISImageBean items: beans with isSelected
 * set become a video player page, and all others a zoomable BigImageView page. Each page view is
 * added to the container and returned as its own key, which is why isViewFromObject compares by
 * identity and destroyItem removes the object directly. Video pages carry a Runnable in their tag
 * that setPrimaryItem runs once, when the page first becomes current. Click and long-click
 * callbacks are set on image pages only and report the page position.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.pictureservice.ImageLoader;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.fresco.FrescoImageLoader;
import com.veltetro.lava.media.video.GeneralVideoPlayer;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MISImageBean;

/**
 * 大图预览Adapter
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private OnImageLongClickListener longClickListener;
    private OnImageClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays an empty list when the constructor gets null; a non-null list is used by reference.
     */
    private List<MISImageBean> items = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean active = true;

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface OnImageLongClickListener {
        void onImageLongClick(int position, BigImageView view);
    }

    public PreviewPagerAdapter(Context context, List<MISImageBean> images) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = FrescoImageLoader.getInstance(context);

        if (images != null) {
            items = images;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        return createPage(view, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called repeatedly for the same page, so the tag is cleared before the
        // Runnable is posted, keeping it from running twice; posting runs it later on the UI
        // thread instead of inside this callback.
        Object autoPlay = ((View) object).getTag();
        if (autoPlay instanceof Runnable) {
            ((View) object).setTag(null);
            container.post((Runnable) autoPlay);
        }
    }

    public View createPage(final ViewGroup viewgroup, final int position) {
        final MISImageBean bean = items.get(position);

        if (bean.isSelected) {
            final FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.preview_media_item, null, false);

            final GeneralVideoPlayer player = (GeneralVideoPlayer) layout.findViewById(R.id.video_player);
            player.setUp(bean.path, 0);
            View videoPlay = layout.findViewById(R.id.video_play);
            // A non-empty note supplies the thumbnail image; otherwise the video path itself is
            // given to the image loader.
            if (TextUtils.isEmpty(bean.note)) {
                PictureHelper.displayFile(bean.path, player.thumbImageView());
            } else {
                PictureHelper.displayFile(bean.note, player.thumbImageView());
            }
            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlay.setVisibility(View.GONE);
                    player.startVideo();
                }
            });
            // Added to the container with match-parent size before returning, as the pager expects
            // the page to be attached by instantiateItem.
            viewgroup.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Runs once this page becomes the current one. Only pages with a non-empty note
            // start playing by themselves.
            layout.setTag(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(bean.note)) {
                        videoPlay.setVisibility(View.GONE);
                        player.startVideo();
                    }
                }
            });

            return layout;
        } else {
            // Image pages get click and long-click handlers that pass the position captured when
            // the page was created.
            BigImageView photoView = new BigImageView(context);
            photoView.setImageViewFactory(new com.github.piasy.biv.view.a_2());
            photoView.setProgressIndicator(new ProgressPieIndicator());
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onImageLongClick(position, photoView);
                    }
                    // Returning true consumes the long press whether or not a listener is set.
                    return true;
                }
            });
            // Only http and https paths, compared in lower case, take the remote branch with a
            // thumbnail.
            if (!TextUtils.isEmpty(bean.path) && (bean.path.toLowerCase().startsWith("http://") || bean.path.toLowerCase().startsWith("https://"))) {
                // Requests a square thumbnail URL sized from 110 dp on each side.
                String thumbnail = PictureHelper.thumbnailUrl(bean.path, DensityUtils.dp2px(context, 110.0F), DensityUtils.dp2px(context, 110.0F));
                // When the thumbnail URL differs from parentName, the thumbnail is shown first and
                // the full image replaces it; when they are equal, only the full path is loaded.
                if (!thumbnail.equals(bean.parentName)) {
                    photoView.showImage(Uri.parse(thumbnail), Uri.parse(bean.path));
                } else {
                    photoView.showImage(Uri.parse(bean.path));
                }
            } else {
                // A picked photo's file path has no scheme: it is shown as a file URI.
                photoView.showImage(bean.path.startsWith("/") ? Uri.fromFile(new File(bean.path)) : Uri.parse(bean.path));
            }

            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
            viewgroup.addView(photoView, -1, -1);

            return photoView;
        }

    }

    public void setOnImageLongClickListener(OnImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

}
