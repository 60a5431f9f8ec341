/*
 * Supplies the rows of an Android list from a list of AccountAnnouncement entries, one row per
 * entry. getView inflates a row or reuses a recycled one, keeps its child views in a ViewHolder
 * stored as the row's tag, then fills the icon, time, account name, unread badge and description.
 * setData replaces the list the adapter holds, which is the caller's own list reference, and asks
 * the list view to redraw.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.TimeFormatter2;

import java.util.Calendar;
import java.util.List;

public class AnnouncementAdapter2 extends BaseAdapter {
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private List<AccountAnnouncement> announcements;
 
	private LayoutInflater inflater; 
	 
	Calendar calendar = Calendar.getInstance();
    /**
     * Day of the month, read once when the adapter is built and never updated; getView passes it
     * to TimeFormatter2.formatTime for every row.
     */
    private int day = calendar.get(Calendar.DATE);
 
	public AnnouncementAdapter2(Context context, ImageLoader imageLoader, 
			DisplayImageOptions displayOptions, List<AccountAnnouncement> announcements) {
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.announcements = announcements;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The new list must not be null, because getCount calls size on it.
	 */
	public void setData(List<AccountAnnouncement> announcements) {
		this.announcements = announcements;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return announcements.size();
	}

	@Override
	public Object getItem(int position) {
		return announcements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row id, so an id belongs to a place in the list, not to an
		// entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in the tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notificationannouncement_item_activity, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview_acount_icon);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.textview_unread_num);
			holder.accountName = (TextView) convertView.findViewById(R.id.textview_account_title);
			holder.createTime = (TextView) convertView.findViewById(R.id.textview_message_createtime);
			holder.description = (TextView) convertView.findViewById(R.id.content_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AccountAnnouncement accountAnnouncement = announcements.get(position);
		// A null or empty icon URL shows the default avatar, which also replaces an image left on
		// a recycled row.
		if (!TextUtils.isEmpty(accountAnnouncement.getIconUrl())) {
			imageLoader.displayImage(accountAnnouncement.getIconUrl(), holder.icon, displayOptions);
		} else {
			holder.icon.setImageResource(R.drawable.icon_avatar_default);
		}
		// Every entry must have a non-null announcement, and it must have a non-null description,
		// or this line or the description line throws.
		holder.createTime.setText(TimeFormatter2.formatTime(accountAnnouncement.getAnnouncement().getCreateTime(), day));	
		holder.accountName.setText(accountAnnouncement.getAccountName());
		// At zero or below the badge is hidden. From 1 to 10 it uses the small background and
		// above 10 the big one: 10 gives icon_new, 11 gives icon_new_big. The count text is set in
		// every case.
		if(accountAnnouncement.getUnread() >0 ){
			holder.unreadCount.setVisibility(View.VISIBLE);
			if(accountAnnouncement.getUnread() > 10 ){
				holder.unreadCount.setBackgroundResource(R.drawable.icon_new_big);
			}else{
				holder.unreadCount.setBackgroundResource(R.drawable.icon_new);
			}
		} else {
			holder.unreadCount.setVisibility(View.GONE);
		}
		holder.unreadCount.setText(String.valueOf(accountAnnouncement.getUnread()));
		holder.description.setText(accountAnnouncement.getAnnouncement().getDescribeMsg().toString().trim());				
		return convertView;
	}
	
	public class ViewHolder {
		 ImageView icon;
		 TextView unreadCount;
		 TextView accountName;
		 TextView createTime;
		 TextView description; 
	}
}
