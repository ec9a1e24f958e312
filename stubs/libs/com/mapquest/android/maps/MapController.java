// Stand-in for MapQuest's map controller: the map draws nothing, so centre and zoom change nothing.
package com.mapquest.android.maps;

public class MapController {

	MapController() {
	}

	public void setCenter(GeoPoint point) {
	}

	public void animateTo(GeoPoint point) {
	}

	public void setZoom(int zoom) {
	}
}
