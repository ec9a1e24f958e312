/*
 * Builds cache directory paths from the application object, each ending in "/" so that
 * CacheUtils.getObj can append a file name directly. No directory is created here.
 */
package com.dallavel.utils;

import com.lidroid.xutils.util.OtherUtils;
import com.dallavel.MApplication;

public class DirUtils {

	public static String getDateCacheDir() {
		return OtherUtils.getDiskCacheDir(MApplication.getApplication(),
				"mDateCache") + "/";
	}

	/**
	 * Unlike the mDateCache-based paths, this one and getApiCacheDir sit under the internal cache
	 * directory from getCacheDir().
	 */
	public static String getTsCacheDir() {
		return MApplication.getApplication().getCacheDir().getAbsolutePath()
				+ "/ts/";
	}

	public static String getApiCacheDir() {
		return MApplication.getApplication().getCacheDir().getAbsolutePath()
				+ "/api/";
	}

	/**
	 * The note, favorite, sound and download_image paths are subfolders of the getDateCacheDir()
	 * location, so default-dir cache files sit beside them.
	 */
	public static String getNoteCacheDir() {
		return OtherUtils.getDiskCacheDir(MApplication.getApplication(),
				"mDateCache")
				+ "/note/";
	}

	public static String getFavoriteCacheDir() {
		return OtherUtils.getDiskCacheDir(MApplication.getApplication(),
				"mDateCache")
				+ "/favorite/";
	}

	public static String getSoundCacheDir() {
		return OtherUtils.getDiskCacheDir(MApplication.getApplication(),
				"mDateCache")
				+ "/sound/";
	}

	public static String getDownloadImageCacheDir() {
		return OtherUtils.getDiskCacheDir(MApplication.getApplication(),
				"mDateCache")
				+ "/download_image/";
	}

}
