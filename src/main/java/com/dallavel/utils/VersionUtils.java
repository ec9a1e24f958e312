/*
 * Reads this app's versionCode and versionName from PackageManager, caches them, and compares a
 * version name with the installed one. The cached fields are filled lazily. -1 and "" mean not
 * read yet, so a failed lookup is retried on the next call.
 */
package com.dallavel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dallavel.MApplication;

public class VersionUtils {

	private static String versionName = "";
	private static int versionCode = -1;

	public static int getVersionCode() {
		if (versionCode < 0) {
			PackageInfo packagetInfo = getPackagetInfo();
			if (packagetInfo != null) {
				versionCode = packagetInfo.versionCode;
			}
		}
		return versionCode;
	}

	public static String getVersionName() {
		if (TextUtils.isEmpty(versionName)) {
			PackageInfo packagetInfo = getPackagetInfo();
			if (packagetInfo != null) {
				versionName = packagetInfo.versionName;
			}
		}
		return versionName;
	}

	private static PackageInfo getPackagetInfo() {
		PackageInfo packagetInfo = null;
		try {
			packagetInfo = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packagetInfo;
	}

	private static Context getContext() {
		return MApplication.getApplication();
	}

	public static boolean needUpdate(String newVersionName) {
		String oldVersionName = getVersionName();
		// An empty new name never triggers an update. An unknown installed name always does.
		if (TextUtils.isEmpty(newVersionName)) {
			return false;
		}
		if (TextUtils.isEmpty(oldVersionName)) {
			return true;
		}
		if (!oldVersionName.equals(newVersionName)) {
			String[] vsNew = newVersionName.split("\\.");
			String[] vsOld = oldVersionName.split("\\.");
			int size = vsNew.length > vsOld.length ? vsNew.length : vsOld.length;
			boolean isEquals = true;
			// 逐段比较版本号，第一个不同的段决定结果
			for (int i = 0; i < size; i++) {
				try {
					int newPart = Integer.parseInt(vsNew[i]);
					int oldPart = 0;
					try {
						oldPart = Integer.parseInt(vsOld[i]);
					} catch (Exception e) {
					}
					if (oldPart > newPart) {
						return false;
					}
					if (oldPart != newPart) {
						isEquals = false;
						break;
					}
				} catch (Exception e) {
					return false;
				}

			}
			if (isEquals) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

}
