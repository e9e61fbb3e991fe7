/*
 * Drives the media picker's RecyclerView grid. A single images list holds optional special action
 * tiles (camera, text, audio, vote, subject) followed by the device media, and each position is
 * rendered by CameraViewHolder or MediaViewHolder according to getItemViewType. Selection state
 * lives in the selected list, is tested with contains, and is shown as a checkmark and mask. Taps
 * are forwarded to the ImageDataHolder as selection or preview requests. setSpecialItemsType must
 * run before setImages, because setImages copies the special tiles only at that moment and only
 * when showCamera is true.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.ImageDataHolder;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Media;
import me.nereo.multi_image_selector.util.ScreenUtils;

/**
 * 图片Adapter
 */
public class ImageGridAdapter extends BaseRecyclerAdapter {

    /**
     * The tile labels are read from BaseApplication.getInstance() when this class is initialized,
     * so that instance must exist before the adapter class is first used.
     */
    private final static List<Media> FULL_MEDIA_ITEMS = Arrays.asList(
            Media.create(-1, R.drawable.ic_feed_sel_camera, BaseApplication.getInstance().getString(R.string.camera)),
            Media.create(-2, R.drawable.ic_feed_sel_text, BaseApplication.getInstance().getString(R.string.text)),
            Media.create(-3, R.drawable.ic_feed_sel_audio, BaseApplication.getInstance().getString(R.string.audio)),
            Media.create(-4, R.drawable.ic_feed_sel_vote, BaseApplication.getInstance().getString(R.string.vote)),
            Media.create(-5, R.drawable.ic_feed_sel_subject, BaseApplication.getInstance().getString(R.string.subject)));

    /**
     * Camera, text and audio only: the three first entries shared with the full list.
     */
    private final static List<Media> BASIC_MEDIA_ITEMS = Arrays.asList(
            Media.create(-1, R.drawable.ic_feed_sel_camera, BaseApplication.getInstance().getString(R.string.camera)),
            Media.create(-2, R.drawable.ic_feed_sel_text, BaseApplication.getInstance().getString(R.string.text)),
            Media.create(-3, R.drawable.ic_feed_sel_audio, BaseApplication.getInstance().getString(R.string.audio)));

    /**
     * The full list without the subject tile.
     */
    private final static List<Media> VOTE_MEDIA_ITEMS = Arrays.asList(
            Media.create(-1, R.drawable.ic_feed_sel_camera, BaseApplication.getInstance().getString(R.string.camera)),
            Media.create(-2, R.drawable.ic_feed_sel_text, BaseApplication.getInstance().getString(R.string.text)),
            Media.create(-3, R.drawable.ic_feed_sel_audio, BaseApplication.getInstance().getString(R.string.audio)),
            Media.create(-4, R.drawable.ic_feed_sel_vote, BaseApplication.getInstance().getString(R.string.vote)));

    /**
     * Whether setImages prepends the special tiles; also decides whether preview indices are
     * shifted by specialItems.size().
     */
    private boolean showCamera = true;
    /**
     * When false, checkmarks are hidden and tapping an image selects it instead of opening the
     * preview.
     */
    private boolean selectable = true;

    private Context context;
    private LayoutInflater inflater;
    private ImageDataHolder fragment;

    private ArrayList<Media> images = new ArrayList<>(); // 所有的图片
    /**
     * Reassigned by setSelectedMedia, so it may be a list the caller also holds.
     */
    private List<Media> selected = new ArrayList<>(); // 被选择的图片
    private List<Media> specialItems = new ArrayList<>(); // 特殊Item

    /**
     * Side length in pixels of every tile, one third of the screen width, e.g. 1080 px gives 360.
     */
    private int itemSize; // Item的尺寸

    @Override
    public void bindItemListeners(BaseViewHolder viewHolder, int pos) {
        super.bindItemListeners(viewHolder, pos);
        viewHolder.bindData(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    public ImageGridAdapter(ImageDataHolder fragment, boolean showCamera) {
        this.fragment = fragment;
        // The adapter's context is the holder's activity, which addDisposable later checks for
        // being a BaseActivity.
        context = fragment.getActivity();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.showCamera = showCamera;

        itemSize = (int) (ScreenUtils.getScreenWidth() / 3f);
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    /**
     * Adds or removes by equality and redraws all rows, since any visible checkmark may need to
     * change.
     */
    public void toggleSelection(Media img) {
        if (selected.contains(img)) {
            selected.remove(img);
        } else {
            selected.add(img);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据地址还原选择数据
     */
    public void restoreSelection(ArrayList<String> paths) {
        // Matching ignores case and needs setImages to have run first, because paths are looked up
        // among the current images; unknown paths are skipped.
        for (String path : paths) {
            Media img = findImageByPath(path);
            if (img != null) {
                selected.add(img);
            }
        }
        // Redraws only when something is selected, counting entries already present before this
        // call.
        if (selected.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private Media findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Media image : images) {
                if (image.path != null && image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public void setImages(ArrayList<Media> images) {
        // A new image set always drops the previous selection.
        selected.clear();
        this.images.clear();
        // The special tiles go first, so real media start at index specialItems.size() only when
        // showCamera is true.
        if (showCamera) {
            this.images.addAll(specialItems);
        }
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
        }

        notifyDataSetChanged();
    }

    public void setSelectedMedia(ArrayList<Media> selected) {
        // Kept by reference, so later toggleSelection calls change the caller's list as well.
        this.selected = selected;
        notifyDataSetChanged();
    }

    public ArrayList<Media> getImages() {
        return images;
    }



    public BaseViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // view type 0: special items (camera, text, ...), otherwise media
        if (type == 0) {
            View v = inflater.inflate(R.layout.list_item_camera, parent, false);
            return new CameraViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.list_item_image, parent, false);
            return new MediaViewHolder(v);
        }

    }


    public Media getImage(int index) {
        return images.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        // Items whose isUnknown() is true use view type 0 and the tile layout; all others use the
        // media layout.
        return getImage(position).isUnknown() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    class CameraViewHolder extends BaseViewHolder implements View.OnClickListener {

        ImageView image;
        TextView label;

        public CameraViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Forces a square tile of itemSize, whatever size the layout file gives.
            lp.width = itemSize;
            lp.height = itemSize;
            itemView.setLayoutParams(lp);

            image = (ImageView) itemView.findViewById(R.id.img);
            label = (TextView) itemView.findViewById(R.id.text);
        }

        Media media;
        @Override
        public void bindData(int position) {
            // Only position 0 drops its top padding; every other side, and the top of later
            // positions, reuses the left padding value.
            if (position == 0) {
                itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingLeft(), itemView.getPaddingLeft());
            } else {
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingLeft(), itemView.getPaddingLeft(), itemView.getPaddingLeft());
            }

            // Stored on the holder so the click handler acts on the item bound most recently.
            media = getImage(position);
            this.setOnClickListener2(this);

            label.setText(media.name);

            image.setImageResource(media.mediaId);
        }

        @Override
        public void onClick(View v) {
            // The tile's Media goes to the holder first, then to the optional item listener along
            // with its adapter position.
            fragment.selectImageFromGrid(media);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), media);
            }
        }
    }





