package com.dallavel;

import android.app.Application;

/**
 * The app's Application: keeps the instance so utilities without a Context can reach it.
 */
public class MApplication extends Application {

	private static MApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Set in onCreate, which runs before any activity.
	 */
	public static MApplication getApplication() {
		return instance;
	}
}
