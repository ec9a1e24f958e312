// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own-location layer is shown; nothing is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/** How the map follows the own location. */
	public enum LocationMode { NORMAL }

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
