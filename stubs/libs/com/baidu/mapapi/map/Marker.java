// Stand-in for the Baidu map SDK's Marker: holds the position, icon and extra info of its options.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final Bundle extraInfo;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		extraInfo = options.extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** The Bundle given to MarkerOptions.extraInfo, as is. */
	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
