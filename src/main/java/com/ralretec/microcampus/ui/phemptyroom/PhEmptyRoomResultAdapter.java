/*
 * Shows a list in which each row holds up to three rooms, each with an icon and a text. A room's
 * pair of views appears only when that room's id is non-empty, and its text is the place followed
 * by the room name. setData replaces the row list, logs every field and asks the list to redraw.
 * getView inflates a row once, keeps its views in a ViewHolder tag, and on reuse only reapplies
 * text and visibility. A second list of another element type grows through setmOldList, but
 * getView never reads it.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PhEmptyRoomResultAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Created empty in the constructor and only appended to by setmOldList, so callers get the
	 * same instance back from getmOldList.
	 */
	private List<EmptyClassroomJson> mOldList;
	/**
	 * getCount, getItem and getView read this list directly, so it must be non-null; setData
	 * stores the given reference rather than copying it.
	 */
	private List<PhEmptyRoomJson> mList;
	private static final String TAG = PhEmptyRoomResultAdapter.class
			.getSimpleName();

	public PhEmptyRoomResultAdapter(Context context,List<PhEmptyRoomJson> values) {
		mLayoutInflater = LayoutInflater.from(context);
		mOldList = new ArrayList<EmptyClassroomJson>();
		mList = values;
	}

	public List<PhEmptyRoomJson> getData() {
		return mList;
	}

	public void setData(List<PhEmptyRoomJson> values) {
		mList = values;
		// Every field of every row is logged before the redraw is requested.
		print(mList);
		notifyDataSetChanged();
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
		// The position is used as the id, so an id points to a different row once the list is
		// replaced.
		return position;
	}

	/**
	 * @return the mOldList
	 */
	public List<EmptyClassroomJson> getmOldList() {
		return mOldList;
	}

	/**
	 * @param mOldList
	 *            the mOldList to set
	 */
	public void setmOldList(List<EmptyClassroomJson> mOldList) {
		// Appends instead of replacing, so repeated calls accumulate: calls with 3 and then 2
		// items leave 5 entries.
		this.mOldList.addAll(mOldList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;
		// 如果视图为空，加载新的item的视图
		if (null == view) {
			view = mLayoutInflater.inflate(
					R.layout.ph_empty_room_list_view_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView) view
					.findViewById(R.id.textview1);
			viewHolder.imageView1 = (ImageView) view
					.findViewById(R.id.image1);
			viewHolder.textView2 = (TextView) view
					.findViewById(R.id.textview2);
			viewHolder.imageView2 = (ImageView) view
					.findViewById(R.id.image2);
			viewHolder.textView3 = (TextView) view
					.findViewById(R.id.textview3);
			viewHolder.imageView3 = (ImageView) view
					.findViewById(R.id.image3);
			view.setTag(viewHolder);
		} else {
			// 如果视图不为空，直接得到相应的控件重用
			viewHolder = (ViewHolder) view.getTag();
		}

		// Each slot is shown only when its room id is non-empty, and the else branch hides both
		// views with GONE. A recycled row may still show a slot from an earlier row, so every
		// branch sets visibility. Example: roomId2 empty, roomId1 and roomId3 set gives a row
		// showing the first and third rooms.
		if (!TextUtils.isEmpty(mList.get(position).getRoomId1())) {
			String roomName1 = mList.get(position).getRoomItem1();
			String place1 = mList.get(position).getRoomPlace1();
			// The place is put directly in front of the room name, with no separator.
			viewHolder.textView1.setText(place1 + roomName1);
			viewHolder.imageView1.setVisibility(View.VISIBLE);
			viewHolder.textView1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView1.setVisibility(View.GONE);
			viewHolder.textView1.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mList.get(position).getRoomId2())) {
			String roomName2 = mList.get(position).getRoomItem2();
			String place2 = mList.get(position).getRoomPlace2();
			viewHolder.textView2.setText(place2+roomName2);
			viewHolder.imageView2.setVisibility(View.VISIBLE);
			viewHolder.textView2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView2.setVisibility(View.GONE);
			viewHolder.textView2.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mList.get(position).getRoomId3())) {
			String roomName3 = mList.get(position).getRoomItem3();
			String place3 = mList.get(position).getRoomPlace3();
			viewHolder.textView3.setText(place3+roomName3);
			viewHolder.imageView3.setVisibility(View.VISIBLE);
			viewHolder.textView3.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView3.setVisibility(View.GONE);
			viewHolder.textView3.setVisibility(View.GONE);
		}

		return view;
	}

	private void print(List<PhEmptyRoomJson> list) {
		for (PhEmptyRoomJson json : list) {
			LogUtil.phemptyroom(TAG, "roomId1" + json.getRoomId1());
			LogUtil.phemptyroom(TAG, "roomId2" + json.getRoomId2());
			LogUtil.phemptyroom(TAG, "roomId3" + json.getRoomId3());
			LogUtil.phemptyroom(TAG, "roomItem1" + json.getRoomItem1());
			LogUtil.phemptyroom(TAG, "roomItem2" + json.getRoomItem2());
			LogUtil.phemptyroom(TAG, "roomItem3" + json.getRoomItem3());
			LogUtil.phemptyroom(TAG, "place1" + json.getRoomPlace1());
			LogUtil.phemptyroom(TAG, "place2" + json.getRoomPlace2());
			LogUtil.phemptyroom(TAG, "place3" + json.getRoomPlace3());
		}
	}

	// 将要重用的控件放进viewHolder中
	private static class ViewHolder {
		TextView textView1;
		ImageView imageView1;
		TextView textView2;
		ImageView imageView2;
		TextView textView3;
		ImageView imageView3;
	}
}
