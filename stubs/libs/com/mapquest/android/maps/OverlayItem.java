// Stand-in for MapQuest's OverlayItem: a point with a title; snippet and marker are not shown.
package com.mapquest.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	private final GeoPoint point;
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	/** Not drawn. */
	public void setMarker(Drawable marker) {
	}
}
