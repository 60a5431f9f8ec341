/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning of its own here:
 * start() reports one result to the registered listeners on the main thread: a location a test has
 * set with setTestLocation, else the device's last known position (its network or GPS provider's,
 * taken as it is), else no fix (null).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation testLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** For tests: the fix that every client reports from now on; null for no fix. */
	public static void setTestLocation(BDLocation location) {
		testLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = testLocation != null ? testLocation : device();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** The device's last known position as a network fix, or null when its providers know none. */
	private BDLocation device() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location known = manager.getLastKnownLocation(provider);
			if (known != null) {
				BDLocation location = new BDLocation();
				location.setLatitude(known.getLatitude());
				location.setLongitude(known.getLongitude());
				location.setRadius(known.getAccuracy());
				return location;
			}
		}
		return null;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
