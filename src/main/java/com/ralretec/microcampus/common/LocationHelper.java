/*
 * Runs one Baidu location fix at a time and spreads the result around the app. Either public
 * loader checks the network, applies the options and starts the shared client; the listener then
 * stops the client, unregisters itself and hands off to locationSuccess or locationFailed. Only
 * location type 161 with a city counts as success: coordinates go to the server and AppPreference,
 * the city name and code go to UserPreference, and the optional listener is refreshed. Failures
 * re-register and restart up to four times per helper, while server commits retry on their own
 * counter.
 */
package com.ralretec.microcampus.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationSession;
import com.ralretec.microcampus.ui.zhongxuesheng.OpenLoactionListener;

/**
 * 获取当前位置
 */
public class LocationHelper {
	private final String TAG = LocationHelper.class.getSimpleName();
	private Context mContext;
	/**
	 * Static, so each new helper replaces the client of any earlier one, and stopLoaction affects
	 * whichever was created last.
	 */
	public static LocationClient mLocationClient = null;
	private MyLocationListenner myDblocationHelper;
	// 最多定位次数
	private final int MAX_LOCATION_COUNT = 4; 
	// 已定位次数
	private int hasLocatedCount = 0;
	// 已重新提交坐标次数
	private int commitRetryCount = 0;
	/**
	 * Optional; only the two-argument constructor sets it, and it is told to refresh after a city
	 * is saved.
	 */
	private  OpenLoactionListener listener;


	public LocationHelper(Context context) {
		mContext = context;
		mLocationClient = new LocationClient(context);
		myDblocationHelper = new MyLocationListenner();
		mLocationClient.registerLocationListener(myDblocationHelper);
	}

	public LocationHelper(Context context , OpenLoactionListener listener) {
		mContext = context;
		mLocationClient = new LocationClient(context);
		myDblocationHelper = new MyLocationListenner();
		mLocationClient.registerLocationListener(myDblocationHelper);
		this.listener = listener;
	}

	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				if (mLocationClient != null) {
					mLocationClient.stop();
				}
				// Unregistering makes each started run deliver one fix; locationFailed registers
				// the listener again before restarting.
				mLocationClient.unRegisterLocationListener(myDblocationHelper);
				if (location == null) {
					locationFailed();
				} else {
					locationSuccess(location);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void LoadWeatherWithLocationCity() {

		if (!NetworkUtil.isNetworkAvailable()) {
			Log.d(TAG, "无网络可用!");
		} else {
			doLocation();
		}
	}

	public void loadLongitudeAndLatitude() {
		if (!NetworkUtil.isNetworkAvailable()) {
			Log.d(TAG, "无网络可用!");
		} else {
			doLocation();
		}
	}

	private void doLocation() {
		setLocationOption();
		mLocationClient.start();
	}

	private void setLocationOption() {
		// The option is rebuilt on every start, including restarts from locationFailed.
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setProdName("ralretec");
		option.setCoorType("bd09ll");
		option.setScanSpan(300);
		option.setPriority(2);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 
	 * @description 成功获取所在城市
	 */
	private void locationSuccess(BDLocation location) {
		int code = location.getLocType();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}

		// 161: 网络定位结果
		if (code == 161) {
			String userCity = location.getCity();
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			// Reset so every new fix gets the full set of commit retries.
			commitRetryCount = 0;
			// Coordinates are committed and saved before the city check, so they persist even when
			// the city is empty and a retry follows.
			commitLocation(latitude,longitude);
			AppPreference.getInstance().saveLongitude(longitude+"");
			AppPreference.getInstance().saveLatitude(latitude+"");
			if (!TextUtils.isEmpty(userCity)) {
				// Keeps the text before the first "市", so a name ending in that character is
				// stored without it.
				String city = userCity.split("市")[0];
				Log.d(TAG, "定位城市：" + city);
				UserPreference.getInstance().saveLatitudeCityName(city);
				UserPreference.getInstance().saveLatitudeCityCode(location.getCityCode());
				if(listener != null){
					listener.doRefresh();
				}
			} else {
				locationFailed();
			}

		} else {
			locationFailed();
		}
	}

	// 提交定位坐标，未成功时重新提交
	public void  commitLocation(final double latitude , final double longitude){
		RequestData requestData = new RequestData();
		requestData.getExtra().put("latitude",String.valueOf(latitude));
		requestData.getExtra().put("longitude",String.valueOf(longitude));
		requestData.getExtra().put("action","6");
		new WisdomOrientationSession().WisdomOrientation(requestData,new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				return responseData.getExtra().get("result");
			}

			@Override
			protected void onSuccess(Object result) {
				String tmpResult = (String)result;
				// Any result other than "1", including null, resends the same coordinates; with a
				// limit of 4 the server gets at most 5 submissions per fix, e.g. five "0" replies
				// stop once commitRetryCount reaches 4. A failure delivered to onFailure is not
				// retried.
				if((TextUtils.isEmpty(tmpResult) || !tmpResult.equals("1")) && commitRetryCount < MAX_LOCATION_COUNT){
					commitRetryCount++;
					LocationHelper.this.commitLocation(latitude,longitude);
				}
				super.onSuccess(result);
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
			}
		});
	}

	// 定位失败,在次数上限内重新定位
	private void locationFailed() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		Log.d(TAG, "location failed");
		// hasLocatedCount is only incremented, never reset in this class, so one helper restarts
		// at most four times over its life.
		if (hasLocatedCount < MAX_LOCATION_COUNT) {
			hasLocatedCount++;
			mLocationClient.registerLocationListener(myDblocationHelper);
			doLocation();
		}
	}

	// 停止定位
	public static void stopLoaction() {
		// Clears the client shared by all helpers, not just the caller's.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

}
