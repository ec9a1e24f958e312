// Stand-in for the Baidu location SDK's LocationClient: reads fixes from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fixes come from LocationManager.getLastKnownLocation (GPS first, then network) and are delivered to
 * the listeners on the main looper: once per start() and requestLocation(), and every scan span while
 * started when it is at least 1000 ms. Nothing is delivered after stop(). Without a fix the location
 * has type TypeCriteriaException. The province comes from the Geocoder of getGeocoder.
 */
public class LocationClient {

	private static Geocoder geocoder;
	private static Context geocoderContext;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	/** Asks for one more fix; 0 when queued, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(once);
		return 0;
	}

	/**
	 * Run hook: the one Geocoder all clients of this application use for addresses, so a run can
	 * give it results (Robolectric: shadowOf(LocationClient.getGeocoder(app)).setFromLocation(...)).
	 */
	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	private void deliver() {
		if (!started || listeners.isEmpty()) {
			return;
		}
		BDLocation loc = read();
		for (BDLocationListener l : listeners) {
			if (!started) {
				return;
			}
			l.onReceiveLocation(loc);
		}
	}

	/** The current fix, read at delivery time. */
	private BDLocation read() {
		BDLocation loc = new BDLocation();
		Location fix = null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			if (lm != null) {
				fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				loc.setLocType(BDLocation.TypeGpsLocation);
				if (fix == null) {
					fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					loc.setLocType(BDLocation.TypeNetWorkLocation);
				}
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix == null) {
			loc.setLocType(BDLocation.TypeCriteriaException);
			return loc;
		}
		loc.setLatitude(fix.getLatitude());
		loc.setLongitude(fix.getLongitude());
		loc.setRadius(fix.getAccuracy());
		if (option.isNeedAddress()) {
			try {
				List<Address> found = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					loc.setProvince(found.get(0).getAdminArea());
				}
			} catch (Exception e) {
				// no address service: the fix stays without province
			}
		}
		return loc;
	}
}
