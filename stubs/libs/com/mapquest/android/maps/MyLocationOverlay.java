// Stand-in for MapQuest's MyLocationOverlay: compile-only, the app never sets it up; all no-ops.
package com.mapquest.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return false;
	}

	public void disableMyLocation() {
	}

	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	/** Never runs the action: the stand-in gets no fix. */
	public boolean runOnFirstFix(Runnable action) {
		return false;
	}

	public GeoPoint getMyLocation() {
		return null;
	}

	public void setFollowing(boolean following) {
	}
}
