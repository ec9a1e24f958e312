package com.dallavel.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex digits of the UTF-8 bytes; used for request signs and file names.
 */
public class Md5Utils {

	/**
	 * null is taken as "", so a missing cache name still gives a usable file name.
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(s == null ? "" : s).getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
