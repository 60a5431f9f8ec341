package com.ralretec.microcampus.ui.homepage.live;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of resource icons with a pressed overlay, an unread badge and a "new" tag.
 */
public class LiveAppAdapter extends BaseAdapter {

	// 数据
	public List<UiaClientResource> mList;
	// LayoutInflater
	public LayoutInflater mLayoutInflater;
	// 上下文
	private Context mContext;
	// 图片加载器
	private ImageLoader mImageLoader;
	// 图片加载策略
	private DisplayImageOptions mOptions;
	private int unRead = 0;

	private OpenResourceListener listener;

	public LiveAppAdapter(Context pContext, List<UiaClientResource> pList, ImageLoader pImageLoader, DisplayImageOptions pOptions,
			OpenResourceListener listener) {
		mList = pList;
		mContext = pContext;
		mLayoutInflater = LayoutInflater.from(pContext);
		mImageLoader = pImageLoader;
		mOptions = pOptions;
		this.listener = listener;
	}

	/**
	 * Only rows whose resource id is 3001 or 30 show this count.
	 */
	public void setFeiYoungNewCount(int unReadCount) {
		unRead = unReadCount;
		this.notifyDataSetChanged();
	}

	public void setList(List<UiaClientResource> pList) {
		mList = pList;
		notifyDataSetChanged();
	}

	public ArrayList<UiaClientResource> getData() {
		// The cast needs the list passed in to be an ArrayList, or it throws ClassCastException.
		return (ArrayList<UiaClientResource>) mList;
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.live_app_grid_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.campus_app_grid_item_icon);
			holder.shadowIcon = (ImageView) convertView.findViewById(R.id.campus_app_shadow_icon);
			holder.name = (TextView) convertView.findViewById(R.id.campus_app_grid_item_text);
			holder.unReadText = (TextView) convertView.findViewById(R.id.textview_unread_num);
			holder.newModule = (TextView) convertView.findViewById(R.id.new_tab_module);
			holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
			holder.contentRl = (RelativeLayout) convertView.findViewById(R.id.content_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may still show the overlay from an earlier press.
		holder.shadowIcon.setVisibility(View.GONE);
		// For type "0", only URLs starting with "http" are loaded. Anything else gets the default
		// icon. Other types pass the URL straight to the loader.
		if (mList.get(position).getOpenResourceType().equals("0")) {
			if (mList.get(position).getIconId() > 0) {
				holder.icon.setImageResource(mList.get(position).getIconId());
			} else {
				String url = mList.get(position).getIconUrl();
				if (url != null && !url.isEmpty() && url.startsWith("http")) {
					mImageLoader.displayImage(url, holder.icon, mOptions);
				} else {
					holder.icon.setImageResource(R.drawable.app_center_default_icon);
				}
			}
		} else {
			if (mList.get(position).getIconId() > 0) {
				holder.icon.setImageResource(mList.get(position).getIconId());
			} else {
				mImageLoader.displayImage(mList.get(position).getIconUrl(), holder.icon, mOptions);
			}
		}

		holder.name.setText(mList.get(position).getName());

		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		final ViewHolder holder1 = holder;
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This relies on the row layout: the root is a LinearLayout, its first child is a
				// RelativeLayout, and that layout's second child is the overlay ImageView.
				LinearLayout ll = (LinearLayout) v;
				RelativeLayout rl = (RelativeLayout) ll.getChildAt(0);
				ImageView im = (ImageView) rl.getChildAt(1);
				// The overlay shows only while the finger is down. The resource opens on UP even
				// after a MOVE, and returning true consumes every event.
				switch (event.getAction()) { // 触屏的方式
				case MotionEvent.ACTION_DOWN:
					im.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:
					im.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_CANCEL:
					im.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
					im.setVisibility(View.GONE);
					// Integer.valueOf throws NumberFormatException for a non-numeric id. The
					// comparison unboxes, so it compares values.
					if (Integer.valueOf(mList.get(position).getResourceId()) == 201
							|| Integer.valueOf(mList.get(position).getResourceId()) == 202
							|| Integer.valueOf(mList.get(position).getResourceId()) == 203) {
						holder1.newModule.setVisibility(View.GONE);
					}
					// mContext must be an Activity.
					ResourceHelper resourceHelper = new ResourceHelper((Activity) mContext);
					resourceHelper.setResourceOnClick(mList.get(position), listener, holder1.roundProgressBar, holder1.contentRl,
							holder1.shadowIcon);
					break;
				}
				return true;
			}
		});

		holder.shadowIcon.setImageResource(R.drawable.app_center_default_icon_pressed);
		holder.shadowIcon.setVisibility(View.GONE);

		// Counts above 10 show as "10+". For example, 11 shows "10+" and 10 shows "10".
		if ((unRead > 0)
				&& (Integer.valueOf(mList.get(position).getResourceId()) == 3001 || Integer.valueOf(mList.get(position).getResourceId()) == 30)) {
			holder.unReadText.setVisibility(View.VISIBLE);
			if (unRead > 10) {
				holder.unReadText.setBackgroundResource(R.drawable.icon_new_big);
				holder.unReadText.setText("10+");
			} else {
				holder.unReadText.setBackgroundResource(R.drawable.icon_new);
				holder.unReadText.setText(unRead + "");
			}
		} else {
			holder.unReadText.setVisibility(View.GONE);
		}

		// The tag shows for ids 201 to 203 until that id's preference flag is set. This method
		// never sets the flag.
		if (Integer.valueOf(mList.get(position).getResourceId()) == 201
				&& !AppPreference.getInstance().getExternalBooleanStatus("new_module_201")) {
			holder.newModule.setVisibility(View.VISIBLE);
		} else if (Integer.valueOf(mList.get(position).getResourceId()) == 202
				&& !AppPreference.getInstance().getExternalBooleanStatus("new_module_202")) {
			holder.newModule.setVisibility(View.VISIBLE);
		} else if (Integer.valueOf(mList.get(position).getResourceId()) == 203
				&& !AppPreference.getInstance().getExternalBooleanStatus("new_module_203")) {
			holder.newModule.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		ImageView shadowIcon;
		TextView name;
		TextView unReadText;
		TextView newModule;
		RoundProgressBar roundProgressBar;
		RelativeLayout contentRl;
	}
}
