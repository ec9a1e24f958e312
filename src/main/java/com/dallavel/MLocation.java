package com.dallavel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Locates the device through the Baidu location client: GCJ-02 coordinates with the address, GPS
 * on, a fix every second until stopLocation(). Create and start it on the main thread.
 */
public class MLocation {

	private LocationClient client;
	private BDLocationListener relay;
	private volatile boolean stopped;

	/**
	 * Hands each fix to listener until stopLocation() is called.
	 */
	public void start(final BDLocationListener listener) {
		if (client != null) {
			return;
		}
		stopped = false;
		client = new LocationClient(MApplication.getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(1000);
		client.setLocOption(option);
		relay = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (!stopped && listener != null) {
					listener.onReceiveLocation(location);
				}
			}
		};
		client.registerLocationListener(relay);
		client.start();
		client.requestLocation();
	}

	/**
	 * Safe to call more than once, also from inside the listener; no fix is delivered after it.
	 */
	public void stopLocation() {
		stopped = true;
		if (client != null) {
			client.unRegisterLocationListener(relay);
			client.stop();
			client = null;
			relay = null;
		}
	}
}
