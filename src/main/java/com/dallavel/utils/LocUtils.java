/*
 * Reports whether a province name matches an entry of MConstants.PROVINCES; null or empty input
 * gives false.
 */
package com.dallavel.utils;

import android.text.TextUtils;

import com.dallavel.MConstants;

public class LocUtils {

	public static boolean isChina(String province) {
		if (TextUtils.isEmpty(province)) {
			return false;
		}
		// Only the first two characters are tested, as a substring of each entry.
		if (province.length() > 2)
			province = province.substring(0, 2);

		for (String entry : MConstants.PROVINCES) {
			if (entry.contains(province))
				return true;
		}
		return false;
	}

}
