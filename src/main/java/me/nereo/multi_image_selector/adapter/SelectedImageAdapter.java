/*
 * Shows a list of chosen images as thumbnails and marks the one whose path matches the current
 * selected path. The adapter keeps its own copy of the list passed to setImages. RecyclerView
 * creates rows through createHolder and binds them through bindItemListeners, which lets the base
 * class attach listeners before the holder reads its item by position. Changing the list or the
 * selected path calls notifyDataSetChanged, so every visible row rebinds and the mark moves.
 * Clicks pass on the row's adapter position and its bean.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MISImageBean;

/**
 * 已选图片的显示适配器
 */

public class SelectedImageAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * This list is owned by the adapter and never replaced, so later edits to a caller's list
     * don't reach it.
     */
    private ArrayList<MISImageBean> images = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Null until setSelectedPath is called, and then no row is marked.
     */
    private String selectedPath;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates so that the base class binds its listeners before the row data is bound.
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SelectedImageAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setImages(ArrayList<MISImageBean> images) {
        // Clears first, so null or empty input leaves an empty list and getItemCount returns 0.
        this.images.clear();
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.list_item_selected_img, parent, false);
        return new SelectedImageHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    public MISImageBean getItem(int position) {
        return images.get(position);
    }

    class SelectedImageHolder extends BaseViewHolder implements View.OnClickListener {
        MISImageBean item;
        FCImageView image;
        View selectedMark;

        public SelectedImageHolder(View itemView) {
            super(itemView);
            image = (FCImageView) itemView.findViewById(R.id.img);
            selectedMark = itemView.findViewById(R.id.selected_img);
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            item = getItem(position);
            // The match is exact string equality. The else branch is needed because a reused
            // holder may still show the mark from another position.
            if(item.path.equals(selectedPath)){
                selectedMark.setVisibility(View.VISIBLE);
            }else {
                selectedMark.setVisibility(View.GONE);
            }

            // Requests a 60dp square thumbnail, converted to pixels, with no load listener.
            PictureHelper.displayWithListener(item.path, dp2px(60.0F), dp2px(60.0F), image, null);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the position at click time, which can differ from the
                // bound one after list changes. item is the bean from the last bindData.
                itemClickListener.onItemClick(getAdapterPosition(), item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setSelectedPath(String path){
        // Rebinds every row, since neither the old nor the new marked row is tracked.
        selectedPath = path;
        notifyDataSetChanged();
    }
}
