/*
 * Adds one user's marker to the walk-mate map once that user's avatar load finishes, fails or is
 * cancelled. The listener holds the user, the avatar view and the marker view. Each outcome
 * renders the marker view into the marker icon, so the icon shows whatever the view holds at that
 * moment.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.wisdomorientation.model.WalkMateUser;
import com.ralretec.microcampus.view.RoundImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class MarkerImageLoadListener implements ImageLoadingListener {

	final WalkMateActivity activity;
	private final RoundImageView avatarView;
	private final WalkMateUser userInfo;
	private final View markerView;
	
	MarkerImageLoadListener(WalkMateActivity act, RoundImageView view, WalkMateUser user, View mView) {
		activity = act;
		avatarView = view;
		userInfo = user;
		markerView = mView;
	}
	
	@Override
	public void onLoadingStarted(String uri, View view) {
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {
		// On failure the avatar view is switched to the default avatar drawable before the marker
		// view is rendered, so the marker still carries a picture.
		avatarView.setImageResource(R.drawable.icon_avatar_default);
		// The user's name and logo URL travel with the marker as extra info under the keys name
		// and avater, for code that reads the marker back later.
		Bundle extraInfo = new Bundle(); 
		extraInfo.putString("name", userInfo.getUserName()); 
		extraInfo.putString("avater", userInfo.getUserLogo()); 
		LatLng ll1 = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
		// fromView renders markerView into a bitmap at this point, so later changes to the view do
		// not alter this marker; zIndex 9 sets its stacking order among the map's overlays.
		MarkerOptions options = new MarkerOptions().position(ll1).icon(BitmapDescriptorFactory.fromView(markerView)).zIndex(9).extraInfo(extraInfo);
		// If the activity has no map yet, no marker is added and the callback does nothing else.
		if(options != null && activity.mBaiduMap != null){
			activity.mBaiduMap.addOverlay(options);
		}
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		Bundle extraInfo = new Bundle(); 
		extraInfo.putString("name", userInfo.getUserName()); 
		extraInfo.putString("avater", userInfo.getUserLogo()); 
		LatLng ll1 = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
		MarkerOptions options = new MarkerOptions().position(ll1).icon(BitmapDescriptorFactory.fromView(markerView)).zIndex(9).extraInfo(extraInfo);
		if(options != null && activity.mBaiduMap != null){
			activity.mBaiduMap.addOverlay(options);
		}
	}

	@Override
	public void onLoadingCancelled(String uri, View view) {
		// A cancelled load still gets a marker, built exactly as on completion.
		Bundle extraInfo = new Bundle(); 
		extraInfo.putString("name", userInfo.getUserName()); 
		extraInfo.putString("avater", userInfo.getUserLogo()); 
		LatLng ll1 = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
		MarkerOptions options = new MarkerOptions().position(ll1).icon(BitmapDescriptorFactory.fromView(markerView)).zIndex(9).extraInfo(extraInfo);
		if(options != null && activity.mBaiduMap != null){
			activity.mBaiduMap.addOverlay(options);
		}
	}

}
