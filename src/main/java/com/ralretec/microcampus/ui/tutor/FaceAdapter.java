/*
 * Supplies one page of the emoji grid. Each cell is an ImageView sized from the dp constants,
 * showing the emoji's resource, or nothing when the id is 0.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretec.microcampus.common.FaceConversionUtil.ChatEmoji;

import java.util.List;

/**
 * 表情网格的一页：每格显示一个表情图片（ChatEmoji 的 id 为图片资源 id，0 为空格）
 */
public class FaceAdapter extends BaseAdapter {
	/** 表情格子边长，dp */
	private static final int FACE_SIZE_DP = 40;
	/** 表情图片四周留白，dp */
	private static final int FACE_PADDING_DP = 6;

	private Context mContext;
	private List<ChatEmoji> mEmojis;

	public FaceAdapter(Context context, List<ChatEmoji> emojis) {
		mContext = context;
		mEmojis = emojis;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return mEmojis == null ? 0 : mEmojis.size();
	}

	@Override
	public Object getItem(int position) {
		return mEmojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only an ImageView is reused; any other recycled view is replaced by a fresh one.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			float density = mContext.getResources().getDisplayMetrics().density;
			// Converts dp to pixels, truncating: at density 1.5 the padding is 9 px and the cell
			// is 60 px high; at density 2 they are 12 px and 80 px.
			int padding = (int) (FACE_PADDING_DP * density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (FACE_SIZE_DP * density)));
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		int id = mEmojis.get(position).getId();
		if (id != 0) {
			imageView.setImageResource(id);
		} else {
			// Clears the picture so a recycled cell does not keep the previous emoji.
			imageView.setImageDrawable(null);
		}
		return imageView;
	}
}
