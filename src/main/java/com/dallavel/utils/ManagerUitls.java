/*
 * Returns Android system services cast to their manager types, looked up through the application
 * object held by MApplication. Callers need no Context of their own. Each call asks
 * getSystemService again rather than keeping a reference.
 */
package com.dallavel.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dallavel.MApplication;

public class ManagerUitls {

	/**
	 * 窗口管理者对象
	 */
	public static WindowManager getWindowManager() {
		return (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
	}

	/**
	 * 输入法管理者对象
	 */
	public static InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getApplication().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 通知管理者对象
	 */
	public static NotificationManager getNotificationManager() {
		return (NotificationManager) getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 网络管理者对象
	 */
	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Every getter goes through this method, so if MApplication.getApplication() returned null,
	 * each of them would throw NullPointerException.
	 */
	private static Application getApplication() {
		return MApplication.getApplication();
	}
}
