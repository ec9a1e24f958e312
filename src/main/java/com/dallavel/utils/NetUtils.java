/*
 * Reports connectivity from ConnectivityManager's active network, using the class's int constants
 * for the result.
 */
package com.dallavel.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public static final int NO_NET = 0;
	public static final int WIFI = 1;
	public static final int WAP = 2;

	/**
	 * Counts any non-null active network, without the isAvailable check that getNetType makes.
	 */
	public static boolean hasNet() {
		return ManagerUitls.getConnectivityManager().getActiveNetworkInfo() != null;
	}

	/**
	 * A mobile network maps to WAP and Wi-Fi to WIFI. No network, an unavailable one, or any other
	 * type gives NO_NET.
	 */
	public static int getNetType() {
		NetworkInfo activeNetworkInfo = ManagerUitls.getConnectivityManager()
				.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			int netType = activeNetworkInfo.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				return WAP;
			} else if (netType == ConnectivityManager.TYPE_WIFI) {
				return WIFI;
			}
		}
		return NO_NET;
	}

}
