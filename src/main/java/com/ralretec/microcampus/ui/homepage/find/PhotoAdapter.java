/*
 * Single-row adapter for the profile tab. It shows the UserInfo fields and a one-row grid of photo
 * wall thumbnails followed by a "more" cell. The photos are owned by this adapter: setPhotos
 * replaces or appends them, and a tap on the "more" cell reaches
 * PhotoWallListener.getPhotoWallData. Each getView builds a new FindPhotosAdapter from the current
 * photos. The add button and the visibility of the photo layout depend on whether userId is the
 * current session user.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWall;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "资料" tab of the personal page: one row in find_homepage_data with the profile fields and
 * the photo wall strip, whose last cell loads older photos.
 */
class PhotoAdapter extends BaseAdapter {

	/**
	 * Implemented by the owner of this adapter, which loads the next photo page when the "more"
	 * cell is tapped.
	 */
	interface PhotoWallListener {
		void getPhotoWallData();
	}

	private final Context context;
	private UserInfo userInfo;
	private final long userId;
	/**
	 * The adapter's own list. Pages are copied into it, so it is not the same list as any
	 * PhotoWall passed in.
	 */
	private final List<PhotoWall> photos = new ArrayList<PhotoWall>();
	private PhotoWallListener photoWallListener;
	/**
	 * Replaced on every getView with an adapter built from the current photos.
	 */
	private FindPhotosAdapter photosAdapter;

	PhotoAdapter(Context context, UserInfo userInfo, ImageLoader imageLoader, DisplayImageOptions options, long userId, PhotoWall photoWall) {
		this.context = context;
		this.userInfo = userInfo;
		this.userId = userId;
		// A null wall or a null photo list leaves the list empty.
		if (photoWall != null && photoWall.getPhotos() != null) {
			photos.addAll(photoWall.getPhotos());
		}
	}

	void setPhotoInterface(PhotoWallListener listener) {
		this.photoWallListener = listener;
	}

	/**
	 * The row is redrawn after the new profile is stored.
	 */
	void setData(UserInfo userInfo) {
		this.userInfo = userInfo;
		notifyDataSetChanged();
	}

	/**
	 * The newest page replaces the photos; an older page is appended.
	 */
	void setPhotos(List<PhotoWall> list, boolean append) {
		// When replacing, the list is cleared first. A null list then leaves the photos empty.
		if (!append) {
			photos.clear();
		}
		if (list != null) {
			photos.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always exactly one row, the profile. The photos sit inside it as a grid.
		return 1;
	}

	@Override
	public UserInfo getItem(int position) {
		// The same profile is returned for any position.
		return userInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated once and its views are filled again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.find_homepage_data, null);
		}
		TextView verifyText = (TextView) convertView.findViewById(R.id.verifty_status_text);
		GridView imagesGrid = (GridView) convertView.findViewById(R.id.grid_view);
		Button addButton = (Button) convertView.findViewById(R.id.add_btn);
		LinearLayout photoLayout = (LinearLayout) convertView.findViewById(R.id.photo_layout);
		// When userInfo is null, the profile texts keep whatever the view already showed.
		if (userInfo != null) {
			((TextView) convertView.findViewById(R.id.campus_text)).setText(userInfo.getCampusName());
			((TextView) convertView.findViewById(R.id.factulty_text)).setText(userInfo.getFaclty());
			((TextView) convertView.findViewById(R.id.class_text)).setText(userInfo.getClasses());
			((TextView) convertView.findViewById(R.id.year_text)).setText(userInfo.getEntranceYear());
			((TextView) convertView.findViewById(R.id.emotion_text)).setText(userInfo.getEmotionStatus());
			((TextView) convertView.findViewById(R.id.constellation_text)).setText(userInfo.getConstellation());
			((TextView) convertView.findViewById(R.id.educationbg_text)).setText(userInfo.getEducationBg());
			// The verified text is chosen only when getIsStudentVerify equals the string "true".
			// Any other value, including null, gives the other text.
			verifyText.setText("true".equals(userInfo.getIsStudentVerify()) ? "已认证" : "未认证");
		}
		if (photos.size() > 0) {
			List<String> images = new ArrayList<String>();
			for (PhotoWall photo : photos) {
				images.add(photo.getMiniPicUrl());
			}
			// The last cell asks for older photos.
			images.add("more");
			// The grid gets the thumbnail URLs plus the "more" marker, and null display options.
			photosAdapter = new FindPhotosAdapter(context, images, ImageLoader.getInstance(), null);
			photosAdapter.setMoreClickInterface(new FindPhotosAdapter.GetMoreClickInterface() {
				@Override
				public void getMore() {
					if (photoWallListener != null) {
						photoWallListener.getPhotoWallData();
					}
				}
			});
			// A full page of 10 may have older photos behind it.
			photosAdapter.setType(photos.size() % 10 == 0 ? 0 : 1);
			// One column per cell keeps the strip on a single row. For example, 5 photos plus
			// "more" gives 6 columns.
			imagesGrid.setNumColumns(images.size());
			imagesGrid.setAdapter(photosAdapter);
			imagesGrid.setVisibility(View.VISIBLE);
			imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// Index photos.size() is the "more" cell, so only taps on real photos open the
					// viewer.
					if (index < photos.size()) {
						openImages(index);
					}
				}
			});
		} else {
			imagesGrid.setVisibility(View.GONE);
		}
		// Only the current user's own page shows the add button. On someone else's page, the whole
		// photo layout is hidden when there are no photos.
		if (userId == UserSession.getInstance().getCurrentUserId()) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AddPhotoActivity.class);
					// Opens AddPhotoActivity with "type" set to "3".
					intent.putExtra("type", "3");
					context.startActivity(intent);
				}
			});
		} else {
			addButton.setVisibility(View.GONE);
			photoLayout.setVisibility(photos.size() == 0 ? View.GONE : View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Builds the viewer's inputs from every photo: the full URLs are joined with a trailing comma
	 * (for example "u1,u2,"), and the list is also passed as JSON under "data".
	 */
	private void openImages(int position) {
		StringBuilder urls = new StringBuilder();
		for (PhotoWall photo : photos) {
			urls.append(photo.getUrl()).append(",");
		}
		if (!TextUtils.isEmpty(urls.toString())) {
			Intent intent = new Intent(context, ShowWebImageActivity.class);
			intent.putExtra("image_urls", urls.toString());
			intent.putExtra("position", position);
			intent.putExtra("data", JSON.toJSONString(photos));
			// The viewer is told whether this is the current user's own wall ("photoWall") or
			// someone else's ("others").
			intent.putExtra("type",
					userId == UserSession.getInstance().getCurrentUserId() ? "photoWall" : "others");
			context.startActivity(intent);
		}
	}
}
