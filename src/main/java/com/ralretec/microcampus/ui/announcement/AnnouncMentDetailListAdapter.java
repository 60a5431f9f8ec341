/*
 * Binds announcements to rows showing an optional image, a title, a description and a formatted
 * creation time and date. getView reuses rows through a ViewHolder stored in each row's tag. The
 * activity replaces the list with addNewData and appends to it with addOldData, and both trigger a
 * redraw.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnnouncMentDetailListAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;// 配置图片缓存
	private LayoutInflater inflater;
	/**
	 * Must be non-null, since getCount and getView use it without a check.
	 */
	private List<AnnouncementDTO> mlist;
	private Context mContext;
	Calendar calendar = Calendar.getInstance();

	public AnnouncMentDetailListAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, List<AnnouncementDTO> mlist) {
		this.mContext = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.mlist = mlist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow an item across a refresh.
		return position;
	}

	public List<AnnouncementDTO> getData() {
		return mlist;
	}

	public void addNewData(List<AnnouncementDTO> mlist) {
		// Keeps the caller's list object itself, and later addOldData calls append into that same
		// object.
		this.mlist = mlist;
		notifyDataSetChanged();
	}

	public void addOldData(List<AnnouncementDTO> mlist) {
		this.mlist.addAll(mlist);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row root's layout parameters are not resolved
			// against the ListView.
			convertView = inflater.inflate(R.layout.notificationannouncement_details_item_activity, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageview_content_image);
			holder.title = (TextView) convertView.findViewById(R.id.textview_title);
			holder.createTime = (TextView) convertView.findViewById(R.id.textview_time);
			holder.createDate = (TextView) convertView.findViewById(R.id.textview_date);
			holder.descripetion = (TextView) convertView.findViewById(R.id.textview_description);
			holder.seekDetails = (LinearLayout) convertView.findViewById(R.id.ll_above_shadow_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnnouncementDTO item = mlist.get(position);
		// Visibility is set in both branches so a recycled row never keeps the previous item's
		// image state.
		if (!TextUtils.isEmpty(item.getImageUrl())) {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getImageUrl(), holder.image, options);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		// createTime is read as epoch milliseconds, with 0 meaning no time. Both patterns format
		// in the device's default time zone.
		if (item.getCreateTime() != 0) {
			// recycled rows may have hidden these views
			holder.createTime.setVisibility(View.VISIBLE);
			holder.createDate.setVisibility(View.VISIBLE);
			Date date = new Date(item.getCreateTime());
			SimpleDateFormat sdfTime = new SimpleDateFormat("MM/dd HH:mm");
			String sDateTime = sdfTime.format(date);
			holder.createTime.setText(sDateTime);
			SimpleDateFormat sdfDate = new SimpleDateFormat("MM月dd日");
			holder.createDate.setText(sdfDate.format(date));
		}else{
			holder.createTime.setVisibility(View.GONE);
			holder.createDate.setVisibility(View.GONE);
		}
		holder.title.setText(item.getTitle());
		holder.descripetion.setText(item.getDescribeMsg());
		return convertView;
	}

	/**
	 * Caches the child views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		ImageView image;
		TextView title, createDate, createTime, descripetion;
		LinearLayout seekDetails;
	}
}
