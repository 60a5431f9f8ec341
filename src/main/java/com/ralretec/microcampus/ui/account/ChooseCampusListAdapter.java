/*
 * Backs a campus list view. It holds a list of Campus items and, for each row, shows the campus
 * name with the first match of a search key coloured. It hides the divider on the last row and
 * shows or hides an icon on every row by one flag fixed at construction. setData and removeAll
 * swap the list and notify the view to redraw.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.Campus;

import java.util.ArrayList;
import java.util.List;

public class ChooseCampusListAdapter extends BaseAdapter {
	private List<Campus> mCampuses;
	private LayoutInflater mInflater;
	private boolean show;
	private String mKey;
	private Context mContext;

	public ChooseCampusListAdapter(Context context, List<Campus> campuses,boolean show,String key) {
		mInflater = LayoutInflater.from(context);
		mCampuses = campuses;
		this.show = show;
		mKey = key;
		mContext = context;
	}
	
	/**
	 * Replaces the list reference and the key together so highlighting matches the new results;
	 * the list is held by reference, not copied.
	 */
	public void setData(List<Campus> campuses,String key) {
		mCampuses = campuses;	
		this.mKey = key;
		this.notifyDataSetChanged();
	}
	
	public void removeAll() {
		mCampuses = new ArrayList<Campus>();
		this.notifyDataSetChanged();
	}
	
	public List<Campus> getData() {
		return mCampuses;
	}

	@Override
	public int getCount() {
		return mCampuses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Campus object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choose_university_item,
					null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.sub_text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.line =  (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpannableStringBuilder nameSpannableString = spanWithKey(mCampuses.get(
				position).getName(), mKey);
		// The last row is handled differently: its name is spanned with itself as the key, so the
		// whole name is coloured, and its divider is hidden.
		if(position == mCampuses.size()-1){
			holder.line.setVisibility(View.INVISIBLE);
			nameSpannableString = spanWithKey(mCampuses.get(
					position).getName(), mCampuses.get(position).getName());
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.name.setText(nameSpannableString);
		if (show) {
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private SpannableStringBuilder spanWithKey(String campusName, String key) {
		// Colours only the first match of key. Example: name "North Campus" with key "Campus"
		// gives start 6 and end 12. An empty key is checked separately because indexOf("") returns
		// 0; it and a missing key both return the name uncoloured.
		int start = campusName.indexOf(key);
		int end = start + key.length();
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				campusName);
		if (start == -1 || TextUtils.isEmpty(key))
			return spannable; // 找不到关键字
		ForegroundColorSpan span = new ForegroundColorSpan(
				mContext.getResources().getColor(R.color.search_key_color));
		spannable.setSpan(span, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		ImageView image;
		ImageView line;
	}
}
