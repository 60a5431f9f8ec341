/*
 * Supplies list rows for NoticeDTO notices, showing each notice's department and title with white
 * and gray backgrounds that alternate. addNewDatas swaps in the caller's list and addMoreDatas
 * appends to the current one, and both refresh the list. While isScrolled is false, getCount
 * reports at most two rows, so the list shows only a preview.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.wisdomorientation.model.NoticeDTO;

import java.util.ArrayList;
import java.util.List;

public class WisdomOrientationAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	
	/**
	 * After addNewDatas this is the caller's own list object, so addMoreDatas then appends into
	 * it.
	 */
	List<NoticeDTO> notices = new ArrayList<NoticeDTO>();
	
	/**
	 * True by default, so the full list shows until setIsScrolled(false).
	 */
	private boolean isScrolled = true;
	
	public WisdomOrientationAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	public void setIsScrolled(boolean isScrolled) {
		this.isScrolled = isScrolled;
		notifyDataSetChanged();
	}
	
	public void addNewDatas(List<NoticeDTO> datas){
		notices = datas;
		notifyDataSetChanged();
	}
	
	public void addMoreDatas(List<NoticeDTO> datas){
		notices.addAll(datas);
		notifyDataSetChanged();
	}

	public List<NoticeDTO> getDatas(){
		return notices;
	}
	
	@Override
	public int getCount() {
		int count = notices.size();
		// Example: 5 notices with isScrolled false give 2 rows; 1 notice gives 1.
		if(!isScrolled && count > 2){
			count = 2;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the two TextViews only when no recycled row is offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wisdom_orientation_item, null);
			holder.noticeFrom = (TextView) convertView
					.findViewById(R.id.notice_from_text);
			holder.noticeTitle= (TextView) convertView
					.findViewById(R.id.notice_title_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NoticeDTO notice = notices.get(position);
		holder.noticeFrom.setText(notice.getDepartment());
		holder.noticeTitle.setText(notice.getTitle());
		
		// Position 0 is white, 1 is gray, 2 is white again.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.bg_smarter_welcome_item_white);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_smarter_welcome_item_gray);
		}	
		return convertView;
	}
	
	static class ViewHolder {
		TextView noticeFrom;
		TextView noticeTitle;
	}

}
