// Stand-in for the Baidu map SDK's CoordinateConverter: converts a point into the map's coordinates.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	/** Coordinate systems a point can come from. */
	public enum CoordType { COMMON }

	private LatLng coord;

	/** Only COMMON is used; the identity conversion below ignores it. */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		coord = latLng;
		return this;
	}

	/**
	 * Identity conversion: the stand-in map draws no basemap, so there is nothing the point must
	 * line up with. Never null (0,0 when no point was given).
	 */
	public LatLng convert() {
		return coord == null ? new LatLng(0, 0) : new LatLng(coord.latitude, coord.longitude);
	}
}
