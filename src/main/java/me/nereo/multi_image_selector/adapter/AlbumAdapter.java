/*
 * Feeds a ListView of photo albums, where each row shows an AlbumFolder's cover image, the last
 * segment of its path as the name, and its count. The folder list is held by reference from the
 * constructor, and rows are recycled through a view holder stored in the row's tag.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.util.ImageLoader;
import me.nereo.multi_image_selector.util.ScreenUtils;
import me.nereo.multi_image_selector.view.AlbumFolder;

public class AlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AlbumFolder> photoAlbumArr;
	private ImageLoader imageLoader;
	public AlbumAdapter(Context context, ArrayList<AlbumFolder> photoAlbumArr) {
		this.context = context;
		this.photoAlbumArr = photoAlbumArr;
		imageLoader = new ImageLoader(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return photoAlbumArr == null ? 0 : photoAlbumArr.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		AlbumViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_lv_item, null);
			holder = new AlbumViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.select_img_gridView_img);
			holder.name = (TextView) convertView.findViewById(R.id.select_img_gridView_path);
			holder.count = (TextView) convertView.findViewById(R.id.select_img_gridView_count);
			
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		String coverPath = photoAlbumArr.get(position).getCover();
		// The row view is reused for other positions, so the cover view is tagged with the path it
		// now belongs to before the load is requested.
		holder.cover.setTag(coverPath);
		imageLoader.display(4, coverPath, holder.cover);
		holder.name.setText(getFileName(photoAlbumArr.get(position)));
		holder.count.setText(photoAlbumArr.get(position).getCount()+"");
		
		return convertView;
	}
	private String getFileName(AlbumFolder photoAlbum) {
		String path = photoAlbum.getPath();
		// Keeps the text after the last separator, e.g. "/sdcard/DCIM/Camera" gives "Camera"; with
		// no separator, lastIndexOf returns -1, so the whole path is kept.
		return path.substring(path.lastIndexOf(File.separator)+1);
	}

	private class AlbumViewHolder{
		ImageView cover;
		TextView name;
		TextView count;
	}
}
