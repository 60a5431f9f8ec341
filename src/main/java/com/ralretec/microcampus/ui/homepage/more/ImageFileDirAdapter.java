/*
 * Lists image folders, each row showing a cover thumbnail, the folder name and the folder's image
 * count. Covers are decoded from their file to an 80 dp square and kept in an ImageLruCache keyed
 * by file path, so rows scrolled back into view skip decoding. setData swaps the list and redraws,
 * and releaseResource empties the cache.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.UiHelper;

import java.util.List;

/**
 * 图片文件夹适配器
 * 
 */
public class ImageFileDirAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageChooseActivity.ImageLruCache imageLruCache;
	private List<ImageChooseActivity.FileDirData> fileDirList;
	private final int IMAGE_VIEW_WIDTH;

	public ImageFileDirAdapter(Context context, List<ImageChooseActivity.FileDirData> fileDirList) {
		super();
		// 80 dp in pixels, used as the target width and height when a cover is decoded.
		IMAGE_VIEW_WIDTH = UiHelper.dip2Px(context, 80);
		this.fileDirList = fileDirList;
		this.inflater = LayoutInflater.from(context);
		imageLruCache = new ImageChooseActivity.ImageLruCache(context);
	}

	/**
	 * Keeps the given list object itself, not a copy, then redraws.
	 */
	public void setData(List<ImageChooseActivity.FileDirData> fileDirList) {
		this.fileDirList = fileDirList;
		notifyDataSetChanged();
	}

	public List<ImageChooseActivity.FileDirData> getData() {
		return this.fileDirList;
	}

	@Override
	public int getCount() {
		return fileDirList != null ? fileDirList.size() : 0;
	}

	@Override
	public ImageChooseActivity.FileDirData getItem(int position) {
		if (fileDirList != null && position >= 0
				&& position < fileDirList.size()) {
			return fileDirList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_image_file_dir, null);
			// coverView
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.image_file_dir_cover);
			holder.fileDirNameView = (TextView) convertView
					.findViewById(R.id.text_file_dir_name);
			holder.imageCountView = (TextView) convertView
					.findViewById(R.id.text_image_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageChooseActivity.FileDirData data = getItem(position);
		String fileDirName = data.fileDirName;
		String coverFilePath = data.coverImageFilePath;
		int imageCount = data.childImageCount;

		// Cleared first so a recycled row shows no old cover if the new one is missing or fails to
		// decode.
		holder.coverView.setImageBitmap(null);
		if (!TextUtils.isEmpty(coverFilePath)) {
			// A cache hit skips the disk decode; on a miss the file is decoded to the target size.
			Bitmap bitmap = imageLruCache.get(coverFilePath);
			if (bitmap == null) {
				bitmap = FileUtil.getBitmapFromFile(coverFilePath,
						IMAGE_VIEW_WIDTH, IMAGE_VIEW_WIDTH);
			}
			if (bitmap != null) {
				holder.coverView.setImageBitmap(bitmap);
				// Runs on hits too, which only stores the same bitmap again under its path.
				imageLruCache.put(coverFilePath, bitmap);
			}
		}
		// A null name is shown as empty text rather than left from the row's previous use.
		if (fileDirName != null) {
			holder.fileDirNameView.setText(fileDirName);
		} else {
			holder.fileDirNameView.setText("");
		}
		holder.imageCountView.setText(String.valueOf(imageCount));
		return convertView;
	}

	private static class ViewHolder {
		ImageView coverView;// 封面
		TextView fileDirNameView;
		TextView imageCountView;
	}

	public void releaseResource() {
		if (imageLruCache != null) {
			imageLruCache.removeAll();
		}
	}

}
