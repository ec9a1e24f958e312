// Stand-in for the Baidu map SDK's MapView: a blank view holding one BaiduMap, no rendering.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The one map of this view. */
	public BaiduMap getMap() {
		return map;
	}

	/** Lifecycle hooks of the real map engine: no-ops here. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
