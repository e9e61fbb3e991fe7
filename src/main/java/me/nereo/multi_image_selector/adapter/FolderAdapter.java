/*
 * Backs the folder picker list, where position 0 is a synthetic "all images" row and each position
 * i from 1 up is folders[i-1]. setFolders replaces the data. getView renders either the aggregate
 * row (total image count, first folder's cover) or a folder row through FolderViewHolder.bind.
 * selectedIndex uses the same position space and decides which row shows the indicator and the
 * highlighted background.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.veltetro.pictureservice.PictureHelper;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.ImageFolder;

public class FolderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ImageFolder> folders = new ArrayList<>();
    int coverSize;
    /**
     * Adapter position of the highlighted row; 0 means the "all images" row.
     */
    int selectedIndex = 0;

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public FolderAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * 设置数据集
     */
    public void setFolders(List<ImageFolder> folders) {
        // A non-empty list is kept by reference; null or empty clears the currently held list
        // instead, leaving only the "all images" row.
        if (folders != null && folders.size() > 0){
            this.folders = folders;
        }else{
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for "all images", so an empty folder list still yields a count of 1.
        return folders.size()+1;
    }

    public ImageFolder getFolder(int i) {
        // Position 0 has no folder behind it, so callers must handle null; other positions shift
        // down by one, e.g. position 2 returns folders.get(1).
        if (i == 0) return null;
        return folders.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        if (holder != null) {
            if (i == 0) {
                holder.name.setText("所有图片");
                holder.count.setText("" + getTotalImageCount());
                // The aggregate row's cover is only set when at least one folder exists, and it
                // comes from the first folder.
                if (folders.size() > 0) {
                    PictureHelper.displayFile(folders.get(0).cover.path, holder.cover);
                }
            } else {
                holder.bind(getFolder(i));
            }
            if (selectedIndex == i) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.ECF9F9));
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        return view;
    }

    private int getTotalImageCount(){
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder folder : folders) {
                // E.g. folders holding 3 and 5 images give 8 on the "all images" row.
                count += folder.images.size();
            }
        }
        return count;
    }



    public void setSelectedIndex(int i) {
        // Skips the redraw when the highlighted row is unchanged.
        if (selectedIndex == i){
            return;
        }
        selectedIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class FolderViewHolder {

        View root;
        ImageView cover;
        TextView name;
        TextView count;
        ImageView indicator;

        FolderViewHolder(View view) {
            root = view;
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            count = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            // Stored as the row's tag so getView can reuse it when the row view is recycled.
            view.setTag(this);
        }

        void bind(ImageFolder folder) {
            name.setText(folder.name);
            count.setText("" + folder.images.size());
            PictureHelper.displayFile(folder.cover.path, cover);
        }
    }

}
