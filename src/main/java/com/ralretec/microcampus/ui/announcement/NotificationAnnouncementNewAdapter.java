/*
 * Fills a ListView with one row per account-message summary: icon, account name, creation time,
 * description and an unread badge. Each row comes from the NotificationAnnouncementDTO at the same
 * position in mlist. Recycled rows keep their child views in a ViewHolder stored as the view tag.
 * setData swaps the whole list and redraws. The adapter holds the list by reference, so changes
 * made elsewhere also need notifyDataSetChanged.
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

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

/**
 * 最新公众号消息列表适配器
 * 
 */
public class NotificationAnnouncementNewAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<NotificationAnnouncementDTO> mlist;
    private LayoutInflater inflater;
    Calendar calendar = Calendar.getInstance();
    /**
     * The day of the month is read once, when the adapter is created, and passed to every time
     * format call. It is not read again later.
     */
    private int day = calendar.get(Calendar.DAY_OF_MONTH);

    public NotificationAnnouncementNewAdapter(Context mContext, ImageLoader imageLoader, DisplayImageOptions options, List<NotificationAnnouncementDTO> mlist) {
        this.imageLoader = imageLoader;
        this.options = options;
        this.mlist = mlist;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * 重新设置NotificationAnnouncementNewAdapter数据源
     */
    public void setData(List<NotificationAnnouncementDTO> mlist) {
        this.mlist = mlist;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // mlist must not be null, or getCount throws.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with items across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder saved in
        // the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notificationannouncement_item_activity, null);
            holder.announcementIcon = (ImageView) convertView.findViewById(R.id.imageview_acount_icon);
            holder.unread = (TextView) convertView.findViewById(R.id.textview_unread_num);
            holder.title = (TextView) convertView.findViewById(R.id.textview_account_title);
            holder.createTime = (TextView) convertView.findViewById(R.id.textview_message_createtime);
            holder.descripetion = (TextView) convertView.findViewById(R.id.content_description);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder)convertView.getTag();
        NotificationAnnouncementDTO dto = mlist.get(position);
        // Rows without an icon URL get the default avatar set explicitly. This also replaces any
        // image left from a recycled row.
        if(!TextUtils.isEmpty(dto.getIconUrl()))
        	imageLoader.displayImage(dto.getIconUrl(), holder.announcementIcon, options);
        else
        	holder.announcementIcon.setImageResource(R.drawable.icon_avatar_default);
        holder.createTime.setText(DateUtil.formatLongToSpecified(dto.getAnnouncement().getCreateTime(), day));
        holder.title.setText(dto.getAccountName());
        
        // A count above ten uses the big badge background: 12 gets the big one, 3 the normal one.
        // A count of zero or less hides the badge, but its text is still set below.
        if (dto.getUnread() > 0) {
            // 复用的条目可能已被隐藏
            holder.unread.setVisibility(View.VISIBLE);
            if (dto.getUnread() > 10) {
                holder.unread.setBackgroundResource(R.drawable.icon_new_big);
            } else {
                holder.unread.setBackgroundResource(R.drawable.icon_new);
            }
        } else
        	holder.unread.setVisibility(View.GONE);
        holder.unread.setText(dto.getUnread() + "");
        // Both getAnnouncement and getDescribeMsg must return non-null here, or building the row
        // throws.
        holder.descripetion.setText(dto.getAnnouncement().getDescribeMsg().toString().trim());
        
        return convertView;
    }

    public class ViewHolder {

        ImageView announcementIcon;
        TextView unread, title, descripetion, createTime;

    }

}
