/*
 * A collapsible filter row for the empty-room search: it inflates a header (icon, title, expand
 * arrow) above a GridView of options, and setGridViewShow opens or closes that grid. Each call to
 * setGridViewShow rebinds the grid to the given list and installs a click handler for the row's
 * index (0 campus, 1 day, 2 period, 3 room type). A click stores the option's code, updates the
 * title and colours, collapses the grid, calls the OnIconShow listener and clears a matching
 * static flag on JdEmptyRoomActivity. Callers read the chosen codes through the getters, which
 * return null until an option has been picked.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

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
import com.ralretec.microcampus.ui.score.CancelSearchListener;

import java.util.List;

public class JdEmptyRoomCustomList extends LinearLayout {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private View mView;
	private FrameLayout mFrameLayout;
	private ImageView mIcon;
	private ImageView mSlideIcon;
	private TextView mTextView;
	private GridView mGridView;
	
	private String mDayCode;
	private String mTimeCode;
	private String mRoomCode;
	private String mCampusCode;
	private String mTimeName="";
	
	/**
	 * Optional callback, null-checked before each use; it receives the ROOM_* index of the row
	 * that was just chosen.
	 */
	private OnIconShow mIconShow;
	
	/**
	 * Called only from the campus branch and not null-checked, so it must be set through
	 * setListenre before a user changes an existing campus choice.
	 */
	private CancelSearchListener listener;
	
	public void setListenre(CancelSearchListener listener){
		this.listener=listener;
		
	}
	
	/**
	 * Remember whether a choice has been made for each kind of row; setGridViewShow reads only the
	 * flag that matches its index, to pick the title colour when the grid collapses.
	 */
	private Boolean isSelectCampus=false;
    private Boolean isSelectTime=false;
    private Boolean isSelectJieci=false;
    private Boolean isSelectType=false;

	// 各选择项的索引
	private static final int ROOM_TIME = 1;
	private static final int ROOM_JIECI = 2;
	private static final int ROOM_TYPE = 3;
	private static final int ROOM_CAMPUS = 0;

	/**
	 * Default icons in row-index order (0 campus … 3 room type); the collapse path indexes this
	 * array directly, so an index outside 0..3 throws there.
	 */
	private int[] imageId = {
			R.drawable.jd_empty_room_campus_icon_default,
			R.drawable.jd_empty_room_time_icon_default,
			R.drawable.jd_empty_room_jieci_icon_default,
			R.drawable.jd_empty_room_room_icon_default };

	// 初始化数据
	public JdEmptyRoomCustomList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		// Inflated with a null parent and added afterwards, so this custom view holds the inflated
		// item layout as a child.
		this.mView = this.mLayoutInflater.inflate(
				R.layout.jd_empty_room_custom_item, null);
		this.addView(mView);
		initViewId();
	}

	private void initViewId() {
		mFrameLayout = (FrameLayout) this.mView
				.findViewById(R.id.jd_empty_room_background);
		mIcon = (ImageView) this.mView.findViewById(R.id.jd_empty_room_icon);// 获取背景颜色图标
		mSlideIcon = (ImageView) this.mView
				.findViewById(R.id.jd_empty_room_slide_icon); // 获取背景三角形位置
		mTextView = (TextView) this.mView
				.findViewById(R.id.jd_empty_room_textview);
		// Looked up through this rather than mView; that works only because the constructor adds
		// mView before calling initViewId.
		mGridView = (GridView) this.findViewById(R.id.jd_empty_room_gridview);
	}

	/**
	 * 设置背景
	 * 
	 * @param i
	 */
	public void setImageIcon(int i) {
		mIcon.setBackgroundResource(i);
	}

	public void setTitle(String title) {
		mTextView.setText(title);
	}

	public void setTitleColor(ColorStateList color) {
		mTextView.setTextColor(color);
	}

	public String getTitle() {
		return mTextView.getText().toString();
	}

	/**
	 * 初始化三角形默认状态
	 */
	public void setSildeDefaultBackground() {
		mSlideIcon
				.setBackgroundResource(R.drawable.expand_indicator_open);
	}

	/**
	 * 设置单击变色的背景
	 * 
	 * @param i
	 */
	public void setBackGroundResource(int i) {
		mFrameLayout.setBackgroundResource(i);
	}

	/**
	 * 隐藏选项列表
	 */
	public void setGridViewInVisible() {
		mGridView.setVisibility(View.GONE);
	}

	/**
	 * Toggles the grid: if it is hidden, it is shown with the arrow flipped; otherwise it is
	 * hidden and the row is restyled. In both cases a new adapter over jdEmptyRoom and a new click
	 * listener are installed, so the list passed on the closing call replaces the earlier one.
	 */
	public void setGridViewShow(final List<JdEmptyRoomTypeJson> jdEmptyRoom,
			final int index) {
		// 判断GridView是否显示或者隐藏
		if (mGridView.getVisibility() == View.GONE) {
			mSlideIcon.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.VISIBLE);
			mSlideIcon
					.setBackgroundResource(R.drawable.expand_indicator_close);
		} else {
			mGridView.setVisibility(View.GONE);
			mSlideIcon.setBackgroundResource(R.drawable.expand_indicator_open);
			// On collapse, the icon goes back to its default, and the title colour shows whether
			// this row already has a choice; for example, index 2 with isSelectJieci true gives
			// the selected colour.
			mIcon.setBackgroundResource(imageId[index]);	
			if(index==0){
				if(isSelectCampus){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}		
			}else if(index==1){
				if(isSelectTime){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}		
		    }else if(index==2){
		    	if(isSelectJieci){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}		
		    }else if(index==3){
		    	if(isSelectType){
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}		
		    }
		}
		JdEmptyGridViewAdapter JdEmptyRoomAdapter = new JdEmptyGridViewAdapter(
				mContext, jdEmptyRoom);
		mGridView.setAdapter(JdEmptyRoomAdapter);
		JdEmptyRoomAdapter.notifyDataSetChanged();
		// 设置选中事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Applied before the switch, so any click marks the title as selected.
				mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				/**
				 * 根据index保存所选项
				 */
				switch (index) {
				case 0:// 校区选择
					// The old title is captured before it is overwritten. The cancel callback
					// fires only when a real campus was already shown (not the placeholder) and
					// the new name differs: a title of "A" changed to "B" fires it, picking "A"
					// again does not, and a first pick from the placeholder does not.
					String beforeText=mTextView.getText().toString().trim();
					mTextView.setText(jdEmptyRoom.get(position).getName());
					if(!beforeText.equals("校区选择")&&!beforeText.equals(jdEmptyRoom.get(position).getName().toString().trim())){
						listener.cancelSearchListenre();
					}
					mIcon.setBackgroundResource(imageId[0]);
					mGridView.setVisibility(View.GONE);
					mCampusCode = jdEmptyRoom.get(position).getCode();
					// 设置颜色变化
					if (mIconShow != null) {
						mIconShow.onChanged(ROOM_CAMPUS);
					}
					// These static flags are shared with JdEmptyRoomActivity; each is cleared by
					// the first pick in its row.
					JdEmptyRoomActivity.isJdCampusRoomFirstIn=false;
					isSelectCampus=true;
					break;
				case 1:// 星期选择
					mTextView.setText(jdEmptyRoom.get(position).getName());
					mIcon.setBackgroundResource(imageId[1]);
					mGridView.setVisibility(View.GONE);
					mDayCode = jdEmptyRoom.get(position).getCode();
					// 设置颜色变化
					if (mIconShow != null) {
						mIconShow.onChanged(ROOM_TIME);
					}
					JdEmptyRoomActivity.isJdTimeFirstIn=false;
					isSelectTime=true;
					break;
				case 2:// 节次选择
					mTextView.setText(jdEmptyRoom.get(position).getName());
					mIcon.setBackgroundResource(imageId[2]);
					mGridView.setVisibility(View.GONE);
					mTimeCode = jdEmptyRoom.get(position).getCode();
					// Only the period row also keeps the option's name, exposed through
					// getmTimeName; it starts as an empty string rather than null.
					mTimeName = jdEmptyRoom.get(position).getName();
					// 设置颜色变化
					if (mIconShow != null) {
						mIconShow.onChanged(ROOM_JIECI);
					}
					JdEmptyRoomActivity.isJdJieCiFirstIn=false;
					isSelectJieci=true;
					break;
				case 3:// 教室类型选择
					mTextView.setText(jdEmptyRoom.get(position).getName());
					mIcon.setBackgroundResource(imageId[3]);
					mGridView.setVisibility(View.GONE);
					mRoomCode = jdEmptyRoom.get(position).getCode();
					// 设置颜色变化
					if (mIconShow != null) {
						mIconShow.onChanged(ROOM_TYPE);
					}
					JdEmptyRoomActivity.isJdRoomTypeFirstIn=false;
					isSelectType=true;
					break;
				}
				// After any pick the arrow returns to its collapsed state, matching the grid that
				// was just hidden.
				mSlideIcon
						.setBackgroundResource(R.drawable.expand_indicator_open);
			}
		});
	}

	/**
	 * 显示接口
	 */
	public void setOnIconShowListener(OnIconShow listener) {
		mIconShow = listener;
	}

	/**
	 * 定义一个借口，来处理相关事件
	 * 
	 */
	public interface OnIconShow {
		public void onChanged(int index);
	}

	public String getmDayCode() {
		return mDayCode;
	}

	public String getmTimeCode() {
		return mTimeCode;
	}

	public String getmRoomCode() {
		return mRoomCode;
	}

	public String getmCampusCode() {
		return mCampusCode;
	}
	
	public String getmTimeName(){
		return mTimeName;
	}
	
	/**
	 * The room-type code is the only one with a setter, so a caller can preset it without a grid
	 * click.
	 */
	public void setmRoomCode(String code){
		this.mRoomCode=code;
	}

}
