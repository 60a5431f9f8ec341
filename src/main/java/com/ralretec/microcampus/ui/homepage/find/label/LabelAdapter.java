/*
 * Binds a list of Label objects to rows that show the label name and an indicator image. With the
 * selection flag off, every row shows the same indicator; with it on, only the row at
 * selectedPosition is drawn checked and the rest unchecked. addNewData takes the caller's list
 * itself rather than copying it, so later addMoreData and clearData calls change that same list.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BaseAdapter {
	private Context mContext;

	public List<Label> mList;
	public LayoutInflater mLayoutInflater;
	/**
	 * -1 means no row is checked; the value is read only when the selection flag is on.
	 */
	private int selectedPosition = -1;
	private Boolean isSelectedLabel = false;

	public LabelAdapter(Context context, List<Label> list,
			boolean isSelectedLabel) {
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.isSelectedLabel = isSelectedLabel;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Unlike addNewData, this does not notify, so the view shows the new list only after a later
	 * notify.
	 */
	public void setList(List<Label> list) {
		this.mList = list;
	}

	public void clearData() {
		mList.clear();
		this.notifyDataSetChanged();
	}

	public void addNewData(List<Label> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public void addMoreData(List<Label> list) {
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * The held list must be an ArrayList, or this cast throws ClassCastException.
	 */
	public ArrayList<Label> getData() {
		return (ArrayList<Label>) mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Label getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The id is just the row position, so the id a label gets changes as rows are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Label item;
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the view's tag, so findViewById runs only when a
		// row view is first inflated.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.select_label_item,
					null);
			holder.name = (TextView) convertView
					.findViewById(R.id.cycle_name_text);
			holder.checkImage = (ImageView) convertView
					.findViewById(R.id.selected_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = mList.get(position);
		holder.name.setText(item.getName());
		if (!isSelectedLabel) {
			holder.checkImage.setBackgroundResource(R.drawable.bg_user_data_indictor);
		} else {
			holder.checkImage
					.setBackgroundResource(R.drawable.icon_label_unchecked);
			// The mark stays until setSelectedPosition moves it, so a redraw keeps the row checked.
			if (selectedPosition == (position)) {
				holder.checkImage
						.setBackgroundResource(R.drawable.icon_label_checked);
			} else {
				holder.checkImage
						.setBackgroundResource(R.drawable.icon_label_unchecked);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView checkImage;
	}
}
