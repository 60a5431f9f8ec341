/*
 * Adds one user's marker to the map activity's map once loading that user's avatar has ended. If
 * loading fails, the default avatar is shown first. The marker icon is rendered from markerView
 * when the callback runs, and the bitmap argument itself is never used.
 */
package com.ralretec.microcampus.easemob;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.RoundImageView;

/**
 * The callback that receives a Bitmap adds a map marker. The failure-reason callback shows the
 * default avatar and then adds the marker the same way.
 */
class MarkerImageLoadingListener implements ImageLoadingListener {
    final BaiduMapActivity.LocationReceiver owner;

    private final RoundImageView avatarView;
    private final LatLng position;
    private final View markerView;

    MarkerImageLoadingListener(BaiduMapActivity.LocationReceiver owner, RoundImageView avatarView, LatLng position, View markerView) {
        this.owner = owner;
        this.avatarView = avatarView;
        this.position = position;
        this.markerView = markerView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason reason) {
        // The default image is set before delegating, so a marker rendered from a layout holding
        // avatarView shows it rather than an empty view.
        avatarView.setImageResource(R.drawable.icon_avatar_default);
        // The null bitmap is ignored by onLoadingComplete, so failure and success add the marker
        // through one path.
        onLoadingComplete(s, view, null);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // zIndex 9 draws this marker above map overlays with a lower z-index.
        MarkerOptions ooA = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .zIndex(9);

        // Each completed or failed load adds one new overlay to the activity's map.
        owner.activity.baiduMap.addOverlay(ooA);
    }

    /**
     * A cancelled load adds no marker.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
