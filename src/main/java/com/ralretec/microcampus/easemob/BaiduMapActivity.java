/*
 * Shows the user's current position on a Baidu map. When the send action is tapped, it returns the
 * latest fix's latitude, longitude and address to the caller as an OK result. _onCreate starts a
 * LocationClient that delivers fixes to LocationReceiver; each accepted fix becomes lastLocation
 * and the map's location dot. The first fix stops the client, centres the map and builds a
 * name-and-avatar overlay whose image load goes to MarkerImageLoadingListener. The paused and
 * needsInitialCenter flags tie the lifecycle methods to the receiver.
 */
package com.ralretec.microcampus.easemob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.RoundImageView;

public class BaiduMapActivity extends HeaderBaseActivity {

    private MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	BDLocation lastLocation;
	ImageLoader imageLoader = null;
	DisplayImageOptions displayOptions = null;
	public LocationReceiver locationReceiver = new LocationReceiver();
	/**
	 * The paused flag is static, so it is shared by every instance of this activity. The receiver
	 * drops fixes while it is true.
	 */
	private static boolean paused = false;
	/**
	 * Cleared by the first accepted fix. While it is true, onResume restarts location updates.
	 */
	boolean needsInitialCenter = true;
	public BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);
	Handler handler = new AvatarHandler(this);
	
    @Override
    public void _onCreate(Bundle savedInstanceState){
    	super._onCreate(savedInstanceState);

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		mapView.removeViewAt(1);
		
		baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        // Requests a fix every 1000 ms in the gcj02 coordinate system. Address type "all" lets
        // getAddrStr supply the address that returnLocation sends back.
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.start();
    }
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_location;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("位置信息");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addAction(R.drawable.actionbar_right, "发送", new ActionBar.Action() {
			
			@Override
			public int getDrawable() {
				return R.drawable.actionbar_right;
			}

			@Override
			public void performAction(View view) {
				returnLocation();
			}
		});
	}
	
    public void back(View view) {
        finish();
    }
    
    public void returnLocation() {
    	// Does nothing before the first fix arrives, so tapping send early leaves the activity
    	// open.
    	if (lastLocation == null) {
    		return;
    	}
    	// Reuses the launching intent to carry the result extras back to the caller.
    	Intent intent = getIntent();
    	intent.putExtra("latitude", lastLocation.getLatitude());
    	intent.putExtra("longitude", lastLocation.getLongitude());
    	intent.putExtra("address", lastLocation.getAddrStr());
    	setResult(RESULT_OK, intent);
    	finish();
    }
    
	public void clearOverlay(View view) {
		baiduMap.clear();
	}

	/**
	 * Ignores its view argument and behaves exactly like clearOverlay.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}
	
	@Override
	protected void onPause() {
		paused = true;
		// onResume restarts the client only while the first fix is still pending.
		locationClient.stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		if (needsInitialCenter) {
			locationClient.start();
		}
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	
	public class LocationReceiver implements BDLocationListener {
		final BaiduMapActivity activity = BaiduMapActivity.this;
    	public void onReceivePoi(BDLocation poiLocation) {}
        public void onReceiveLocation(BDLocation location) {
        	// A fix that arrives while any instance is paused, or with no location, map view or
        	// map, is dropped after calling dismissProgress.
        	if (paused || location == null || mapView == null || baiduMap == null) {
        		dismissProgress();
        		return;
        	}
        		
        	// Direction is fixed at 100 rather than taken from the fix; accuracy uses the fix
        	// radius.
        	MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 此处设置开发者获取到的方向信息，顺时针0-360
            .direction(100).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
        	lastLocation = location;
        	if(baiduMap != null) {
        		baiduMap.setMyLocationData(locData);
        	}

            // 首次定位完成以后，移动到当前位置
            if (needsInitialCenter) {
                // needsInitialCenter becomes false right after this, so onResume never restarts
                // the client. As a result, lastLocation stays at this first fix for the rest of
                // the activity's life.
                locationClient.stop();
                needsInitialCenter = false;

                // 移动到某经纬度
                LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(center);
                
                if(baiduMap != null) {
                	baiduMap.animateMapStatus(status);
                }
                
                // The overlay is inflated without a parent and filled with the current user's
                // name. It is passed, with the avatar view and centre point, to the listener that
                // receives the avatar load.
                View overlay = LayoutInflater.from(BaiduMapActivity.this).inflate(R.layout.overlay_item_activity, null);
				RoundImageView overlayAvatarView = (RoundImageView) overlay.findViewById(R.id.avater);
                TextView overlayNameView = (TextView) overlay.findViewById(R.id.name);
                overlayNameView.setText(UserManager.getInstance().getUserName());

				imageLoader = ImageLoader.getInstance();
				displayOptions = ImageLoaderConfigs.buildDefaultDisplayOptionsNoCache(displayOptions);
				imageLoader.displayImage(UserManager.getInstance().getUserPhotoUrl(), overlayAvatarView, displayOptions, new MarkerImageLoadingListener(this, overlayAvatarView, center, overlay));
            }
            
        }
    }

}
