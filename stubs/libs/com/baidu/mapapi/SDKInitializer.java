// Stand-in for the Baidu map SDK's initializer: nothing to set up without a real map engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** No-op: the stand-in map needs no engine or key. */
	public static void initialize(Context context) {
	}
}
