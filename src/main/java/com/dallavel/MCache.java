package com.dallavel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dallavel.model.Exhibi;
import com.dallavel.model.Favorite;
import com.dallavel.model.Museum;
import com.dallavel.model.MuseumBanner;
import com.dallavel.model.MuseumRoute;
import com.dallavel.model.Museums;
import com.dallavel.model.Note;
import com.dallavel.model.RouteMap;
import com.dallavel.model.Venue;
import com.dallavel.utils.CacheUtils;
import com.dallavel.utils.DirUtils;
import com.dallavel.utils.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Local data. The name methods give the cache name under which api/ stores each reply's datas
 * (endpoint name, then each parameter after a "|"); the getters parse what is stored under that
 * same name, null when nothing usable is there. Notes and favourites are kept one file each.
 */
public final class MCache {

	private MCache() {
	}

	public static String getMuseumsName() {
		return "museums";
	}

	public static String getMuseumName(String mid) {
		return name("museum_item", mid);
	}

	public static String getMuseumVenuesName(String mid) {
		return name("museum_venues", mid);
	}

	public static String getMuseumBannersName(String mid) {
		return name("museum_banners", mid);
	}

	public static String getRoutesName(String mid) {
		return name("museum_routes", mid);
	}

	public static String getRouteItemName(String mid, String rid) {
		return name("museum_route_item", mid, rid);
	}

	public static String getRouteMapsName(String mid, String rid) {
		return name("museum_route_maps", mid, rid);
	}

	public static String getExhibiName(String mid, String eid) {
		return name("museum_exhibi_item", mid, eid);
	}

	public static String getExhibiQueryName(String mid, String code) {
		return name("museum_exhibi_query", mid, code);
	}

	/**
	 * The read flag's name, distinct from the exhibit's own.
	 */
	public static String getExhibiReadedName(String mid, String eid) {
		return name("exhibi_readed", mid, eid);
	}

	private static String name(String endpoint, String... params) {
		StringBuilder sb = new StringBuilder(endpoint);
		for (String param : params) {
			sb.append('|').append(param);
		}
		return sb.toString();
	}

	public static Museums getMuseums() {
		return object(getMuseumsName(), Museums.class);
	}

	public static Museum getMuseum(String mid) {
		return object(getMuseumName(mid), Museum.class);
	}

	public static List<Venue> getMuseumVenues(String mid) {
		return list(getMuseumVenuesName(mid), Venue.class);
	}

	/**
	 * The home page's banners, requested with mid "0".
	 */
	public static List<MuseumBanner> getMuseumBanners() {
		return getMuseumBanners("0");
	}

	public static List<MuseumBanner> getMuseumBanners(String mid) {
		return list(getMuseumBannersName(mid), MuseumBanner.class);
	}

	public static List<MuseumRoute> getRoutes(String mid) {
		return list(getRoutesName(mid), MuseumRoute.class);
	}

	public static MuseumRoute getRouteItem(String mid, String rid) {
		return object(getRouteItemName(mid, rid), MuseumRoute.class);
	}

	public static List<RouteMap> getRouteMaps(String mid, String rid) {
		return list(getRouteMapsName(mid, rid), RouteMap.class);
	}

	public static Exhibi getExhibi(String mid, String eid) {
		return object(getExhibiName(mid, eid), Exhibi.class);
	}

	public static Exhibi getExhibiQuery(String mid, String code) {
		return object(getExhibiQueryName(mid, code), Exhibi.class);
	}

	private static <T> T object(String name, Class<T> cls) {
		try {
			String s = CacheUtils.getString(name);
			return TextUtils.isEmpty(s) ? null : JSON.parseObject(s, cls);
		} catch (Exception e) {
			return null;
		}
	}

	private static <T> List<T> list(String name, Class<T> cls) {
		try {
			String s = CacheUtils.getString(name);
			return TextUtils.isEmpty(s) ? null : JSON.parseArray(s, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The ts stored under tsName ("ts-" + cache name), or "0" when none is stored.
	 */
	public static String getTs(String tsName) {
		String ts = CacheUtils.getString(DirUtils.getTsCacheDir(), tsName);
		if (TextUtils.isEmpty(ts)) {
			return "0";
		}
		return ts;
	}

	public static void setTs(String ts, String tsName) {
		if (!TextUtils.isEmpty(ts)) {
			CacheUtils.cacheString(DirUtils.getTsCacheDir(), tsName, ts);
		}
	}

	/**
	 * Saves a note under its id; a note marked deleted stays stored but leaves getNotes().
	 */
	public static void cacheNote(Note note) {
		if (note != null) {
			CacheUtils.cacheObj(DirUtils.getNoteCacheDir(), Md5Utils.MD5(note.getId()), note);
		}
	}

	/**
	 * Notes not deleted, oldest first.
	 */
	public static List<Note> getNotes() {
		List<Note> notes = new ArrayList<Note>();
		for (Object obj : stored(DirUtils.getNoteCacheDir())) {
			if (obj instanceof Note && ((Note) obj).getDeleted() != 1) {
				notes.add((Note) obj);
			}
		}
		Collections.sort(notes, new Comparator<Note>() {
			@Override
			public int compare(Note l, Note r) {
				return l.getCreateTime() < r.getCreateTime() ? -1 : (l.getCreateTime() == r.getCreateTime() ? 0 : 1);
			}
		});
		return notes;
	}

	/**
	 * Found by note id alone, which is unique.
	 */
	public static Note getNote(String mid, String eid, String nid) {
		Object obj = CacheUtils.getObj(DirUtils.getNoteCacheDir(), Md5Utils.MD5(nid));
		return obj instanceof Note ? (Note) obj : null;
	}

	/**
	 * Saves the favourite of (mid, eid) as JSON text; unfavouriting stores it with flag 0.
	 */
	public static void cacheFavorite(Favorite favorite) {
		if (favorite != null) {
			CacheUtils.cacheString(DirUtils.getFavoriteCacheDir(),
					name("favorite", favorite.getMid(), favorite.getEid()), JSON.toJSONString(favorite));
		}
	}

	/**
	 * null when (mid, eid) was never favourited.
	 */
	public static Favorite getFavorite(String mid, String eid) {
		return parseFavorite(CacheUtils.getString(DirUtils.getFavoriteCacheDir(), name("favorite", mid, eid)));
	}

	/**
	 * Only the exhibits currently favourited (flag 1).
	 */
	public static List<Favorite> getFavorites() {
		List<Favorite> favorites = new ArrayList<Favorite>();
		for (Object obj : stored(DirUtils.getFavoriteCacheDir())) {
			Favorite favorite = obj instanceof String ? parseFavorite((String) obj) : null;
			if (favorite != null && favorite.getFavorite() == 1) {
				favorites.add(favorite);
			}
		}
		return favorites;
	}

	private static Favorite parseFavorite(String json) {
		try {
			return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, Favorite.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Every object stored in dir, one per file.
	 */
	private static List<Object> stored(String dir) {
		List<Object> objs = new ArrayList<Object>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				Object obj = CacheUtils.getObj(dir, file.getName());
				if (obj != null) {
					objs.add(obj);
				}
			}
		}
		return objs;
	}
}
