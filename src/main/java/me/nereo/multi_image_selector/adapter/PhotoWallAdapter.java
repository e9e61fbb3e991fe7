/*
 * Shows a grid of image paths, each with a checkbox whose state is kept in checkedStates by
 * position and reflected as a color filter on the photo. getView stores the position and photo
 * view on the checkbox as tags so the listener can find them. setPaths resets the states only when
 * a different list instance arrives.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.util.ImageLoader;
import me.nereo.multi_image_selector.util.ScreenUtils;

/**
 * 相册图片适配器
 */
public class PhotoWallAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> paths = null;
	private ImageLoader imageLoader;
	/**
	 * Keyed by position, not path. setPaths clears it when another list is set.
	 */
	private SparseBooleanArray checkedStates;

	public PhotoWallAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
		imageLoader = new ImageLoader(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
		checkedStates = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		// A null path list yields an empty grid.
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		String path = (String) getItem(position);
		PhotoWallViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_wall_item, null);
			holder = new PhotoWallViewHolder();
			holder.photo = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.photo_wall_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (PhotoWallViewHolder) convertView.getTag();
		}

		// The checkbox is recycled across positions, so the tags are rewritten on each bind for
		// the listener to read.
		holder.checkbox.setTag(R.id.tag_first, position);
		holder.checkbox.setTag(R.id.tag_second, holder.photo);
		// The listener is attached before setChecked below, so a state change caused by rebinding
		// also records the state and updates the color filter for this position.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				int position = (Integer) buttonView.getTag(R.id.tag_first);
				ImageView img = (ImageView) buttonView.getTag(R.id.tag_second);

				checkedStates.put(position, isChecked);
				if (isChecked) {
					img.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
				} else {
					img.setColorFilter(null);
				}
			}
		});
		// Positions never touched read as false from the SparseBooleanArray.
		holder.checkbox.setChecked(checkedStates.get(position));

		holder.photo.setTag(path);
		imageLoader.display(4, path, holder.photo);
		return convertView;
	}

	/**
	 * update paths
	 */
	public void setPaths(ArrayList<String> paths) {
		// Null or empty input is ignored, keeping the current list and its states.
		if (paths == null || paths.isEmpty()) {
			return;
		}
		// Handing in the same list instance again, for example after adding to it, keeps the
		// checked states.
		if (paths != this.paths) {
			checkedStates.clear();
		}
		this.paths = paths;
		notifyDataSetChanged();
	}

	/**
	 * get checked states
	 */
	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	private class PhotoWallViewHolder {
		ImageView photo;
		CheckBox checkbox;
	}
}
