package com.dallavel;

import android.text.TextUtils;

import com.dallavel.model.HttpModel;
import com.dallavel.utils.CacheUtils;
import com.dallavel.utils.DirUtils;

/**
 * Roots of the museum API. The defaults come from the api_root setting (MConfigs); a reply may
 * carry other roots (urlroot, urlimg, urlsnd), which setUrl stores and the getters then prefer.
 */
public class MApi {

	/**
	 * Default image root, without a trailing "/".
	 */
	public static final String URL_IMG = MConfigs.apiRoot() + "img";

	private static final String ROOT = "urlroot", IMG = "urlimg", SND = "urlsnd";

	private static String urlRoot, urlImg, urlSnd;
	private static boolean loaded;

	/**
	 * The API root, ending with "/".
	 */
	public static String getBaseUrl() {
		load();
		return TextUtils.isEmpty(urlRoot) ? MConfigs.apiRoot() : urlRoot;
	}

	/**
	 * The image root, without a trailing "/".
	 */
	public static String getBaseImageUrl() {
		load();
		return TextUtils.isEmpty(urlImg) ? URL_IMG : urlImg;
	}

	/**
	 * The sound root, without a trailing "/".
	 */
	public static String getBaseSndUrl() {
		load();
		return TextUtils.isEmpty(urlSnd) ? MConfigs.apiRoot() + "snd" : urlSnd;
	}

	/**
	 * A reply is cached only when it parsed, reports success (err 0) and carries datas, so an
	 * error or an empty "not modified" reply never overwrites good data.
	 */
	public static boolean updateHttpModel(HttpModel model) {
		return model != null && model.getErr() == 0 && !TextUtils.isEmpty(model.getDatas());
	}

	/**
	 * Keeps and persists the roots a reply carries; empty or non-http values are ignored.
	 */
	public static synchronized void setUrl(HttpModel model) {
		if (model == null) {
			return;
		}
		load();
		String root = clean(model.getUrlroot());
		if (root != null) {
			urlRoot = root + "/";
			CacheUtils.cacheString(DirUtils.getApiCacheDir(), ROOT, urlRoot);
		}
		String img = clean(model.getUrlimg());
		if (img != null) {
			urlImg = img;
			CacheUtils.cacheString(DirUtils.getApiCacheDir(), IMG, urlImg);
		}
		String snd = clean(model.getUrlsnd());
		if (snd != null) {
			urlSnd = snd;
			CacheUtils.cacheString(DirUtils.getApiCacheDir(), SND, urlSnd);
		}
	}

	/**
	 * The url without trailing "/", or null when it is not an http url.
	 */
	private static String clean(String url) {
		if (url == null || !url.trim().startsWith("http")) {
			return null;
		}
		url = url.trim();
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	private static synchronized void load() {
		if (!loaded) {
			String dir = DirUtils.getApiCacheDir();
			urlRoot = CacheUtils.getString(dir, ROOT);
			urlImg = CacheUtils.getString(dir, IMG);
			urlSnd = CacheUtils.getString(dir, SND);
			loaded = true;
		}
	}
}
