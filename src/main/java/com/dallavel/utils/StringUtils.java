/*
 * Holds a single text-length estimate based on the default charset.
 */
package com.dallavel.utils;

public class StringUtils {

	/**
	 * 按默认编码的字节数估算文本长度：多字节字符计 1，其余字符计 0.5
	 */
	public static float getCount(String textContent) {
		// The division is integer division before the float conversion. With UTF-8, "ab中" has 5
		// bytes and length 3, giving (5-3)/2 = 1, and the result is (3-1)/2.0 + 1 = 2.0.
		float chineseCount = (textContent.getBytes().length - textContent.length()) / 2;
		return (textContent.length() - chineseCount) / 2.0F + chineseCount;
	}

}
