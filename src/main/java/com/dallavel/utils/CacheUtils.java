/*
 * Stores values as Java-serialized files, one file per key, and reads them back. The typed writers
 * and readers hash the key with Md5Utils.MD5 and default to DirUtils.getDateCacheDir(). getObj and
 * the three-argument cacheObj use the key as the file name as given. Every I/O or deserialization
 * failure is swallowed: a write just leaves no file, and a read yields null, which getString turns
 * into "" and getBoolean into false.
 */
package com.dallavel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheUtils {

	public static void cacheObj(String key, Object obj) {
		cacheObj(DirUtils.getDateCacheDir(), Md5Utils.MD5(key), obj);
	}

	public static void cacheString(String key, String string) {
		cacheString(DirUtils.getDateCacheDir(), key, string);
	}

	public static void cacheString(String dir, String key, String string) {
		cacheObj(dir, Md5Utils.MD5(key), string);
	}

	/**
	 * Creates the directory if needed and overwrites any existing file with that name. Callers
	 * passing a raw key must hash it themselves to match getString and getBoolean.
	 */
	public static void cacheObj(String dir, String key, Object obj) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			File dateCacheDir = new File(dir);
			if (!dateCacheDir.exists()) {
				dateCacheDir.mkdirs();
			}
			File file = new File(dateCacheDir, key);
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
			fos.flush();
		} catch (Exception e) {
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			} else {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static boolean getBoolean(String key) {
		return getBoolean(DirUtils.getDateCacheDir(), key);
	}

	public static boolean getBoolean(String dir, String key) {
		Object obj = getObj(dir, Md5Utils.MD5(key));
		if (obj != null && obj instanceof Boolean) {
			return (Boolean) obj;
		}
		return false;
	}

	public static String getString(String key) {
		return getString(DirUtils.getDateCacheDir(), key);
	}

	public static String getString(String dir, String key) {
		Object obj = getObj(dir, Md5Utils.MD5(key));
		if (obj == null) {
			return "";
		}
		// A stored value of another type comes back through toString(), e.g. a cached Boolean true
		// reads as "true".
		return obj instanceof String ? (String) obj : obj.toString();

	}

	/**
	 * Builds the path by plain concatenation, so dir must end with a separator, as every DirUtils
	 * path does. A missing file, an unreadable stream or an unknown class all return null.
	 */
	public static Object getObj(String dir, String key) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(dir + key);
			ois = new ObjectInputStream(fis);
			Object obj = ois.readObject();
			fis.close();
			ois.close();
			return obj;
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {

				} finally {
					if (ois != null) {
						try {
							ois.close();
						} catch (Exception e) {
						}
					}
				}
			} else {
				if (ois != null) {
					try {
						ois.close();
					} catch (Exception e) {
					}
				}
			}
		}

	}

}
