/*
 * Binds activity InfoItem records to list rows showing the cover image, title, time, description,
 * participant count and praise state. The list it holds is the one ActivityNewActivity reads and
 * edits through getData, so changes made there appear after notifyDataSetChanged. addNewData puts
 * a refresh page in front and addOldData puts an older page behind, keeping the newest items
 * first. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.TimeFormatHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityNewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private List<InfoItem> mInfoItems;

	public ActivityNewAdapter(Context context, List<InfoItem> infoItems,
			ImageLoader mImageLoader, DisplayImageOptions options) {
		this.mInflater = LayoutInflater.from(context);
		this.mImageLoader = mImageLoader;
		this.mOptions = options;
		this.mInfoItems = infoItems;
		this.context = context;
	}

	public void setData(List<InfoItem> infoItems) {
		mInfoItems = infoItems;
		notifyDataSetChanged();
	}

	/**
	 * Prepends by adding the current items to the end of the given list and keeping that list. For
	 * current [C, D] and new [A, B], the result is [A, B, C, D], and the caller's list becomes the
	 * adapter's list.
	 */
	public void addNewData(List<InfoItem> infoItems) {
		infoItems.addAll(mInfoItems);
		mInfoItems = infoItems;
		notifyDataSetChanged();
	}

	public void addOldData(List<InfoItem> infoItems) {
		mInfoItems.addAll(infoItems);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the list, so the caller must refresh the view.
	 */
	public void removeall() {
		mInfoItems.clear();
	}

	public List<InfoItem> getData() {
		return mInfoItems;
	}

	@Override
	public int getCount() {
		return mInfoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_list_new_item,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_activity);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_activity_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.text_activity_time);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);
			holder.canyu = (TextView) convertView
					.findViewById(R.id.text_activity_canyu_num);
			holder.praiseNum = (TextView) convertView
					.findViewById(R.id.text_activity_praise_num);
			holder.mClickRl = (RelativeLayout) convertView
					.findViewById(R.id.content_click_rl);
			holder.praiseIv = (ImageView) convertView.findViewById(R.id.praise_iv);

			// The holder stored in the tag lets recycled rows skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InfoItem infoItem = mInfoItems.get(position);

		// Each field is set in both branches because a recycled row still shows the previous
		// item's values.
		if (!TextUtils.isEmpty(infoItem.getCoverUrl())) {
			mImageLoader.displayImage(infoItem.getCoverUrl(), holder.image,
					mOptions);
		} else {
			holder.image.setImageResource(R.drawable.activity_default_icon);
		}

		if (!TextUtils.isEmpty(infoItem.getArticleTitle())) {
			holder.title.setText(infoItem.getArticleTitle());
		} else {
			holder.title.setText("");
		}
		if (!TextUtils.isEmpty(infoItem.getActivityTime())) {
			holder.time.setVisibility(View.VISIBLE);
			// The time string is parsed to a date and reformatted in short form by
			// TimeFormatHelper.
			holder.time.setText(TimeFormatHelper
					.DateToShortStr(TimeFormatHelper.StrToDate(infoItem.getActivityTime())));
		} else {
			holder.time.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(infoItem.getArticleDescription())) {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(infoItem.getArticleDescription());
		} else {
			holder.description.setVisibility(View.GONE);
		}
		holder.canyu.setText(String.valueOf(infoItem.getJoinNum()));
		holder.praiseNum.setText(String.valueOf(infoItem.getPraiseCount()));
		if (infoItem.isPraide()) {
			holder.praiseIv.setImageResource(R.drawable.icon_find_praise_pressed);
		} else {
			holder.praiseIv.setImageResource(R.drawable.icon_find_praise_normal);
		}
		return convertView;
	}


	static class ViewHolder {
		private ImageView image;
		private TextView title;
		private TextView time;
		private TextView description;
		private TextView canyu;
		private TextView praiseNum;
		private ImageView praiseIv;
		private RelativeLayout mClickRl;
	}

}
