package com.dallavel;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from assets/config.properties: api_root (the museum API root)
 * and app_key (the key appended to every request sign).
 */
public class MConfigs {

	private static Properties settings;

	private static synchronized Properties settings() {
		if (settings == null) {
			Properties p = new Properties();
			try {
				InputStream in = MApplication.getApplication().getAssets().open("config.properties");
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				throw new IllegalStateException("assets/config.properties unreadable", e);
			}
			settings = p;
		}
		return settings;
	}

	public static String appKey() {
		return settings().getProperty("app_key", "").trim();
	}

	/**
	 * The API root, always ending with "/".
	 */
	public static String apiRoot() {
		String root = settings().getProperty("api_root", "").trim();
		return root.endsWith("/") ? root : root + "/";
	}
}
