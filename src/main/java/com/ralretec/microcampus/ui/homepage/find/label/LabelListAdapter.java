/*
 * List adapter that shows Label names in select_label_item rows and, when built with show set,
 * marks at most one row as checked. The selection is kept as a position index that
 * setSelectedPosition moves, and getView recomputes every row's icon from it, so recycled rows
 * never keep a stale mark. The list is held by reference, so changes made through clearData and
 * addData also reach the caller's list.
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

public class LabelListAdapter extends BaseAdapter {

	private Context context;

	public List<Label> labelList;
	public LayoutInflater inflater;
	/**
	 * -1 means no row is checked, since no position equals it.
	 */
	private int selectedPosition = -1;
	
	/**
	 * When false, every row shows the plain indicator and selectedPosition is ignored.
	 */
	private Boolean showCheckMark = false;

	public LabelListAdapter(Context context, List<Label> labelList,boolean show) {

		this.labelList = labelList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		showCheckMark = show;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list without notifying, so the view refreshes only on the next
	 * notifyDataSetChanged.
	 */
	public void setList(List<Label> itemList) {
		this.labelList = itemList;
	}

	public void clearData() {
		labelList.clear();
		notifyDataSetChanged();
	}

	public void setData(List<Label> itemList) {
		this.labelList = itemList;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the held list in place, so that list must be mutable.
	 */
	public void addData(List<Label> data) {
		labelList.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Casts the held list, so it must be an ArrayList or this throws ClassCastException.
	 */
	public ArrayList<Label> getData() {
		return (ArrayList<Label>) labelList;
	}

	@Override
	public int getCount() {
		return labelList.size();
	}

	@Override
	public Label getItem(int position) {
		return labelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_label_item, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.cycle_name_text);
			holder.checkImage = (ImageView) convertView
					.findViewById(R.id.selected_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Label label = labelList.get(position);
		holder.nameText.setText(label.getName());
		if(!showCheckMark){
			holder.checkImage.setBackgroundResource(R.drawable.bg_user_data_indictor);
		}else{
			holder.checkImage.setBackgroundResource(R.drawable.icon_label_unchecked);
			if (selectedPosition == position) {
				// The mark stays until setSelectedPosition moves it, so a redraw keeps the row checked.
				holder.checkImage.setBackgroundResource(R.drawable.icon_label_checked);

			} else {
				holder.checkImage.setBackgroundResource(R.drawable.icon_label_unchecked);
			}
		}
		

		return convertView;
	}
	
	class ViewHolder {
		TextView nameText;
		ImageView checkImage;
	}
}
