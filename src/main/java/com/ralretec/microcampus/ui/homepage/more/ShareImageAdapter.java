/*
 * Backs a grid of chosen image paths, keeping a sentinel entry at the end of the list as an "add
 * picture" cell while fewer than maxImageCount images are held. Adding methods remove the
 * sentinel, append the paths and put it back if room remains. Counting and the exported file list
 * skip the sentinel. getView draws the sentinel as the add button and every other entry by
 * decoding its file.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareImageAdapter extends BaseAdapter {

	private List<String> shareImageList;
	private int maxImageCount = 0;
	public final String TAG_ADD_CHOOSE_BUTTON = "add_choose_button";
	private LayoutInflater inflater;

	public ShareImageAdapter(Context context, List<String> shareImageList,
			int maxImageCount) {
		inflater = LayoutInflater.from(context);
		// the limit must be known before the initial files are added
		this.maxImageCount = maxImageCount;
		// The field is still null here, so addFilePathList creates a new list and copies the given
		// paths into it rather than keeping the caller's list.
		addFilePathList(shareImageList);
		IMAGE_VIEW_WIDTH = UiUtil.Dip2Px(context, 65);
	}

	public void addFileList(List<String> filePathList) {
		addFilePathList(filePathList);
		notifyDataSetChanged();
	}

	public void addFile(String file) {
		List<String> fileList = new ArrayList<String>();
		fileList.add(file);
		addFileList(fileList);
	}

	/**
	 * Nothing is added once the image count equals the limit. Example with a limit of 9: three
	 * paths plus the sentinel, then two more added, gives five paths with the sentinel back at the
	 * end, six entries in all.
	 */
	private void addFilePathList(List<String> filePathList) {
		if (shareImageList == null) {
			shareImageList = new ArrayList<String>();
		}

		int shareImageCount = getShareImageCount();
		if (shareImageCount != maxImageCount) {
			shareImageList.remove(TAG_ADD_CHOOSE_BUTTON);

			if (filePathList != null) {
				shareImageList.addAll(filePathList);
			}

			if (shareImageList.size() < maxImageCount) {
				shareImageList.add(TAG_ADD_CHOOSE_BUTTON);
			}

		}
	}

	public int getShareImageCount() {
		if (shareImageList == null) {
			return 0;
		}
		// The sentinel is never counted as an image.
		if (shareImageList.contains(TAG_ADD_CHOOSE_BUTTON)) {
			return shareImageList.size() - 1;
		}
		return shareImageList.size();
	}
	
	public ArrayList<String> getShareImageFileList() {
		ArrayList<String> fileList = new ArrayList<String>(shareImageList);
		fileList.remove(TAG_ADD_CHOOSE_BUTTON);
		return fileList;
	}

	/**
	 * Puts the sentinel back after deletion so the add cell shows again.
	 */
	public void removeAll(ArrayList<String> deletedFileList) {
		shareImageList.removeAll(deletedFileList);
		if (!shareImageList.contains(TAG_ADD_CHOOSE_BUTTON)) {
			shareImageList.add(TAG_ADD_CHOOSE_BUTTON);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shareImageList != null ? shareImageList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return (shareImageList != null && position >= 0 && position < shareImageList
				.size()) ? shareImageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_write_moment_pic, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.moment_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imageFileMetaData = getItem(position);
		// An out-of-range position yields null and leaves the view's image unchanged.
		if (imageFileMetaData != null) {
			if (TAG_ADD_CHOOSE_BUTTON.equals(imageFileMetaData)) {
				holder.imageView.setImageResource(R.drawable.selector_add_pic);
			} else {
				// Decodes the whole file on every bind; a file that cannot be decoded yields null
				// and leaves the cell without an image.
				Bitmap bm = ShareImageAdapter.loadBitmap(imageFileMetaData);
				holder.imageView.setImageBitmap(bm);
			}
		}
		return convertView;
	}

	public static Bitmap loadBitmap(String imgpath) {
		return BitmapFactory.decodeFile(imgpath);
	}

	static class ViewHolder {
		ImageView imageView;
	}

	final int IMAGE_VIEW_WIDTH;

}
