/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters. Both checked
 * exceptions are rethrown unchecked, since every Java platform must provide MD5 and UTF-8.
 */
package com.galbedex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, so negative bytes print as two digits;
				// for example, -1 gives ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
