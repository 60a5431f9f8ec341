package com.ralretec.microcampus.easemob;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.RoundImageView;

/**
 * The callback that receives a Bitmap adds a map marker. The failure-reason callback shows the
 * default avatar and then adds the marker the same way.
 */
class MarkerImageLoadingListener implements com.e.a.b.a.c_2 {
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
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, com.e.a.b.a.a_2 reason) {
        avatarView.setImageResource(R.drawable.icon_avatar_default);
        a(s, view, (Bitmap) null);
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        // fromView snapshots markerView as it is at this moment, so its current contents become
        // the marker icon. zIndex 9 places the marker above lower-index overlays.
        MarkerOptions ooA = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .zIndex(9);

        owner.activity.baiduMap.addOverlay(ooA);
    }

    @Override
    public void b(String s, View view) {
    }
}
