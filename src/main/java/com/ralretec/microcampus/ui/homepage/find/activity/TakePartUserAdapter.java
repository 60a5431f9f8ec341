/*
 * Renders a list of FindUser rows, each with an avatar, name, campus, gender icon and verification
 * badge. Tapping an avatar opens that user's personal home page through FindHelper. The adapter
 * keeps a reference to the caller's list rather than a copy: setList and addNewData swap in a new
 * list, while addClearData and addMoreData change the held list in place.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与活动用户Adapter
 *
 */
public class TakePartUserAdapter extends BaseAdapter {
	/**
	 * Backing rows; addClearData and addMoreData call clear and addAll on it, so the list handed
	 * in must be mutable.
	 */
	public List<FindUser> mList;
	public LayoutInflater mLayoutInflater;
	Context mContext;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView campus;
		ImageView gender;
		ImageView imageVerify;
	}

	public TakePartUserAdapter(Context ctx, List<FindUser> list, ImageLoader loader,
			DisplayImageOptions options) {
		mList = list;
		mLayoutInflater = LayoutInflater.from(ctx);
		mImageLoader = loader;
		mOptions = options;
		mContext = ctx;
	}

	/**
	 * Swaps the list without notifyDataSetChanged, so the caller must notify before the ListView
	 * sees the new rows.
	 */
	public void setList(List<FindUser> list) {
		mList = list;
	}

	// 添加新数据
	public void addNewData(List<FindUser> data) {
		// Replaces the reference rather than appending, so afterwards the adapter shows exactly
		// the rows in data.
		mList = data;
		notifyDataSetChanged();
	}

	// 清空数据
	public void addClearData() {
		mList.clear();
		notifyDataSetChanged();
	}

	// 添加更多数据
	public void addMoreData(List<FindUser> data) {
		mList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * The cast only succeeds while the held list is an ArrayList.
	 */
	public ArrayList<FindUser> getData() {
		return (ArrayList<FindUser>) mList;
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
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// ViewHolder pattern: the row layout is inflated and its child views looked up once, then
		// the holder is kept in the view tag for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.find_activity_takepart_user_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.follow_header_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.follow_name_text);
			holder.campus = (TextView) convertView
					.findViewById(R.id.follow_campus_text);
			holder.gender = (ImageView) convertView
					.findViewById(R.id.follow_gender_image);
			holder.imageVerify = (ImageView) convertView.findViewById(R.id.image_verify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FindUser user = mList.get(position);
		String imageURL = user.getAvatarUrl();
		String userGender = user.getSex();

		// With no URL, any pending load on this recycled ImageView is cancelled so the previous
		// row's avatar cannot arrive late, and the default avatar is shown as the background.
		if (!TextUtils.isEmpty(imageURL)) {
			mImageLoader.displayImage(imageURL, holder.image, mOptions);
		}else{
			mImageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			holder.image.setBackgroundResource(R.drawable.icon_avatar_default);
		}

		holder.name.setText(user.getName());
		
		// Both English and Chinese sex values are accepted; any other value, or an empty one,
		// hides the icon, which also resets a recycled row that showed one before.
		if(!TextUtils.isEmpty(userGender)){
			if(userGender.equals("girl") || userGender.equals("女")){
				holder.gender.setVisibility(View.VISIBLE);
				holder.gender
						.setImageResource(R.drawable.icon_user_gender_female_big);
			}else if(userGender.equals("boy") || userGender.equals("男")){
				holder.gender.setVisibility(View.VISIBLE);
				holder.gender
						.setImageResource(R.drawable.icon_user_gender_male_big);
			}else{
				holder.gender.setVisibility(View.GONE);
			}	
		}else{
			holder.gender.setVisibility(View.GONE);
		}
		

		holder.campus.setText(user.getCampusName());

		String isVerify = user.getIsVerified();
		// Only the exact string "true" shows the badge; INVISIBLE keeps its space, so row layouts
		// do not shift.
		if(!TextUtils.isEmpty(isVerify) && isVerify.equals("true")){
			holder.imageVerify.setVisibility(View.VISIBLE);
		}else{
			holder.imageVerify.setVisibility(View.INVISIBLE);
		}
			
		// The listener is set again on every bind so that it captures this row's user and not the
		// user of the row the view was recycled from.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FindHelper.gotoPersonalHomePage(mContext, user);
			}
		});

		return convertView;
	}
}
