/*
 * Binds a list of Announcement to list rows, each showing an optional image, a title, a
 * description and an optional time and date. The adapter holds the list reference it is given.
 * setData swaps that reference, while appendData adds into the current list, changing the caller's
 * list too; both then refresh the view. Images load through the shared ImageLoader with the
 * DisplayImageOptions given in the constructor.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	Calendar calendar = Calendar.getInstance();
	private Context context;
	
	private List<Announcement> items;
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public AnnouncementAdapter(Context context, ImageLoader imageLoader,DisplayImageOptions displayOptions, List<Announcement> items) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are positions, not announcement ids.
		return position;
	}
	
	public List<Announcement> getData() {
		return items;
	}
	/**
	 * Replaces the list without copying, so later changes made by the caller to the new list show
	 * up here on the next refresh.
	 */
	public void setData(List<Announcement> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	public void appendData(List<Announcement> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnnouncementViewHolder holder;
		// On a fresh row, every child view is looked up once and cached in a holder tag. A
		// recycled row reuses the cached views.
		if (convertView == null) {
			holder = new AnnouncementViewHolder();
			convertView = inflater.inflate(R.layout.notificationannouncement_details_item_activity,null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_content_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.textview_time);
			holder.dateView = (TextView) convertView.findViewById(R.id.textview_date);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.textview_description);
			holder.shadowLayout = (LinearLayout) convertView.findViewById(R.id.ll_above_shadow_bg);
			convertView.setTag(holder);
		} else {
			holder = (AnnouncementViewHolder) convertView.getTag();
		}
		
		Announcement item = items.get(position);
		// A null or empty URL hides the image. Visibility is set on both paths because a recycled
		// row may still carry the previous item's image or state.
		if(!TextUtils.isEmpty(item.getImageUrl())){
			holder.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getImageUrl(),holder.imageView,displayOptions);
		}else{
			holder.imageView.setVisibility(View.GONE);
		}
		// A createTime of 0 counts as no time, so both time views are hidden. Otherwise the value
		// is formatted twice with the device's default time zone and locale. "MM/dd HH:mm" gives
		// two-digit month and day plus 24-hour time, and "MM月dd日" gives month and day with Chinese
		// unit characters.
		if (item.getCreateTime() != 0) {
			Date date = new Date(item.getCreateTime());
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
			String resultTime = sdf.format(date).toString();
			holder.timeView.setVisibility(View.VISIBLE);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.timeView.setText(resultTime);
			
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
			holder.dateView.setText(sdf2.format(date));
		}else{
			holder.timeView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getTitle());
		holder.descriptionView.setText(item.getDescribeMsg());
		
		return convertView;
	}
	
	public class AnnouncementViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView descriptionView;
		TextView timeView;
		TextView dateView;
		LinearLayout shadowLayout;
	}
}
