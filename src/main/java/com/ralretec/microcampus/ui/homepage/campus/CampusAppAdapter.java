package com.ralretec.microcampus.ui.homepage.campus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.homepage.ActivityChooseAppResource;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of campus app entries. Resource id "000000" is the entry that opens the app chooser.
 */
public class CampusAppAdapter extends BaseAdapter {

	Context mContext;
	public List<UiaClientResource> mList;
	public LayoutInflater mLayoutInflater;
	private int unRead = 0;// 公告未读新消息的数量
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	OpenResourceListener listener;

	public CampusAppAdapter(Context context, List<UiaClientResource> list,
			ImageLoader imageLoader, DisplayImageOptions options,OpenResourceListener listener) {
		mList = list;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
		mOptions = options;
		this.listener = listener;
	}

	/**
	 * This shares the unRead counter with setFeiYoungNewCount, so the last call wins.
	 */
	public void setAnnouncementNewCount(int unReadCount) {
		this.unRead = unReadCount;
		this.notifyDataSetChanged();
	}
	
	public void setList(List<UiaClientResource> list){
		this.mList = list;
		this.notifyDataSetChanged();
	}
	
	public ArrayList<UiaClientResource> getData(){
		// This throws ClassCastException if the list passed in was not an ArrayList.
		return (ArrayList<UiaClientResource>) this.mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.campus_app_grid_item, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.campus_app_grid_item_icon);
			holder.shadowIcon = (ImageView) convertView.findViewById(R.id.campus_app_shadow_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.campus_app_grid_item_text);
			holder.unReadText = (TextView) convertView
					.findViewById(R.id.textview_unread_num);
			holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
			holder.contentRl = (RelativeLayout) convertView.findViewById(R.id.content_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Views are recycled, so the pressed overlay is hidden again for every position.
		holder.shadowIcon.setVisibility(View.GONE);
		if (!mList.get(position).getResourceId().equals("000000")) {
			if (mList.get(position).getOpenResourceType().equals("0")) {
				if (mList.get(position).getIconId() > 0) {
					holder.icon.setImageResource(mList.get(position).getIconId());
				} else {
					String url = mList.get(position).getIconUrl();
					// For open type "0", a missing or non-http icon URL falls back to the default
					// icon. Other types hand the URL straight to the loader.
					if (url == null || url.isEmpty() || !url.startsWith("http")) {
						holder.icon.setImageResource(R.drawable.app_center_default_icon);
					} else {
						mImageLoader.displayImage(url, holder.icon,
								mOptions);
					}
				}
			} else {
				if (mList.get(position).getIconId() > 0) {
					holder.icon.setImageResource(mList.get(position).getIconId());
				} else {
					mImageLoader.displayImage(mList.get(position).getIconUrl(),
							holder.icon, mOptions);
				}
			}
			
			// Returning true consumes every event, so opening the entry happens here on ACTION_UP
			// and not through a click listener. The casts depend on the layout: root LinearLayout,
			// first child RelativeLayout, and its second child ImageView.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LinearLayout ll = (LinearLayout) v;
					RelativeLayout rl = (RelativeLayout) ll.getChildAt(0);
					ImageView im = (ImageView) rl.getChildAt(1);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						im.setVisibility(View.VISIBLE);
						break;

					case MotionEvent.ACTION_UP:
						im.setVisibility(View.GONE);
						// Any ACTION_UP records the click and opens the resource, even after the
						// finger has moved.
						DAOFactory.getInstance().getResourceClickDAO(mContext).save(mList.get(position));
						new ResourceHelper((Activity) mContext).setResourceOnClick(mList.get(position),listener,holder.roundProgressBar,holder.contentRl,holder.shadowIcon);
						break;
					case MotionEvent.ACTION_CANCEL:
						im.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_MOVE:
						im.setVisibility(View.GONE);
						break;
					}
					return true;
				}
			});
		} else {
			holder.icon.setImageResource(R.drawable.app_center_default_icon);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ActivityChooseAppResource.class);
					List<UiaClientResource> tmp = new ArrayList<UiaClientResource>();

					// Copies every item except the last, so the "000000" entry is expected to be
					// last.
					for (int i = 0; i < mList.size() - 1; i++) {
						tmp.add(mList.get(i));
					}
					intent.putExtra("threeresouce", JSON.toJSONString(tmp));
					mContext.startActivity(intent);
				}
			});
			if (mList.get(position).getIconId() > 0) {
				holder.icon.setImageResource(mList.get(position).getIconId());
			} else {
				mImageLoader.displayImage(mList.get(position).getIconUrl(),
						holder.icon, mOptions);
			}
		}
		holder.name.setText(mList.get(position).getName());
		holder.shadowIcon.setImageResource(R.drawable.app_center_default_icon_pressed);
		holder.shadowIcon.setVisibility(View.GONE);
		
		// Integer.valueOf throws NumberFormatException on a non-numeric id, while "000000" parses
		// to 0. Only id 39 gets a badge: unRead 12 shows "10+", and unRead 7 shows "7".
		if (this.unRead > 0
				&& Integer.valueOf(mList.get(position).getResourceId()) == 39) {

			holder.unReadText.setVisibility(View.VISIBLE);
			if (this.unRead > 10) {// 未读消息超过10条时显示10+
				holder.unReadText.setBackgroundResource(R.drawable.icon_new_big);
				holder.unReadText.setText("10+");
			} else {
				holder.unReadText.setBackgroundResource(R.drawable.icon_new);
				holder.unReadText.setText(this.unRead + "");
			}
		} else {
			holder.unReadText.setVisibility(View.GONE);
			
		}

		return convertView;
	}

	class ViewHolder {
		/** 应用入口模块图标 */
		ImageView icon,shadowIcon;

		/** 应用入口模块名称 */
		TextView name;

		/** 应用入口模块未读新消息数量 */
		TextView unReadText;
		
		RoundProgressBar roundProgressBar;
		
		RelativeLayout contentRl;
		
	}

	/**
	 * 更新通知应用未读新消息控件（填充/隐藏）未读消息数目
	 * 
	 * @param unReadCount
	 *            未读通知次数
	 */

	public void setFeiYoungNewCount(int unReadCount) {
		this.unRead = unReadCount;
		this.notifyDataSetChanged();
	}

}
