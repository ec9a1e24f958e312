// Stand-in for Umeng's AnalyticsConfig: analytics settings, a no-op.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
