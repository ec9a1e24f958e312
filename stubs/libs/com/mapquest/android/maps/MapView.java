// Stand-in for MapQuest's MapView: a blank view with a controller and a list of overlays, no rendering.
package com.mapquest.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The one controller of this view. */
	public MapController getController() {
		return controller;
	}

	/** The overlays on the map, open to additions. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** No-op: the stand-in shows no controls. */
	public void setBuiltInZoomControls(boolean on) {
	}
}
