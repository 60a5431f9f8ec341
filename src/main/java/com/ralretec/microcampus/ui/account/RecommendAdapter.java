/*
 * Backs the suggested-people list, showing a row for each Recommend with its name, campus name, a
 * gender icon for "男" or "女", and an avatar loaded through ImageLoader. The checkbox drawable
 * reflects the item's own check flag. Tapping the row or its check zone toggles that flag and adds
 * the item to, or removes it from, mAddList. The activity reads mAddList through getAddData to
 * build its submit JSON. mList is the caller's list, so rows the caller appends appear after
 * notifyDataSetChanged.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.account.modle.Recommend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	List<Recommend> mList;
	private LayoutInflater layoutInflater;
	Context mContext;
	/**
	 * Ticked items in the order they were ticked; unticking removes the item through
	 * List.remove(Object).
	 */
	List<Recommend> mAddList = new ArrayList<Recommend>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	

	public RecommendAdapter(Context context, List<Recommend> list,ImageLoader mImageLoader,
			DisplayImageOptions mOptions) {
		super();
		this.mList = list;
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.mImageLoader = mImageLoader;
		this.mOptions = mOptions;
	}

	public List<Recommend> getAddData(){
		return mAddList;
	}
	public int getCount() {
		return mList.size();
	}
	
	public List<Recommend> getData(){
		return mList;
	}
	/**
	 * Appends to the shared list and redraws, so the caller's list grows too.
	 */
	public void addData(List<Recommend> data) {
		this.mList.addAll(data);
		this.notifyDataSetChanged();
	}
	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and caches child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.recommend_item, null);

			holder = new ViewHolder();

			holder.checkbox = (CheckBox) convertView.findViewById(R.id.recommend_chcek);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.campusNameIv = (TextView) convertView
					.findViewById(R.id.campusname_tv);
			holder.photoIconIv = (ImageView) convertView
					.findViewById(R.id.photo_icon);
			holder.genderIv = (ImageView) convertView
					.findViewById(R.id.gender_iv);
			holder.checkedZone = (LinearLayout) convertView
					.findViewById(R.id.checked_zone);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set in both branches so a recycled row never keeps the previous item's
		// name, icon or check state.
		if(mList.get(position).isIscheck()){
			holder.checkbox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			holder.checkbox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
		if(!TextUtils.isEmpty(mList.get(position).getName())){
			holder.nameTv.setText(mList.get(position).getName());
		}else{
			holder.nameTv.setText("");
		}
		// Any gender other than "男" or "女", including empty, clears the icon.
		if(!TextUtils.isEmpty(mList.get(position).getGender())&&mList.get(position).getGender().equals("男")){
			holder.genderIv.setImageResource(R.drawable.gender_boy_icon);
		}else if(!TextUtils.isEmpty(mList.get(position).getGender())&&mList.get(position).getGender().equals("女")){
			holder.genderIv.setImageResource(R.drawable.gender_girl_icon);
		}else{
			holder.genderIv.setImageDrawable(null);
		}
		
		if(!TextUtils.isEmpty(mList.get(position).getCampusName())){
			holder.campusNameIv.setText(mList.get(position).getCampusName());
		}else{
			holder.campusNameIv.setText("");
		}
		if (!TextUtils.isEmpty(mList.get(position).getIconUrl())) {
			mImageLoader.displayImage(mList.get(position).getIconUrl(),
					holder.photoIconIv, mOptions);
		} else {
			holder.photoIconIv.setImageResource(R.drawable.icon_avatar_default);
		}
		
		// Listeners are replaced on every bind so they capture the row's current position. The
		// check zone and the whole row run the same toggle.
		holder.checkedZone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// For example, tapping the unticked item at position 2 adds it to mAddList and
				// sets its flag; tapping it again removes it and clears the flag, and each tap
				// redraws the list.
				if(mList.get(position).isIscheck()){
					mAddList.remove(mList.get(position));
					mList.get(position).setIscheck(false);
					notifyDataSetChanged();
				}else{
					mAddList.add(mList.get(position));
					mList.get(position).setIscheck(true);
					notifyDataSetChanged();
				}
				
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(mList.get(position).isIscheck()){
					mAddList.remove(mList.get(position));
					mList.get(position).setIscheck(false);
					notifyDataSetChanged();
				}else{
					mAddList.add(mList.get(position));
					mList.get(position).setIscheck(true);
					notifyDataSetChanged();
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views so getView avoids repeated lookups.
	 */
	public class ViewHolder {
		private CheckBox checkbox;
		private TextView nameTv;
		private TextView campusNameIv;
		private ImageView photoIconIv;
		private ImageView genderIv;
		private LinearLayout checkedZone;
	}
}
