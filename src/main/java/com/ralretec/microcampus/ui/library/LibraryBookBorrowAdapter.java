/*
 * Binds each BorrowBookInfo to a recycled row view. A row's first use inflates the layout and
 * caches its child views in a ViewHolder kept as the view's tag. Every call then refills text,
 * backgrounds and colours from the item, choosing overdue or remaining-days styling by isOverDue.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.MarqueeTextView;

import java.util.List;

/**
 * 
 * @ClassName: LibraryBookBorrowAdapter
 */
public class LibraryBookBorrowAdapter extends BaseAdapter {
	
	private List<BorrowBookInfo> mInfos;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Keeps the caller's list reference rather than a copy, and keeps the context to read colour
	 * resources in getView.
	 */
	public LibraryBookBorrowAdapter(Context context,List<BorrowBookInfo> borrowBookInfos) {
		mInflater = LayoutInflater.from(context);
		mInfos = borrowBookInfos;
		mContext=context;
	}
	

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its child views. The marquee interval
		// is set once here and kept when the row is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.library_book_borrow_item,
					null);

			holder = new ViewHolder();

			holder.book = (ImageView) convertView.findViewById(R.id.library_book);
			holder.bookName=(MarqueeTextView) convertView.findViewById(R.id.book_name);
			holder.bookName.setMarqueeIntervalTime(20000L);
			holder.borrowBookTime=(TextView) convertView.findViewById(R.id.borrow_book_time);
			holder.overDay=(TextView) convertView.findViewById(R.id.over_day);
			holder.overDayText=(TextView) convertView.findViewById(R.id.over_day_text);
			// The holder is stored as the tag so that a reused convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BorrowBookInfo borrowBookInfo = mInfos.get(position);
		holder.bookName.setText(borrowBookInfo.getBookName());
		holder.borrowBookTime.setText(borrowBookInfo.getBorrowTime());
		// Both branches set every styled property, because a recycled row may still carry the
		// other branch's background, text and colour.
		if (borrowBookInfo.isOverDue()) {
			holder.book.setBackgroundResource(R.drawable.library_borrow_book_over);
			holder.overDay.setBackgroundResource(R.drawable.library_borrow_book_over_day_bg);
			holder.overDay.setText(borrowBookInfo.getOverDay());
			holder.overDayText.setText("超期天数");
			holder.overDay.setTextColor(mContext.getResources()
					.getColorStateList(R.color.library_book_overdate_text_color));
			holder.overDayText.setTextColor(mContext.getResources()
					.getColorStateList(R.color.library_book_overdate_text_color));
		}else{
			holder.book.setBackgroundResource(R.drawable.library_borrow_book_normal);
			holder.overDay.setBackgroundResource(R.drawable.library_borrow_book_last_day_bg);
			// For a row that is not overdue, getOverDueOrRemainDay negates overDay, so "-5" is
			// shown as 5 under 剩余天数.
			holder.overDay.setText(borrowBookInfo.getOverDueOrRemainDay());
			holder.overDayText.setText("剩余天数");
			holder.overDay.setTextColor(mContext.getResources()
					.getColorStateList(R.color.library_book_lastdate_text_color));
			holder.overDayText.setTextColor(mContext.getResources()
					.getColorStateList(R.color.library_book_lastdate_text_color));
			
		}
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView book;      //图书图标
		MarqueeTextView bookName;   //借阅书的名字
		TextView borrowBookTime;    //借阅时间
		TextView overDay;           //超期天数
		TextView overDayText;       //超期天数文字
	}
}
