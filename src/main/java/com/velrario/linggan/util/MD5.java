package com.velrario.linggan.util;

import java.math.BigInteger;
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
			// Signum 1 keeps the number non-negative, and %032x restores the leading zeros a
			// digest starting with 0x0a would lose.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
