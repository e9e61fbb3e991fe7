package com.veltetro.lava.base.rcv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltetro.lava.data.ImageUri;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of images picked for a new feed, square cells, where DragItemCallback reorders and
 * deletes them. Items are local images and, last, possibly the drawable "add" tile. The list
 * given to setItems is kept as it is (not copied), so the drag callback and the adapter share it.
 */
public class DragableImgAdapter extends RecyclerView.Adapter<DragableImgAdapter.ImageHolder> {

    private final Context context;
    private List<ImageUri> items = new ArrayList<>();

    public DragableImgAdapter(Context context) {
        this.context = context;
    }

    /** null empties the grid. */
    public void setItems(List<ImageUri> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<ImageUri> getItems() {
        return items;
    }

    public ImageUri getItem(int position) {
        return items.get(position);
    }

    /** The picked images, without the add tile. */
    public List<ImageUri> getSelectedImages() {
        List<ImageUri> images = new ArrayList<>();
        for (ImageUri item : items) {
            if (!item.isDrawable()) images.add(item);
        }
        return images;
    }

    public int getSelectedCount() {
        return getSelectedImages().size();
    }

    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageUri item : getSelectedImages()) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FCImageView image = new FCImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(lp);
        // Square cells: a drawee has no height of its own.
        image.setAspectRatio(1f);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageUri item = items.get(position);
        if (item.isDrawable()) {
            PictureHelper.displayResource(item.getDrawableId(), holder.image);
        } else {
            PictureHelper.displayFile(item.getPath(), holder.image);
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
