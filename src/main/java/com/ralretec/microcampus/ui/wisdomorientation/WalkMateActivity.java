/*
 * Shows a Baidu map centred on the device and pins the users the server returns near the map
 * centre, each as a marker built from an avatar and a name. LocationClient fixes go to
 * MyLocationListenner, which moves the my-location dot and, on the first fix only, centres the map
 * and calls doSession with distance "0". When the camera settles, the status-change listener
 * re-queries only if the centre has moved farther from lastLatLng than the lastDistance the server
 * last returned. doSession's reply updates lastDistance and hands the parsed users to pinMarkers,
 * while a marker tap rebuilds an info window from that marker's bundle. The static isPause flag,
 * set by onPause and onResume, makes the location listener and pinMarkers return early while the
 * screen is paused.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.WalkMateUser;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * 结伴而行
 */
public class WalkMateActivity extends HeaderBaseActivity{

	// 地图
	private MapView mMapView;
	/**
	 * Taken from mMapView in _onCreate; the location listener and pinMarkers still check it for
	 * null before use.
	 */
	BaiduMap mBaiduMap;
	private TextView mCampusText;

	/**
	 * Static, so one flag is shared by every instance of this activity.
	 */
	private static boolean isPause = false;

	/**
	 * Loaded when the activity is constructed and recycled in onDestroy after super.onDestroy.
	 */
	BitmapDescriptor gcodingIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mImageMessageOptions = null;
	
