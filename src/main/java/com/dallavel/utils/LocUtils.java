package com.dallavel.utils;

import android.text.TextUtils;

import com.dallavel.MConstants;

public class LocUtils {

	public static boolean isChina(String Province) {
		if (TextUtils.isEmpty(Province)) {
			return false;
		}
		// Only the first two characters are matched, against any entry that contains them.
		if (Province.length() > 2)
			Province = Province.substring(0, 2);

		for (String province : MConstants.PROVINCES) {
			if (province.contains(Province))
				return true;
		}
		return false;
	}

}