    class MediaViewHolder extends BaseViewHolder implements View.OnClickListener {

        FCImageView image;
        ImageView checkmark;
        View mask;
        View videoMask;
        TextView videoSize;
        TextView videoLabel;

        public MediaViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            itemView.setLayoutParams(lp);

            image = (FCImageView) itemView.findViewById(R.id.image);
            checkmark = (ImageView) itemView.findViewById(R.id.checkmark);
            mask = itemView.findViewById(R.id.mask);
            videoMask = itemView.findViewById(R.id.video_mask);
            videoSize = (TextView) itemView.findViewById(R.id.video_size);
            videoLabel = (TextView) itemView.findViewById(R.id.video_label);
        }

        Media media;
        @Override
        public void bindData(int position) {

            if (position == 0) {
                itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingLeft(), itemView.getPaddingLeft());
            } else {
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingLeft(), itemView.getPaddingLeft(), itemView.getPaddingLeft());
            }

            // The anonymous listeners below read this field when clicked, so they see the media
            // currently bound to this holder.
            media = images.get(position);
            this.setOnClickListener2(this);

            // Listeners are reassigned on every bind because the same holder serves different
            // positions and the selectable mode can change.
            if (selectable) {
                checkmark.setVisibility(View.VISIBLE);
                if (selected.contains(media)) {
                    checkmark.setImageResource(R.drawable.btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.btn_unselected);
                    mask.setVisibility(View.GONE);
                }

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts the grid position to an index among real media by dropping the
                        // special tiles, e.g. with 3 tiles a tap at position 5 previews index 2.
                        fragment.borwerImageFromMIS(showCamera ? getAdapterPosition()-specialItems.size() : getAdapterPosition());
                    }
                });
                checkmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.selectImageFromGrid(media);
                    }
                });
            } else {
                checkmark.setVisibility(View.GONE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.selectImageFromGrid(media);
                    }
                });
            }

            // The image request is square at itemSize; of the callbacks, only the final-image one
            // changes the view.
            PictureHelper.displayWithListener(media.path, itemSize, itemSize, image, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim){
                    updateGifState(id, (ImageInfo) imageInfo, anim);
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                }
                @Override
                public void onRelease(String id) {
                }
                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                public void updateGifState(String id, ImageInfo imageInfo, Animatable anim){
                    // Videos keep their own label; for other media a non-null Animatable means the
                    // decoded image is animated, so the mask shows a GIF label with empty size
                    // text.
                    if (!media.isVideo()) {
                        if (anim != null) {
                            videoMask.setVisibility(View.VISIBLE);
                            videoLabel.setText("GIF");
                            videoSize.setText("");
                        } else {
                            videoMask.setVisibility(View.GONE);
                        }
                    }
                }

                public void handleIntermediateImage(String id, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }
            });

            // This runs right after the load is requested, so for non-video media the mask is
            // first hidden and may be shown again by the GIF callback later.
            if (media.isVideo()) {
                videoMask.setVisibility(View.VISIBLE);
                videoLabel.setText(R.string.video);
                // showDuration may return null, in which case nothing is registered; otherwise the
                // Disposable is handed to the activity.
                Disposable disposable = media.showDuration(videoSize);
                if (disposable != null) {
                    addDisposable(context, disposable);
                }
            } else {
                videoMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Media tiles report only their position; the item argument is null here, unlike
                // on the camera tile.
                itemClickListener.onItemClick(getAdapterPosition(), null);
            }
        }
    }

    public void setSpecialItemsType(int type) {
        // Replaces the tiles; any type other than 0, 1 or 2 leaves none. setImages must run
        // afterwards for the change to reach the grid.
        specialItems.clear();
        if (type == 0) {
            specialItems.addAll(FULL_MEDIA_ITEMS);
        } else if (type == 1) {
            specialItems.addAll(BASIC_MEDIA_ITEMS);
        } else if (type == 2) {
            specialItems.addAll(VOTE_MEDIA_ITEMS);
        }
    }

    @Override
    protected void addDisposable(Context context, Disposable disposable) {
        // Disposables from a context that is not a BaseActivity are dropped without being
        // registered.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDisposable(disposable);
        }
    }
}
