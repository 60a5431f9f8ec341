/*
 * Lists the paths of the pictures in the device's external media store, newest first, and shows
 * them as square thumbnails in a three-column grid. The paths list is filled each time the view is
 * created and is read by both the adapter and the click handler, so a grid position is also the
 * index of its path. Touching a cell ends the host activity with RESULT_OK.
 */
package com.ralretec.microcampus.easemob;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.image.ImageLoaderConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the device (newest first) in a grid; the one touched goes back to the caller as
 * the result's "path".
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	private final List<String> paths = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadPaths();
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setAdapter(new PathAdapter());
		grid.setOnItemClickListener(this);
		return grid;
	}

	private void loadPaths() {
		// The list is cleared first because the view can be created again for the same fragment,
		// which would otherwise add every path twice.
		paths.clear();
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, and the grid shows nothing.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					paths.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("path", paths.get(position));
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	private class PathAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public String getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				// Each cell is a square a third of the grid's width: a 720 px grid gives 240 × 240
				// cells. Recycled cells keep the size they were made with.
				int size = parent.getWidth() / 3;
				imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}
			ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView, ImageLoaderConfigs.buildDefaultDisplayOptions(null));
			return imageView;
		}
	}
}
