// Stand-in for the Baidu map SDK's Marker: holds the extra info of its options.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker {

	private final Bundle extraInfo;

	Marker(MarkerOptions options) {
		extraInfo = options.extraInfo;
	}

	/** The Bundle given to MarkerOptions.extraInfo, as is. */
	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
