package com.velrario.linggan.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32 位小写十六进制 MD5
	 * 
	 * @param str
	 * @return null when the digest fails
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Integer.toString((b >> 4) & 0xf, 16)).append(
						Integer.toString(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
