/*
 * Shows a map with the user's live position and lets the user pick an arrival station from one of
 * three transport categories in their city, then plans a public-transit route from that station to
 * the campus. A category tap in the popup starts a paged POI city search, and its result fills the
 * second list. A station tap geocodes the campus name, and that callback starts a transit search
 * from the chosen station. Found route lines go into the app singleton, a route-list screen is
 * started for result, and the line it returns is drawn as an overlay. Callbacks share fields such
 * as selectedId, mCurrentIndex and startNode, and the static isPause flag gates location updates
 * and holds route results while paused.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 来校交通
 */
public class TrafficActivity extends HeaderBaseActivity implements BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
	
	/**
	 * Footer under the station list; tapping it requests the next result page for the current
	 * category.
	 */
	private View mFooterView;
	private TextView mLoadMoreText;
	private ProgressBar mProgressBar;
	/**
	 * Keys given to the two popup adapters: mode for the category list, way for the station list.
	 */
	public static final String mode = "mode";
	public static final String way = "way";
	/**
	 * Static, so every instance of this activity shares the flag. While it is true, location
	 * callbacks are dropped and a transit-route result is held until resume.
	 */
	private static boolean isPause = false;
	private String destination;
	/**
	 * Page number of the current POI search; reset to 0 on a category tap, incremented by the
	 * footer, then overwritten with the page number the result reports.
	 */
	private int mCurrentIndex;
	private ListView rootList;
	private ListView childList;
	private ImageView subjectIcon;
	private ImageView subjectIndicator;
	private TextView subjectText;
	private LinearLayout mShadow;
	private RelativeLayout subjectLayout;
	private View popView;
	private String popType;
	private PopupWindow mMessageCategoryPopup;
	private MessageCategoryPopupAdapter modeAdapter;
	private MessageCategoryPopupAdapter wayAdapter;
	/**
	 * Last transit overlay drawn; replaced each time a new one is built.
	 */
	OverlayManager routeOverlay = null;
	/**
	 * Read by MyTransitRouteOverlay; it stays true here, so start and end markers use the app's
	 * icons.
	 */
	boolean useDefaultIcon = true;
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	RoutePlanSearch mSearch = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first location fix, so the map is centred on the user only once.
	 */
	boolean isFirstLoc = true;
	LocationClient mLocClient;
	BitmapDescriptor mCurrentMarker;
	private List<String> mMessageCategorys = new ArrayList<String>();
	/**
	 * Request code for the route-list screen; onActivityResult handles it as case 1.
	 */
	private int result_ok = 1;
	private PoiSearch mPoiSearch = null;//poi对象检索
	/**
	 * Filtered stations of the latest result page, rebuilt on each POI result.
	 */
	private List<PoiInfo> mPoiInfoList = new ArrayList<PoiInfo>();
	/**
	 * Index of the chosen category in the root list (0, 1 or 2); it selects both the search
	 * keyword and the name filter.
	 */
	private int selectedId;
	/**
	 * Name and coordinates of the tapped station; startNode must be set before the geocode
	 * callback runs, since that callback reads it as the route start.
	 */
	private String startStation;
	LatLng startNode;
	GeoCoder mGeoSearch = null;
	/**
	 * Route result that arrived while paused; onResume replays it once.
	 */
	private TransitRouteResult pendingTransitResult = null;
	
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Order matters: init creates the search objects the list listeners use, and the
		// categories must be filled before initMessageFrame hands them to the mode adapter.
		init();
		initMessageCategorys();
		initMessageFrame();
	}

	
	public void init() {
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 设置启动点击地图时回调函数 OnMapClickListener 对象。
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// 开启定位图层
		mBaidumap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Periodic fixes with a 1000 ms span; onPause stops the client and onResume starts it
		// again.
		option.setScanSpan(1000);
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation);
		mBaidumap.setMyLocationConfigeration(new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL, true, mCurrentMarker));
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Campus name passed as the end-station label to the route-list screen; the geocode
		// request reads the campus name from the preference again.
		destination = UserPreference.getInstance().getCampusName();
		// 移除部分不需要的控件
		mMapView.removeViewAt(1);
		// 得到GeoCoder示例，设置监听
		mGeoSearch = GeoCoder.newInstance();
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		mPoiInfoList = new ArrayList<PoiInfo>();
	}
	
	/**
	 * 地址定位反查:将地址信息转换成地理坐标(经纬度)
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failure ends the chain here, so the progress dialog shown on the station tap is
		// dismissed before the toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			dismissProgressDialog();
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// 公交路线规划
		PlanNode start = PlanNode.withLocation(startNode);
		PlanNode end = PlanNode.withLocation(result.getLocation());
		mSearch.transitSearch(
				new TransitRoutePlanOption()
				.from(start)
				.city(UserPreference.getInstance().getUserCity()).to(end));
	}
	
	/**
	 * 反地理编码:将地理坐标(经纬度)转换为地址信息
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only failure is reported; a successful result is not used.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * 发起检索
	 */
	public void SearchButtonProcess(LatLng stNode) {
		// Clears earlier route overlays before a new search. The start point comes from the
		// startNode field in the geocode callback, so that field must already be set, as the
		// station tap does.
		mBaidumap.clear();
		mGeoSearch.geocode(new GeoCodeOption().city(UserPreference.getInstance().getUserCity()).address(UserPreference.getInstance().getCampusName()));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
	}
	
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// A result that arrives while paused is held until resume, so no screen is launched from
		// the background.
		if(isPause){
			pendingTransitResult = result;
			return;
		}
		if(!isPause){
			// Dismissed here rather than on pause, so the dialog stays up until a held result is
			// replayed and handled.
			dismissProgressDialog();
			
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The lines are kept in the app singleton, where onActivityResult reads the chosen
				// one back by index; the intent carries only the two station names.
				if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
					MicroCampusApp.getInstance().SaveRouteLine(result.getRouteLines());
					Intent transitIntent = new Intent(TrafficActivity.this, BusRouteSolutionActivity.class);
					transitIntent.putExtra("startstation", startStation);
					transitIntent.putExtra("endstation", destination);
					// Request code result_ok (1) sends the answer to case 1 of onActivityResult.
					startActivityForResult(transitIntent,result_ok);
				} else if (result.getRouteLines() != null && result.getRouteLines().size() == 0 ) {
					Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				} else if (result.getRouteLines() != null && result.getRouteLines().size() > 0 ) {
					TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					routeOverlay = overlay;
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				} 
			}
		}
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}

	@Override
	public void onMapClick(LatLng point) {
		// A map tap only closes an open info window.
		mBaidumap.hideInfoWindow();
		
	}
	

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
	

	@Override
	protected void onPause() {
		isPause = true;
		// Closed so it is not left showing over a paused screen; this needs the popup built in
		// _onCreate.
		mMessageCategoryPopup.dismiss();
		mLocClient.stop();
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The flag is cleared before the replay below; otherwise the replayed result would be held
		// again.
		isPause = false;
		mLocClient.start();
		mMapView.onResume();
		super.onResume();
		// The result is taken out and the field cleared before the call, so each held result is
		// handled once.
		if (pendingTransitResult != null) {
			TransitRouteResult pending = pendingTransitResult;
			pendingTransitResult = null;
			onGetTransitRouteResult(pending);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the three search objects, the map view and the location listener registration;
		// the location client was already stopped in onPause.
		mSearch.destroy();
		mPoiSearch.destroy();
		mGeoSearch.destroy();
		mMapView.onDestroy();
		mLocClient.unRegisterLocationListener(myListener);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.traffic_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("来校交通");
	}
	
	/**
	 * 初始化消息列表框架
	 */
	private void initMessageFrame() {
		// 分类列表标题相关
		subjectIcon = (ImageView) findViewById(R.id.image_subject_icon);
		subjectIndicator = (ImageView) findViewById(R.id.image_subject_indicator);
		subjectText = (TextView) findViewById(R.id.text_subject);
		subjectLayout = (RelativeLayout) findViewById(R.id.layout_subject);
		popView = View.inflate(this, R.layout.traffic_mode_choose_activity, null);
		//分类列表popupwindow加载的view
		mFooterView = View.inflate(this, R.layout.load_more,null);
		mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
		mLoadMoreText.setText("点击查看更多");
		//分类列表popupwindow加载的脚步
		mFooterView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// 加载更多
				mLoadMoreText.setText("正在加载...");
				mProgressBar.setVisibility(View.VISIBLE);
				// Asks for the next page with the selected category's keyword; onGetPoiResult then
				// syncs mCurrentIndex with the page that came back.
				mCurrentIndex++;
				// Before any category tap, selectedId is still 0, so the footer searches the first
				// category.
				switch (selectedId) {
				case 0:
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(UserPreference.getInstance().getUserCity()).keyword(UserPreference.getInstance().getUserCity()+"火车站").pageNum(mCurrentIndex));
					break;
				case 1:
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(UserPreference.getInstance().getUserCity()).keyword(UserPreference.getInstance().getUserCity()+"长途客运站").pageNum(mCurrentIndex));
					break;
				case 2:
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(UserPreference.getInstance().getUserCity()).keyword(UserPreference.getInstance().getUserCity()+"飞机").pageNum(mCurrentIndex));
					break;
				default:
					break;
				}
			}} );
		rootList = (ListView) popView.findViewById(R.id.root_listview);
		childList = (ListView) popView.findViewById(R.id.child_listview);
		childList.addFooterView(mFooterView);
		mShadow = (LinearLayout) findViewById(R.id.shadow);
		modeAdapter = new MessageCategoryPopupAdapter(this, mode);
		wayAdapter = new MessageCategoryPopupAdapter(this, way);
		modeAdapter.setMode(mMessageCategorys);
		//设置listview的adapter
		rootList.setAdapter(modeAdapter);
		childList.setAdapter(wayAdapter);
		//分类列表
		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new category restarts at page 0 and empties the old stations. The child list
				// stays hidden until onGetPoiResult shows it, so stale entries can't be tapped.
				mCurrentIndex=0;
				modeAdapter.setSelectedPosition(position);
				selectedId=position;
				wayAdapter.getPrice().clear();
				wayAdapter.notifyDataSetChanged();
				childList.setVisibility(View.INVISIBLE);
				switch (selectedId) {
				case 0:
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(UserPreference.getInstance().getUserCity()).keyword(UserPreference.getInstance().getUserCity()+"火车站").pageNum(mCurrentIndex));
					subjectText.setText("火车");
					break;
				case 1:
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(UserPreference.getInstance().getUserCity()).keyword(UserPreference.getInstance().getUserCity()+"长途客运站").pageNum(mCurrentIndex));
					subjectText.setText("汽车");
					break;
				case 2:
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(UserPreference.getInstance().getUserCity()).keyword(UserPreference.getInstance().getUserCity()+"飞机").pageNum(mCurrentIndex));
					subjectText.setText("飞机");
					break;
				default:
					break;
				}
			}
		});
		//乘车方案列表
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				wayAdapter.setSelectedPosition(position);
				// The tapped station's coordinates and name become the start of the transit
				// search.
				startNode = wayAdapter.getPrice().get(position).location;
				startStation = wayAdapter.getPrice().get(position).name;
				// The dialog is dismissed either on a geocode failure or when the transit result
				// is handled.
				showProgress("正在查找...", true, true);
				SearchButtonProcess(startNode);
				mMessageCategoryPopup.dismiss();
			}
		});
		subjectLayout.setOnClickListener(new MyClickListener());
		initMessageCategoryPopup();
	}

	/**
	 * 初始化一级分类列表
	 */
	private void initMessageCategorys() {
		mMessageCategorys.add("火车");
		mMessageCategorys.add("汽车");
		mMessageCategorys.add("飞机");
	}
	
	/**
	 * 子页面传回父页面的数据显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK answers are handled; request code 1 is result_ok.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 1:
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				// Index comes from the position extra, or 0 if it is missing, into the lines saved
				// by onGetTransitRouteResult.
				overlay.setData(MicroCampusApp.getInstance().getRouteLine().get(data.getIntExtra("position", 0)));
				overlay.addToMap();
				overlay.zoomToSpan();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
   
	/**
	 * 显示popupwindow
	 */
	private void showPopView() {
		rootList.setVisibility(View.VISIBLE);
		// Anchored below the header and shifted 5 px right; the shadow shown behind it is hidden
		// by the dismiss listener.
		mMessageCategoryPopup.showAsDropDown(subjectLayout, 5, 0);
		mShadow.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化PopupList
	 */
	private void initMessageCategoryPopup() {
		int screenHeight;
		screenHeight = AppPreference.getInstance().getDeviceHeight();
		// Half the stored device height minus 100; integer arithmetic, e.g. 1281 gives 1281/2 =
		// 640, then 540.
		int screenListHeight = screenHeight * 1 / 2 - 100;
		mMessageCategoryPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, screenListHeight, true);
		// With a background set and outside touches enabled, a tap outside the popup dismisses it.
		mMessageCategoryPopup.setBackgroundDrawable(new BitmapDrawable());
		mMessageCategoryPopup.setOutsideTouchable(true);
		mMessageCategoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShadow.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 恢复订阅标题到初始状态
	 */
	private void setTabView() {
		// Returns the header to its unpressed look, undoing what MyClickListener set when the
		// popup opened.
		subjectIcon.setBackgroundResource(R.drawable.icon_site_normal);
		subjectText.setSelected(false);
		subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The footer leaves its loading state first, so it is reset on failure too.
		mLoadMoreText.setText("点击查看更多");
		mProgressBar.setVisibility(View.GONE);
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastManager.getInstance().showToast(this, "没有找到你要查找的信息");
			return;
		}
		// Keeps the footer's next request one page after the page actually returned.
		mCurrentIndex = result.getCurrentPageNum();
		result.getTotalPageNum();
		mPoiInfoList = new ArrayList<PoiInfo>();
		List<PoiInfo> list = result.getAllPoi();
		// Category 0 and 1 keep only names containing one of two category words; category 2 keeps
		// every POI. The list holds this page only.
		for (PoiInfo poiInfo : list) {
			if(selectedId == 0){
				if((poiInfo.name).contains("火车")||(poiInfo.name).contains("站")){
					mPoiInfoList.add(poiInfo);
				}
			}else if(selectedId == 1){
				if((poiInfo.name).contains("汽车")||(poiInfo.name).contains("客运")){
					mPoiInfoList.add(poiInfo);
				}
			}else if(selectedId == 2){
				mPoiInfoList.add(poiInfo);
			}
		}
		// Shows the filtered stations and resets the header once they are available.
		wayAdapter.setWay(mPoiInfoList);
		childList.setVisibility(View.VISIBLE);
		setTabView();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}
	
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the header layout is registered with this listener.
			switch (v.getId()) {
			case R.id.layout_subject:
				subjectIcon.setBackgroundResource(R.drawable.icon_site_pressed);
				subjectText.setSelected(true);
				subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_up);
				showPopView();
				break;
			default:
			}
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if(!isPause){
				if (location == null || mMapView == null || mBaidumap == null)
					return;
				// Accuracy comes from the fix radius; direction is fixed at 100 rather than read
				// from a sensor.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				if(mBaidumap != null){
					mBaidumap.setMyLocationData(locData);
				}
				// Only the first fix animates the map centre; later fixes just move the location
				// marker.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					if(mBaidumap != null){
						mBaidumap.animateMapStatus(u);
					}
				  }
			}
			
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 浏览路线节点相关
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * 覆写此方法以改变默认起点图标
		 * 
		 * @return 起点图标
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			// useDefaultIcon is always true in this class, so the app's start icon is returned;
			// otherwise no descriptor is supplied.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		/**
		 * 覆写此方法以改变默认终点图标
		 * 
		 * @return 终点图标
		 */
		@Override
		public BitmapDescriptor getTerminalMarker() {
			// Same rule as the start marker, using the app's end icon.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
	
}