	private Button routeline;
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mMapView = (MapView) findViewById(R.id.map_mapview);
		mBaiduMap = mMapView.getMap();
		mMapView.removeViewAt(1); // 去掉百度logo
		routeline=(Button) findViewById(R.id.goto_school);
		routeline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WalkMateActivity.this,TogetherToSchoolActivity.class));
			}
		});
		mImageLoader = ImageLoader.getInstance();
		// The default avatar in these options is the placeholder for both the pinned markers and
		// the tap info window, which share this loader.
		mImageMessageOptions = ImageUtil.initImageOptionsCacheAndSd(mImageMessageOptions,
				R.drawable.icon_avatar_default);
		mBaiduMap.setOnMarkerClickListener(onMarkListener);
		mBaiduMap.setMyLocationEnabled(true);

		// myListener is assigned by its field initializer when the activity is constructed, so it
		// is already non-null when registered here.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, so the listener runs repeatedly; only the first fix issues
		// a query.
		option.setScanSpan(1000);
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mylocation);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL, 
						true, mCurrentMarker)
				//设定图标                
				);
		
		// The option has to be applied before start() so the first fixes already use GPS and
		// bd09ll coordinates.
		mLocClient.setLocOption(option);
		mLocClient.start();
		mBaiduMap.setOnMapStatusChangeListener(mapStatusListeener);
	
		
		mCampusText = (TextView) findViewById(R.id.campus_text);
		mCampusText.setText(UserPreference.getInstance().getCampusName());
		
		// The dialog is dismissed by the location listener's early returns or by doSession's
		// success or failure callback.
		showProgress("正在加载...", true, false);
	}

	protected int getLayoutId() {
		return R.layout.activity_overlay;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("结伴而行");
	}

	BitmapDescriptor mCurrentMarker;

	
	/**
	 * Reads the "name" and "avater" keys that pinMarkers stores in each marker's extra info.
	 * Returning true consumes the tap, and tapping the window hides it again.
	 */
	public BaiduMap.OnMarkerClickListener onMarkListener = new BaiduMap.OnMarkerClickListener() {
		public boolean onMarkerClick(final Marker marker) {
			final LatLng ll = marker.getPosition();
			InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					mBaiduMap.hideInfoWindow();
				}
			};

			//创建InfoWindow，传入 view、地理坐标和点击监听
			View view = LayoutInflater.from(WalkMateActivity.this)
					.inflate(R.layout.overlay_item_activity, null);
			
			final RoundImageView avater = (RoundImageView) view.findViewById(R.id.avater);
			TextView name = (TextView) view.findViewById(R.id.name);
			
			Bundle bundle = marker.getExtraInfo();
			name.setText(bundle.getString("name"));
			// Shows the default avatar until the URL loads; a failed load puts the default back.
			avater.setImageResource(R.drawable.icon_avatar_default);
			
			mImageLoader.displayImage(
					bundle.getString("avater"), 
					avater,
					mImageMessageOptions,
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							avater.setImageResource(R.drawable.icon_avatar_default);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
			
			// Anchored at the tapped marker's own position.
			InfoWindow mInfoWindow = new InfoWindow(
					view, ll, listener);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
			return true;
		}
	};

	public BaiduMap.OnMapStatusChangeListener mapStatusListeener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {

		}

		// Only this callback does any work; it runs once the camera stops moving.
		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// The first settled camera move only records the centre. Later moves measure metres
			// from the last query point.
			if (lastLatLng == null) {
				if(status!=null && status.target!=null){
					lastLatLng = status.target;
				}
			} else {
				// Example: the last reply gave lastDistance "500"; a move of 320 m queries
				// nothing, while a move of 640 m records the new centre and calls doSession("500",
				// centre).
				double distance = DistanceUtil.getDistance(lastLatLng,
						status.target);
				// A missing distance in the reply counts as 0.0, so any later move triggers a
				// query.
				if (TextUtils.isEmpty(lastDistance)) {
					lastDistance = "0.0";
				}
				if (distance > Double.parseDouble(lastDistance)) {
					// 记录状态改变后的地图中心点
					lastLatLng = status.target;
					// lastLatLng changes before the request, so the next move is measured from
					// this query point.
					doSession(lastDistance,lastLatLng);
				}
			}

		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {

		}
	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each early return dismisses the progress dialog so the loading spinner does not stay
			// on screen.
			if (isPause || location == null || mMapView == null) {
				dismissProgressDialog();
				return;
			}
			if(mBaiduMap == null){
				dismissProgressDialog();
				return;
			}
			// The direction is a constant 100, not read from a sensor.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationData(locData);
			}
			// Clearing the flag first means only the first fix recentres the map and queries;
			// later fixes only move the dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				if (mBaiduMap != null) {
					mBaiduMap.animateMapStatus(u);
				}
				if (ll == null) {
					dismissProgressDialog();
				} else {
					// The first query sends distance "0" around the device position.
					doSession("0",ll);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Sends the centre and distance as strings with action "7". The reply's "distance" replaces
	 * lastDistance before the result is parsed. "result" is a JSON array of WalkMateUser,
	 * and an empty string means nothing is pinned.
	 */
	public void doSession(String distance,LatLng latlng){
		// Every value travels as a string in the extra map; the session adds the command.
		RequestData requestData = new RequestData();
		requestData.getExtra().put("distance", String.valueOf(distance));
		requestData.getExtra().put("latitude", String.valueOf(latlng.latitude));
		requestData.getExtra().put("longitude", String.valueOf(latlng.longitude));
		requestData.getExtra().put("action", "7");
		WisdomOrientationSession wisdomOrientationSession = new WisdomOrientationSession();
		wisdomOrientationSession.WisdomOrientation(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// Overwritten on every reply, even with null, which the map listener then reads as
				// 0.0.
				lastDistance = (String) responseData.getExtra().get("distance");
				String result = (String) responseData.getExtra().get("result");
					// A null result becomes "", so onSuccess skips parsing.
					if(TextUtils.isEmpty(result)){
						result = "";
					}
				return result;
			}
			
			@Override
			protected void onSuccess(Object result) {
				// Both success and failure dismiss the dialog, so the first load always ends its
				// spinner.
				dismissProgressDialog();
				String tmpResult = (String)result;
				// An empty result never reaches pinMarkers, so the markers already on the map
				// stay.
				if(!TextUtils.isEmpty(tmpResult)){
					List<WalkMateUser> parentDto = JSON.parseArray(tmpResult, WalkMateUser.class);
					pinMarkers(parentDto);
				}
				super.onSuccess(result);
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				dismissProgressDialog();
				super.onFailure(exception);
			}
			
		});
		
	}
	
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Created at construction and registered with mLocClient in _onCreate.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first accepted fix in the location listener.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Centre of the last query; null until the first settled camera move or query.
	 */
	private LatLng lastLatLng = null;
	/**
	 * Radius from the last reply, kept as the server's string and parsed in the map listener.
	 */
	String lastDistance = "0.0";
	
	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes every overlay, including the user markers; the view parameter is not read.
		mBaiduMap.clear();
	}

	/**
	 * 重置Overlay（清除所有Overlay）
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Does exactly what clearOverlay does.
		clearOverlay(null);
	}
	
	/**
	 * Each user gets a separate inflated view. The marker is added only once avatar loading
	 * completes, fails or is cancelled, so fromView snapshots the view with the final image.
	 * Returns at once while paused. Old markers are cleared first; a null or empty list adds none.
	 */
	void pinMarkers(final List<WalkMateUser> parentDto){
		if(isPause || mMapView == null || mBaiduMap == null ){
			return;
		}
		mBaiduMap.clear();
		if(parentDto == null || parentDto.size() <= 0){
			return;
		}
		// Each user gets its own final view and dto, so every callback snapshots its own user's
		// view.
		for(final WalkMateUser dto : parentDto){
		   
			// 为每个用户生成带头像和名字的标记
			final View view = LayoutInflater.from(WalkMateActivity.this)
					.inflate(R.layout.overlay_item_activity, null);
			final RoundImageView avater = (RoundImageView) view.findViewById(R.id.avater);
			TextView name = (TextView) view.findViewById(R.id.name);
			
			name.setText(dto.getUserName());
			// Setting the default first means a failed or cancelled load still leaves an avatar in
			// the snapshot.
			avater.setImageResource(R.drawable.icon_avatar_default);
			mImageLoader.displayImage(
					dto.getUserLogo(), 
					avater,
					mImageMessageOptions,
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingFailed(final String arg0, View arg1, FailReason arg2) {
							avater.setImageResource(R.drawable.icon_avatar_default);
							// The same "name" and "avater" keys that onMarkListener reads back on
							// a tap.
							Bundle bundle = new Bundle();
							bundle.putString("name", dto.getUserName());
							bundle.putString("avater", dto.getUserLogo());
							LatLng ll = new LatLng(dto.getLatitude(), dto.getLongitude());
							//mark to map
							OverlayOptions ooLocation2 = new MarkerOptions()
									.position(ll)
									.icon(BitmapDescriptorFactory
											.fromView(view))
									.zIndex(9).extraInfo(bundle);
							if (ooLocation2 == null || mBaiduMap == null) {
								return;
							}
							mBaiduMap.addOverlay(ooLocation2);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							// Builds the same marker as the failure path, but keeps the loaded
							// image.
							Bundle bundle = new Bundle();
							bundle.putString("name", dto.getUserName());
							bundle.putString("avater", dto.getUserLogo());
							LatLng ll = new LatLng(dto.getLatitude(), dto.getLongitude());
							//mark to map
							OverlayOptions ooLocation2 = new MarkerOptions()
									.position(ll)
									.icon(BitmapDescriptorFactory
											.fromView(view))
									.zIndex(9).extraInfo(bundle);
							if (ooLocation2 == null || mBaiduMap == null) {
								return;
							}
							mBaiduMap.addOverlay(ooLocation2);
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							// A cancelled load still pins the user, with whatever image the view
							// holds.
							Bundle bundle = new Bundle();
							bundle.putString("name", dto.getUserName());
							bundle.putString("avater", dto.getUserLogo());
							LatLng ll = new LatLng(dto.getLatitude(), dto.getLongitude());
							//mark to map
							OverlayOptions ooLocation2 = new MarkerOptions()
									.position(ll)
									.icon(BitmapDescriptorFactory
											.fromView(view))
									.zIndex(9).extraInfo(bundle);
							if (ooLocation2 == null || mBaiduMap == null) {
								return;
							}
							mBaiduMap.addOverlay(ooLocation2);
						}
					});
		}
	}
	

	@Override
	protected void onPause() {
		// Set before stopping, so a fix that is still being delivered is ignored.
		isPause = true;
		mLocClient.stop();
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		isPause = false;
		// Restarts the client that onPause stopped, guarded so an already running client is not
		// started twice.
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		gcodingIcon.recycle();
	}
}
