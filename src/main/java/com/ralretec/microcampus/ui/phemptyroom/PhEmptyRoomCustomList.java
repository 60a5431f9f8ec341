/*
 * A composite filter row for the empty-room search screen: an icon, a title, an expand indicator
 * and a grid of choices. setGridViewShow is the main entry. Each call opens or closes the grid and
 * binds it to a new list of options. A tap on an option makes its name the title, stores its code,
 * closes the grid and notifies the OnIconShow listener with the row's index. Each row keeps its
 * picked codes and per-index selection flags, and the getters read them back. The same instance is
 * meant to hold one of three roles: time, period or room type.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

public class PhEmptyRoomCustomList extends LinearLayout {
	/**
	 * The three index values callers pass to setGridViewShow; each also indexes imageId and picks
	 * which code field a grid tap fills.
	 */
	private static final int ROOM_TIME = 0;
	private static final int ROOM_JIECI = 1;
	private static final int ROOM_TYPE = 2;
	private LayoutInflater mLayoutInflater;
	private View mView;
	private ImageView mIcon;
	private TextView mTextView;
	private ImageView mSlideIcon;
	private GridView mGridView;
	private FrameLayout mFrameLayout;
	private Context mContext;
	/**
	 * Default icon per index, in ROOM_TIME, ROOM_JIECI, ROOM_TYPE order; it is restored when the
	 * grid collapses or an item is picked.
	 */
	private int[] imageId={R.drawable.jd_empty_room_time_icon_default,R.drawable.jd_empty_room_jieci_icon_default,
			R.drawable.jd_empty_room_room_icon_default};
	private OnIconShow mIconShow;
	/**
	 * Picked values stay empty strings until a grid item is tapped; only the date keeps its
	 * display name as well as its code.
	 */
	private String mDateName="";
	private String mDateCode="";
	private String mTimeCode="";
	private String mRoomCode="";
	/**
	 * Per-index selection flags, set on the first pick and never cleared here; they choose the
	 * title colour when the grid collapses.
	 */
	private Boolean isSelectTime = false;
	private Boolean isSelectJieci = false;
	private Boolean isSelectType = false;
	public PhEmptyRoomCustomList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// Inflated with no parent and then added as this layout's child, so the lookups in
		// initViewId must run after addView.
		mView = mLayoutInflater.inflate(R.layout.jd_empty_room_custom_item, null);
		addView(mView);
		initViewId();
	}
	private void initViewId() {
		mFrameLayout = (FrameLayout) mView.findViewById(R.id.jd_empty_room_background);
		mIcon = (ImageView) mView.findViewById(R.id.jd_empty_room_icon);
		mSlideIcon = (ImageView) mView.findViewById(R.id.jd_empty_room_slide_icon);
		mTextView = (TextView) mView.findViewById(R.id.jd_empty_room_textview);
		// Looked up on this layout rather than on mView; it still resolves because mView is
		// already a descendant.
		mGridView = (GridView) findViewById(R.id.jd_empty_room_gridview);
	}
	/**
	 * 设置图标
	 * @param ResourceId
	 */
	public void setImageIcon(int ResourceId){
		mIcon.setBackgroundResource(ResourceId);
	}
	/**
	 * 设置标题
	 * @param context
	 */
	public void setTitle(String context){
		mTextView.setText(context);
	}
	/**
	 * 设置标题颜色
	 * @param ResourceId
	 */
	public void setTitleColor(ColorStateList ResourceId){
		mTextView.setTextColor(ResourceId);
	}
	/**
	 * 显示向上向下图标
	 */
	public void setSildeIconShow(){
		mSlideIcon.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置展开图标的默认状态
	 */
	public void setSildeDefaultBackground(){
		mSlideIcon.setBackgroundResource(R.drawable.expand_indicator_open);
	}
	/**
	 * 设置grid的默认状态
	 */
	public void setGridViewInVisible() {
		mGridView.setVisibility(View.GONE);
	}
	/**
	 * 获取gridView状态
	 */
	public int getGridViewState() {
		return mGridView.getVisibility();
	}

	public String getTitle() {
		return mTextView.getText().toString();
	}
	/**
	 * index must be 0, 1 or 2, since it indexes imageId and selects the switch case. Each call
	 * toggles the grid, then installs a fresh adapter over list and a fresh click listener in both
	 * the opening and the closing case.
	 */
	public void setGridViewShow(final List<PhEmptyRoomTypeJson> list, final int index) {
		/**
		 * 切换GridView的展开/收起状态
		 * */
		if(mGridView.getVisibility() == View.GONE){
			mSlideIcon.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.VISIBLE);
			mSlideIcon.setBackgroundResource(R.drawable.expand_indicator_close);
		}else{
			mGridView.setVisibility(View.GONE);
			// Collapsing restores the default icon and colours the title by whether this index has
			// had a pick; after a time item was tapped, isSelectTime is true and the title keeps
			// the selected colour.
			mIcon.setBackgroundResource(imageId[index]);
			mSlideIcon.setBackgroundResource(R.drawable.expand_indicator_open);
			if(index == 0){
				if(isSelectTime){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}
			}else if(index == 1){
				if(isSelectJieci){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}
			}else if(index == 2){
				if(isSelectType){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}
			}
		}
		// Rebuilt on every call, so the list and index captured by the listener are always those
		// of the latest call.
		PhEmptyGridViewAdapter mAdapter = new PhEmptyGridViewAdapter(mContext, list);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				switch(index){
				case ROOM_TIME:
					// The tapped item's name becomes the title and its code is stored for the
					// getters. The grid then collapses and the listener hears the index before the
					// activity's static first-in flag is cleared.
					mTextView.setText(list.get(position).getName());
					mIcon.setBackgroundResource(imageId[ROOM_TIME]);
					mGridView.setVisibility(View.GONE);
					mDateName = list.get(position).getName();
					mDateCode = list.get(position).getCode();
					if (null != mIconShow) {
						mIconShow.onChanged(index);
					} 
					// A static field on PhEmptyRoomActivity, so the change is visible to every
					// user of that class, not just this view.
					PhEmptyRoomActivity.isPhDateFirstIn = false;
					isSelectTime = true;
					break;
				case ROOM_JIECI:
					mTextView.setText(list.get(position).getName());
					mIcon.setBackgroundResource(imageId[ROOM_JIECI]);
					mGridView.setVisibility(View.GONE);
					mTimeCode = list.get(position).getCode();
					if (null != mIconShow) {
						mIconShow.onChanged(index);
					} 
					PhEmptyRoomActivity.isPhTimeFirstIn = false;
					isSelectJieci = true;
					break;
				case ROOM_TYPE:
					mTextView.setText(list.get(position).getName());
					mIcon.setBackgroundResource(imageId[ROOM_TYPE]);
					mGridView.setVisibility(View.GONE);
					mRoomCode = list.get(position).getCode();
					if (null != mIconShow) {
						mIconShow.onChanged(index);
					} 
					PhEmptyRoomActivity.isPhTypeFirstIn = false;
					isSelectType = true;
					break;
				}
				// Reset to the open indicator for every case because the grid is hidden after any
				// pick.
				mSlideIcon.setBackgroundResource(R.drawable.expand_indicator_open);
			}
		});
	}
	/**
	 * 自定义一个事件，当选择一条信息时回调
	 */
	public interface OnIconShow{
		/**
		 * Receives the index, 0, 1 or 2, of the row whose value was just picked.
		 */
		public void onChanged(int index);
	}
	/**
	 * Optional; a tap works without a listener because each notification is null-checked.
	 */
	public void setOnIconShowListener(OnIconShow onIconshow){
		mIconShow = onIconshow;
	}
	
	public String getmDayName() {
		return mDateName;
	}
	public String getmTimeCode() {
		return mTimeCode;
	}
	public String getmRoomCode() {
		return mRoomCode;
	}
	public String getmDateCode() {
		return mDateCode;
	}
}
