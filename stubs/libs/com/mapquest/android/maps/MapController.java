// Stand-in for MapQuest's map controller: keeps the centre and zoom, moves nothing on screen.
package com.mapquest.android.maps;

public class MapController {

	private GeoPoint center;
	private int zoom;

	MapController() {
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/** No animation: the centre just becomes the point. */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getZoom() {
		return zoom;
	}
}
