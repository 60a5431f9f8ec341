package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.easemob.SmileUtils;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表Adapter
 */
public class MessageListAdapter extends BaseAdapter{
	public interface OnDeleteListener{
		void onDelete(int index, RecentMessage info);
	}
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private List<RecentMessage> mRecentMessageList;
	

	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mAvatarOptions;
	
	public MessageListAdapter(Context context, List<RecentMessage> data){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mRecentMessageList = data;
		mImageLoader = ImageLoader.getInstance();
		mAvatarOptions = ImageUtil.initImageOptionsCacheAndSd(mAvatarOptions, R.drawable.icon_avatar_default);
	}

	/**
	 * Replaces the contents in place and keeps the same list object, because getData() hands that
	 * object out. With addEmptyData a filler row of category Integer.MIN_VALUE is appended, and
	 * getView draws it as a blank transparent row.
	 */
	public void setData(List<RecentMessage> data, boolean addEmptyData) {
		if (mRecentMessageList == null) {
			mRecentMessageList = new ArrayList<RecentMessage>(data.size());
		} else {
			mRecentMessageList.clear();
		}
		for (int i = 0; i < data.size(); i++) {
			mRecentMessageList.add(data.get(i));
		}
			
		if(addEmptyData) {
			mRecentMessageList.add(new RecentMessage(Integer.MIN_VALUE, 0, null, null, "", null, 0, null));	//末尾添加一行空的View
		}
		notifyDataSetChanged();
	}
	
	public List<RecentMessage> getData() {
		return mRecentMessageList;
	}
	
