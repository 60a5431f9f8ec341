/*
 * Single-row list adapter for a user's home page. The one row shows profile fields from a
 * UserInfoBean and a one-row grid of photo thumbnails that ends in a "more" cell. The page pushes
 * data in through setData, setPhotos and addPhotos, and each of these triggers a redraw. getView
 * rebuilds the inner FindMoreAdapter from the current photo list on every call. Taps return
 * through three listeners: MorePhotosListener loads more photos via PhotoWallCallback,
 * PhotoItemClickListener calls openPhotoViewer, and AddPhotoClickListener opens the upload screen.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.FindMoreAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWall;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWallJson;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomeAdapter extends BaseAdapter
{
	/**
	 * The list behind the grid. The constructor and setPhotos replace the reference without
	 * copying, so addPhotos appends into whichever list was handed in last.
	 */
	List<PhotoWall> photos = new ArrayList<PhotoWall>();
	/**
	 * Set by setPhotoInterface and read by MorePhotosListener to fetch more photos.
	 */
	PhotoWallCallback photoInterface;
	private UserInfoBean userInfo;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Set by setIsRequestOk and never cleared here.
	 */
	private boolean requestOk = false;
	/**
	 * Stays null until a getView call finds at least one photo; after that it is replaced on each
	 * such call.
	 */
	FindMoreAdapter photoAdapter = null;
	/**
	 * Scratch list of thumbnail URLs plus a final "more" entry, refilled on each getView that has
	 * photos.
	 */
	private List<String> photoUrls = new ArrayList<String>();
	/**
	 * Compared with the logged-in user's id to pick the add button's visibility and the viewer's
	 * "type" extra.
	 */
	private long userId;
	Context context;

	public PersonalHomeAdapter(Context paramContext, UserInfoBean paramUserInfoBean, ImageLoader paramImageLoader, DisplayImageOptions paramDisplayImageOptions, long paramLong, PhotoWallJson paramFindPhotoList)
	{
		this.userInfo = paramUserInfoBean;
		this.userId = paramLong;
		// With a null PhotoWallJson the adapter keeps its own empty list.
		if (paramFindPhotoList != null)
			this.photos = paramFindPhotoList.getPhotos();
		this.imageLoader = paramImageLoader;
		this.displayOptions = paramDisplayImageOptions;
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public void setIsRequestOk()
	{
		this.requestOk = true;
		notifyDataSetChanged();
	}

	public void setPhotoInterface(PhotoWallCallback paramPhotoWallCallback)
	{
		this.photoInterface = paramPhotoWallCallback;
	}

	public void setData(UserInfoBean paramUserInfoBean)
	{
		this.userInfo = paramUserInfoBean;
		notifyDataSetChanged();
	}

	public void setPhotos(List<PhotoWall> paramList)
	{
		this.photos = paramList;
		notifyDataSetChanged();
	}

	public void addPhotos(List<PhotoWall> paramList)
	{
		this.photos.addAll(paramList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// The whole profile is one list item, so the count is always 1 and getItem ignores the
		// position.
		return 1;
	}

	@Override
	public UserInfoBean getItem(int paramInt)
	{
		return this.userInfo;
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		PersonalInfoViewHolder localPersonalInfoViewHolder;
		// A new view gets its child views looked up once and cached in the tag; a recycled view
		// reuses that holder.
		if (paramView == null)
		{
			paramView = this.inflater.inflate(R.layout.find_homepage_data, null);
			localPersonalInfoViewHolder = new PersonalInfoViewHolder();
			localPersonalInfoViewHolder.verifyStatusText = ((TextView)paramView.findViewById(R.id.verifty_status_text));
			localPersonalInfoViewHolder.campusText = ((TextView)paramView.findViewById(R.id.campus_text));
			localPersonalInfoViewHolder.facultyText = ((TextView)paramView.findViewById(R.id.factulty_text));
			localPersonalInfoViewHolder.classText = ((TextView)paramView.findViewById(R.id.class_text));
			localPersonalInfoViewHolder.yearText = ((TextView)paramView.findViewById(R.id.year_text));
			localPersonalInfoViewHolder.emotionText = ((TextView)paramView.findViewById(R.id.emotion_text));
			localPersonalInfoViewHolder.constellationText = ((TextView)paramView.findViewById(R.id.constellation_text));
			localPersonalInfoViewHolder.photoGrid = ((GridView)paramView.findViewById(R.id.grid_view));
			localPersonalInfoViewHolder.addButton = ((Button)paramView.findViewById(R.id.add_btn));
			localPersonalInfoViewHolder.photoLayout = ((LinearLayout)paramView.findViewById(R.id.photo_layout));
			localPersonalInfoViewHolder.educationText = ((TextView)paramView.findViewById(R.id.educationbg_text));
			paramView.setTag(localPersonalInfoViewHolder);
		}
		else
		{
			localPersonalInfoViewHolder = (PersonalInfoViewHolder)paramView.getTag();
		}
		// Without a profile the text fields are not touched.
		if (this.userInfo != null)
		{
			localPersonalInfoViewHolder.campusText.setText(this.userInfo.getCampusName());
			localPersonalInfoViewHolder.facultyText.setText(this.userInfo.getFaclty());
			localPersonalInfoViewHolder.classText.setText(this.userInfo.getClasses());
			localPersonalInfoViewHolder.yearText.setText(this.userInfo.getEntranceYear());
			localPersonalInfoViewHolder.emotionText.setText(this.userInfo.getEmotionStatus());
			localPersonalInfoViewHolder.constellationText.setText(this.userInfo.getConstellation());
			localPersonalInfoViewHolder.educationText.setText(this.userInfo.getEducationBg());
			// Only the exact string "true" counts as verified; an empty, null or any other value
			// shows the unverified label.
			if ((this.userInfo != null) && (!TextUtils.isEmpty(this.userInfo.getIsStudentVerify())) && (this.userInfo.getIsStudentVerify().equals("true")))
				localPersonalInfoViewHolder.verifyStatusText.setText("已认证");
			else
				localPersonalInfoViewHolder.verifyStatusText.setText("未认证");
		}
		if (this.photos.size() > 0)
		{
			localPersonalInfoViewHolder.photoGrid.setVisibility(View.VISIBLE);
			this.photoUrls.clear();
			for (PhotoWall localFindPhoto : this.photos)
			{
				this.photoUrls.add(localFindPhoto.getMiniPicUrl());
			}
			// The sentinel makes the grid hold photos.size() + 1 cells. PhotoItemClickListener
			// relies on this by ignoring the position equal to photos.size().
			this.photoUrls.add("more");
			this.photoAdapter = new FindMoreAdapter(this.context, this.photoUrls, ImageLoader.getInstance(), this.displayOptions);
			this.photoAdapter.setMoreClickInterface(new MorePhotosListener(this));
			// One column per cell, so every thumbnail and the "more" cell sit in a single row.
			localPersonalInfoViewHolder.photoGrid.setNumColumns(photoUrls.size());
			localPersonalInfoViewHolder.photoGrid.setAdapter(this.photoAdapter);
			int i = this.photoUrls.size();
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			// Grid width is 80 dp per cell converted to pixels. For example, 3 photos give 4
			// cells, so 320 dp, which is 640 px at density 2.0. The cast above requires the
			// context to be an Activity.
			int j = (int)(i * 80 * localDisplayMetrics.density);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(j, LinearLayout.LayoutParams.WRAP_CONTENT);
			localPersonalInfoViewHolder.photoGrid.setLayoutParams(localLayoutParams);
			// Columns keep the fixed width computed above.
			localPersonalInfoViewHolder.photoGrid.setStretchMode(GridView.NO_STRETCH);
		}
		else
		{
			localPersonalInfoViewHolder.photoGrid.setVisibility(View.GONE);
		}
		localPersonalInfoViewHolder.addButton.setOnClickListener(new AddPhotoClickListener(this));
		// The branch below runs right after this and overwrites the type whenever photoAdapter is
		// set.
		if ((this.requestOk) && (this.photoAdapter != null))
			this.photoAdapter.setType(0);
		// The final type depends only on the photo count. A non-zero multiple of 10 gives type 0
		// (for example 10 or 20 photos); any other count gives type 1 (for example 13). With no
		// photos, an adapter left from an earlier call is set to 1.
		if ((this.photos.size() > 0) && (this.photos.size() % 10 == 0)) {
			if (this.photoAdapter != null)
				this.photoAdapter.setType(0);
		} else if (this.photoAdapter != null)
			this.photoAdapter.setType(1);
		// Only the owner sees the add button. For other users, the whole photo section is hidden
		// when there are no photos; for the owner its visibility is left unchanged.
		if (this.userId == UserManager.getInstance().getCurrentUserId()) {
			localPersonalInfoViewHolder.addButton.setVisibility(View.VISIBLE);
		} else {
			localPersonalInfoViewHolder.addButton.setVisibility(View.GONE);
			if (this.photos.size() == 0)
				localPersonalInfoViewHolder.photoLayout.setVisibility(View.GONE);
			else {
				localPersonalInfoViewHolder.photoLayout.setVisibility(View.VISIBLE);
			}
		}
		localPersonalInfoViewHolder.photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		return paramView;
	}

	/**
	 * Joins the full-size URLs with a comma after each one, so two photos give "a,b,". It also
	 * passes the tapped position and the photos serialized as JSON. The "type" extra is
	 * "photoWall" for the owner and "others" for anyone else. With no photos the buffer is empty
	 * and nothing is started.
	 */
	void openPhotoViewer(int paramInt)
	{
		StringBuffer localStringBuffer = new StringBuffer();
		for (int i = 0; i < this.photos.size(); i++)
			localStringBuffer.append(this.photos.get(i).getUrl()).append(",");
		if (!TextUtils.isEmpty(localStringBuffer.toString())) {
			Intent localIntent = new Intent();
			localIntent.putExtra("image_urls", localStringBuffer.toString());
			localIntent.putExtra("position", paramInt);
			localIntent.putExtra("data", JSON.toJSONString(this.photos));
			if (this.userId == UserManager.getInstance().getCurrentUserId())
				localIntent.putExtra("type", "photoWall");
			else {
				localIntent.putExtra("type", "others");
			}
			localIntent.setClass(this.context, ShowWebImageActivity.class);
			this.context.startActivity(localIntent);
		}
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	static class PersonalInfoViewHolder
	{
		TextView verifyStatusText;
		TextView campusText;
		TextView facultyText;
		TextView classText;
		TextView yearText;
		TextView educationText;
		TextView emotionText;
		TextView constellationText;
		GridView photoGrid;
		Button addButton;
		LinearLayout photoLayout;
	}

	/**
	 * Implemented by the hosting page; getPhotoWallData is called when the "more" cell is tapped.
	 */
	public static abstract interface PhotoWallCallback
	{
		public abstract void getPhotoWallData();
	}
}
