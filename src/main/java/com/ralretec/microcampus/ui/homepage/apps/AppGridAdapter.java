package com.ralretec.microcampus.ui.homepage.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over AppCenterResource entries. Each cell shows an icon, a name, an optional unread
 * badge and an optional new-module mark.
 */
public class AppGridAdapter extends BaseAdapter {
	
	private int newCount = 0;
	public List<AppCenterResource> items;
	Context context;
	public LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	VerifyResultListener verifyHelper;
	public AppGridAdapter(Context context, List<AppCenterResource> items, ImageLoader imageLoader, DisplayImageOptions displayOptions, VerifyResultListener verifyHelper) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.verifyHelper = verifyHelper;
	}
	
	/**
	 * Stores the count for the badge shown on resource ids 3001 and 30, then redraws the visible
	 * cells.
	 */
	public void setFeiYoungNewCount(int c) {
		this.newCount = c;
		notifyDataSetChanged();
	}
	
	public void setList(List<AppCenterResource> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * The list given to the constructor or setList must be an ArrayList, or this cast throws
	 * ClassCastException.
	 */
	public ArrayList<AppCenterResource> getData() {
		return (ArrayList<AppCenterResource>) items;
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
		// The position is used as the id, so ids follow list order rather than the item.
		return position;
	}

	@Override
	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		AppViewHolder viewHolder;
		if (paramView == null) {
			viewHolder = new AppViewHolder();
			paramView = inflater.inflate(R.layout.live_app_grid_item, null);
			viewHolder.iconView = (ImageView) paramView.findViewById(R.id.campus_app_grid_item_icon);
			viewHolder.shadowView = (ImageView) paramView.findViewById(R.id.campus_app_shadow_icon);
			viewHolder.titleView = (TextView) paramView.findViewById(R.id.campus_app_grid_item_text);
			viewHolder.unreadView = (TextView) paramView.findViewById(R.id.textview_unread_num);
			viewHolder.newTabView = (TextView) paramView.findViewById(R.id.new_tab_module);
			viewHolder.contentLayout = (RelativeLayout) paramView.findViewById(R.id.content_rl);
			paramView.setTag(viewHolder);
		} else {
			viewHolder = (AppViewHolder) paramView.getTag();
		}
		
		// A recycled cell can still show the press shadow from an earlier touch, so hide it before
		// rebinding.
		viewHolder.shadowView.setVisibility(View.GONE);
		// For open type "0", an icon URL that is null, empty or not starting with "http" falls
		// back to the default icon. Other types pass the URL to the loader unchecked. A positive
		// icon id always takes precedence over the URL.
		if (items.get(position).getOpenResourceType().equals("0")) {
			if (items.get(position).getIconId() > 0) {
				viewHolder.iconView.setImageResource(items.get(position).getIconId());
			} else {
				String iconURI = items.get(position).getIconUrl();
				if (iconURI != null && !iconURI.isEmpty() && iconURI.startsWith("http")) {
					imageLoader.displayImage(iconURI, viewHolder.iconView, displayOptions);
				} else {
					viewHolder.iconView.setImageResource(R.drawable.app_center_default_icon);
				}
			}
		} else {
			if (items.get(position).getIconId() > 0) {
				viewHolder.iconView.setImageResource(items.get(position).getIconId());
			} else {
				imageLoader.displayImage(items.get(position).getIconUrl(), viewHolder.iconView, displayOptions);
			}
		}
		
		viewHolder.titleView.setText(items.get(position).getName());

		// Set new listeners on every bind so the touch listener holds this position and holder,
		// not those of the item that last used a recycled cell.
		paramView.setOnFocusChangeListener(new GridFocusListener(this));
		paramView.setOnTouchListener(new GridTouchListener(this, position, viewHolder));
		
		viewHolder.shadowView.setImageResource(R.drawable.app_center_default_icon_pressed);
		viewHolder.shadowView.setVisibility(View.GONE);
		
		//飞扬社区的新消息数提示
		if(newCount > 0 && (Integer.valueOf(items.get(position).getResourceId()) == 3001 || Integer.valueOf(items.get(position).getResourceId()) == 30)){
 			// Counts above 10 show "10+" on the wider background. Counts 1 to 10 show the number
 			// itself, for example 7 shows "7".
 			viewHolder.unreadView.setVisibility(View.VISIBLE);
 		    if(newCount>10){
 		    	viewHolder.unreadView.setBackgroundResource(R.drawable.icon_new_big);
 		    	viewHolder.unreadView.setText("10+");
 		    }else{	
 		    	viewHolder.unreadView.setBackgroundResource(R.drawable.icon_new);
 		    	viewHolder.unreadView.setText(newCount+"");
 		    }
 		}else{
 			// Hide the badge so a recycled cell does not keep another item's count.
 			viewHolder.unreadView.setVisibility(View.GONE);
 		}
		
		// getResourceId must parse as an int, or Integer.valueOf throws NumberFormatException. Ids
		// 201, 202 and 203 show the new mark until their "new_module_" preference flag is true.
		if(Integer.valueOf(items.get(position).getResourceId()) == 201){
			if(!AppPreferences.getInstance().getExternalBooleanStatus("new_module_201")){
				viewHolder.newTabView.setVisibility(View.VISIBLE);
			}
		}else if(Integer.valueOf(items.get(position).getResourceId()) == 202){
			if(!AppPreferences.getInstance().getExternalBooleanStatus("new_module_202")){
				viewHolder.newTabView.setVisibility(View.VISIBLE);
			}
		}else if(Integer.valueOf(items.get(position).getResourceId()) == 203){
			if(!AppPreferences.getInstance().getExternalBooleanStatus("new_module_203")){
				viewHolder.newTabView.setVisibility(View.VISIBLE);
			}
		}
		
		return paramView;
	}

	class AppViewHolder {
		ImageView iconView;
		ImageView shadowView;
		TextView titleView;
		TextView unreadView;
		TextView newTabView;
		RelativeLayout contentLayout;
	}

}