	/**
	 * The no-network banner is a row of category Integer.MAX_VALUE. It is only ever kept at index
	 * 0, and at most one is present. Going offline inserts it once; going online removes it only
	 * if it sits at index 0.
	 */
	public void setIsNetworkConnected(boolean isNetworkConnected) {
		if (isNetworkConnected) {
			// With an empty list there is nothing to remove, so this returns early without
			// notifying the list view.
			if(mRecentMessageList == null || mRecentMessageList.isEmpty()) {
				return;
			}
			RecentMessage msg = mRecentMessageList.get(0);
			if(msg.getCategory() == Integer.MAX_VALUE) {
				mRecentMessageList.remove(0);
			}
		} else {
			if(mRecentMessageList == null) {
				mRecentMessageList = new ArrayList<RecentMessage>();
			}
			RecentMessage noNetwork = new RecentMessage();
			noNetwork.setCategory(Integer.MAX_VALUE);
			if (mRecentMessageList.isEmpty()) {
				mRecentMessageList.add(noNetwork);
			} else {
				RecentMessage msg = mRecentMessageList.get(0);
				if (msg.getCategory() != Integer.MAX_VALUE) {
					mRecentMessageList.add(0, noNetwork);
				}
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return mRecentMessageList.size();
	}

	@Override
	public RecentMessage getItem(int position) {
		return mRecentMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView avatarView;
		TextView textTitle;
		TextView time;
		TextView textSummary;
		TextView unread;

		View noNetwork;
		View msgLayout;
		View actionLayout;
		
		View dividerline;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_new_message_fragment_list, null);
			
			holder = new ViewHolder();
			
			holder.avatarView = (ImageView)convertView.findViewById(R.id.avatar);
			holder.textTitle = (TextView)convertView.findViewById(R.id.text_title);
			holder.time = (TextView)convertView.findViewById(R.id.text_time);
			holder.textSummary = (TextView)convertView.findViewById(R.id.text_summary);
			holder.unread = (TextView)convertView.findViewById(R.id.unread);
			
			holder.noNetwork = convertView.findViewById(R.id.layout_no_network);
			
			holder.msgLayout = convertView.findViewById(R.id.layout_message);
			holder.actionLayout = convertView.findViewById(R.id.layout_action);
			holder.dividerline = convertView.findViewById(R.id.divider_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		RecentMessage recent = getItem(position);
		// Views are recycled, so each branch must set the visibility of every part it depends on.
		// MIN_VALUE is the blank filler row, MAX_VALUE is the no-network banner, and any other
		// value is a real conversation.
		switch (recent.getCategory()) {
		case Integer.MIN_VALUE:
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.INVISIBLE);
			holder.textTitle.setVisibility(View.INVISIBLE);
			holder.textSummary.setVisibility(View.INVISIBLE);
			holder.time.setVisibility(View.INVISIBLE);
			holder.unread.setVisibility(View.INVISIBLE);
			
			holder.noNetwork.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);
			
			convertView.setBackgroundResource(R.color.transparent);
			break;

		case Integer.MAX_VALUE:
			holder.msgLayout.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);
			
			holder.noNetwork.setVisibility(View.VISIBLE);
			
			holder.noNetwork.setOnClickListener(mStartWirelessClickListener);
			break;
			
		default:
			holder.msgLayout.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.find_tutor_mid_selector);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.textTitle.setVisibility(View.VISIBLE);
			holder.textSummary.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			
			holder.noNetwork.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.VISIBLE);
			
			String title = recent.getTitle();
			holder.textTitle.setText(title);	//设置标题
			if(recent.getMsgType() == 1){ //需转义表情
				holder.textSummary.setText(SmileUtils.getSmiledText(mContext, recent.getText()));
			} else {
				SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, recent.getText(), 0);
				holder.textSummary.setText(spannableString);
			}
			// A conversation with no text shows no time, even if a timestamp is set.
			if(recent.getText() == null || recent.getText().toString().length() == 0) {
				holder.time.setText("");
			} else {
				holder.time.setText(StringUtil.getRecentMessageTime(recent.getTime()));
			}
			
			// Counts of 100 or more are capped at "99". For example, 150 unread shows "99", and 42
			// shows "42".
			if (recent.getUnread() > 0) {
				holder.unread.setVisibility(View.VISIBLE);
				//红色Dot需要显示的未读消息数目会超过100以上，所以做特殊处理
				if(recent.getUnread() >= 100) {
					holder.unread.setText("99");
				}else {
					holder.unread.setText(String.valueOf(recent.getUnread()));
				}
			} else {
				holder.unread.setVisibility(View.INVISIBLE);
			}
			
			String avatar = recent.getAvatar();
			// Resets to the default avatar first so that a recycled row never keeps showing the
			// previous row's picture while the new one loads.
			holder.avatarView.setImageResource(R.drawable.icon_avatar_default);
			if (!TextUtils.isEmpty(avatar)) {
				if(recent.getCategory() == 2) {
					//URL后面加上[!100.jpg]后缀，加载缩略头像
					mImageLoader.displayImage(avatar + "!100.jpg", holder.avatarView, mAvatarOptions);
				} else{
					mImageLoader.displayImage(avatar, holder.avatarView, mAvatarOptions);
				}
			} else {
				// An empty address still goes through the loader, so any earlier request bound to
				// this recycled view is replaced.
				mImageLoader.displayImage("", holder.avatarView, mAvatarOptions);
			}
			
			// The last row has no divider and uses the single-item background. Every other row
			// keeps the divider.
			if(position == mRecentMessageList.size() - 1){
				holder.dividerline.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.find_tutor_mid_one_selector);
			}else{
				convertView.setBackgroundResource(R.drawable.find_tutor_mid_selector);
				holder.dividerline.setVisibility(View.VISIBLE);
			}
			break;
		}
		return convertView;
	}
	
	private View.OnClickListener mStartWirelessClickListener = new View.OnClickListener(){//无网络状况  打开wifi设置
		public void onClick(View v) {
			String action = null;
			// API level 11 and above opens the general settings screen. Level 10 and below opens
			// the wireless settings screen.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				action = Settings.ACTION_SETTINGS;
			} else {
				action = Settings.ACTION_WIRELESS_SETTINGS;
			}
			mContext.startActivity(new Intent(action));
		}
	};
}
