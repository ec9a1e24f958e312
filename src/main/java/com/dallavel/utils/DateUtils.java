/*
 * Formats epoch milliseconds, or the current time, with a SimpleDateFormat pattern, building a new
 * formatter on every call.
 */
package com.dallavel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getNowDate(String pattern) {
		return getFormatDate(pattern, System.currentTimeMillis());
	}

	public static String getFormatDate(String pattern, long date) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(date));
	}

}
