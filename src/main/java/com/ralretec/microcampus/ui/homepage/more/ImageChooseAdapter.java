/*
 * Shows a grid of image files that the user picks from, up to a set count. Each cell loads its
 * file through the shared ImageLoader and shows a check mark when the file is in the selection
 * set. Tapping a cell adds the file to that set or removes it, in place. An add at the limit is
 * refused with a toast; otherwise the listener is told and the grid redraws. Cell sizes are worked
 * out once from the screen width, four cells to a row.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;

/**
 * 选择设置图片页面对应的adpter
 * 
 */
public class ImageChooseAdapter extends BaseAdapter {

	/**
	 * Files in grid order; a null list counts as empty.
	 */
	private List<ImageChooseActivity.ImageFileMetaData> imageFileList;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Selection set given by the caller and changed in place, so the caller sees every toggle.
	 * Membership uses the element's equals and hashCode, as any HashSet does.
	 */
	private HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet;

	private ImageLoader imageLoader;

	/**
	 * 图片选择变化时的监听
	 */
	public interface OnSelectChangeListener {
		public void onSelectChanged(HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet);
	}

	private OnSelectChangeListener selectChangeListener;

	/**
	 * Pixels of padding on each side of a cell, so the image is this much times two narrower than
	 * the cell.
	 */
	private final int GRID_ITEM_PADDING = 1;
	
	private final int SELECTED_VIEW_WIDTH;

	private final int SELECTED_PADDING;

	private final int GRID_ITEM_WIDTH;
	
	
	private ImageChooseActivity.ImageLruCache weakMemoryCache;
	
	

	/**
	 * 得到每个图片项的宽度
	 * 
	 * @return
	 */

	public int getItemViewWidth() {
		return GRID_ITEM_WIDTH;
	}

	/**
	 * An add is refused once the set already holds this many entries.
	 */
	private int canSelectedImageCount;

	private final int IMAGE_VIEW_WIDTH;

	public ImageChooseAdapter(Context context, int canSelectedImageCount,
			List<ImageChooseActivity.ImageFileMetaData> imageFileList,
			HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet) {
		super();
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		// Four cells to a row: a 1080 px wide screen gives round(270.0) = 270.
		GRID_ITEM_WIDTH = Math.round((widthPixels ) / 4.0f);
		IMAGE_VIEW_WIDTH = GRID_ITEM_WIDTH - GRID_ITEM_PADDING * 2;
		// The check mark is a third of the image width: 270 − 2 = 268, and round(268 / 3.0) = 89.
		SELECTED_VIEW_WIDTH = Math.round(IMAGE_VIEW_WIDTH / 3.0f);
		SELECTED_PADDING = UiUtil.Dip2Px(context, 3);
		this.context = context;
		this.imageFileList = imageFileList;
		this.selectedImageSet = selectedImageSet;
		this.canSelectedImageCount = canSelectedImageCount;
		this.layoutInflater = LayoutInflater.from(context);
		weakMemoryCache = new ImageChooseActivity.ImageLruCache(context);
		imageLoader = ImageLoader.getInstance();
		// Display options for imageLoader, built with the default list icon drawable.
		options = ImageUtil.initImageOptionsCache(options, R.drawable.info_list_item_default_icon);
	}


	public void setOnSelectChangeListener(OnSelectChangeListener listener) {
		this.selectChangeListener = listener;
	}

	@Override
	public int getCount() {
		return imageFileList != null ? imageFileList.size() : 0;
	}

	private DisplayImageOptions options;
	@Override
	public ImageChooseActivity.ImageFileMetaData getItem(int position) {
		// An out-of-range position or a null list returns null instead of throwing; getView then
		// binds nothing for that cell.
		if (imageFileList != null && position >= 0
				&& position < imageFileList.size()) {
			return imageFileList.get(position);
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
		if (convertView == null) 
		{
			holder = new ViewHolder();
			// Views are inflated and sized only when new; recycled views get their holder back
			// from the tag.
			convertView = this.layoutInflater.inflate(R.layout.camera_image_item_activity, null);
				
			// image
			holder.image = (ImageView) convertView.findViewById(R.id.image_pic);
			FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(IMAGE_VIEW_WIDTH, IMAGE_VIEW_WIDTH);
			holder.image.setLayoutParams(imageViewParams);
			
			// selected

			FrameLayout.LayoutParams selectedParams = new FrameLayout.LayoutParams(SELECTED_VIEW_WIDTH, SELECTED_VIEW_WIDTH);
			holder.selected = (ImageView) convertView.findViewById(R.id.image_mark);
			holder.framlayout = (FrameLayout) convertView.findViewById(R.id.iamge_framlayout);
			selectedParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			holder.selected.setLayoutParams(selectedParams);
			// itemView
			AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(GRID_ITEM_WIDTH,GRID_ITEM_WIDTH);
			holder.framlayout.setLayoutParams(itemViewParams);
			holder.framlayout.setPadding(GRID_ITEM_PADDING, GRID_ITEM_PADDING, GRID_ITEM_PADDING, GRID_ITEM_PADDING);
			
			convertView.setTag(holder);
		} else
		{
			
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden first, so a recycled cell never keeps the check mark of the file it showed
		// before.
		holder.selected.setVisibility(View.GONE);
		final ImageChooseActivity.ImageFileMetaData fileData = getItem(position);
		if (fileData != null) {
			String url = "file://" + fileData.filePath;
			imageLoader.displayImage(url, holder.image, options);

			if (selectedImageSet.contains(fileData)) {
				holder.selected.setVisibility(View.VISIBLE);
			} else{
				holder.selected.setVisibility(View.GONE);
			}

			// A new listener on each bind captures this position's file and replaces the one left
			// from the view's previous use.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedImageSet.contains(fileData)) {
						selectedImageSet.remove(fileData);
					} else {
						// At the limit, for example 9 of 9 selected, a further add shows the toast
						// and returns without telling the listener or redrawing.
						if (selectedImageSet.size() >= canSelectedImageCount) {
							ToastManager.getInstance().showToast(context,
									"图片张数已经达到最大上限.");
							return;
						}
						selectedImageSet.add(fileData);
					}
					if (selectChangeListener != null) {
						selectChangeListener.onSelectChanged(selectedImageSet);
					}
					// Redraws the grid so the check marks match the new set.
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	
	private static class ViewHolder
	{
		ImageView image;
		FrameLayout framlayout;
		ImageView selected;
	}
	
	/**
	 * Empties the cache made in the constructor; call it when the adapter is no longer used.
	 */
	public void releaseResource(){
		if(weakMemoryCache != null){
			weakMemoryCache.removeAll();
		}
	}
	
}
