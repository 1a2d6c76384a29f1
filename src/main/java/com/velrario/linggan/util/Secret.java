/*
 * Encrypts text into a JSON envelope holding a version, a millisecond timestamp and hex
 * ciphertext, and reverses it. Each message's AES key and IV come from key plus that timestamp, so
 * initKey must run first. Decode reads the time back from the envelope to rebuild the same pair.
 */
package com.velrario.linggan.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 数据加密
 */
public class Secret {
	private static String key = null;
	private static String ver = null;
	private static String ENCODING = "utf-8";

	public static void initKey(String key, String ver) {
		Secret.key = key;
		Secret.ver = ver;
	}

	/**
	 * Both parts are 16 characters of the 32-character string from MD5.md5, taken at offsets 3 and
	 * 14, so they overlap. Any other length yields two nulls, which encode and decode treat as
	 * failure.
	 */
	private static String[] getKey(String time) {
		String k = MD5.md5(key + time);
		return (k != null && k.length() == 32) ? new String[] {
				k.substring(3, 19), k.substring(14, 30) } : new String[2];
	}

	public static String encode(String cleartext) {
		String ret = null;
		String time = System.currentTimeMillis() + "";
		String key[] = getKey(time);

		if (key != null && key.length == 2 && key[0] != null && key[1] != null) {
			try {
				SecretKeySpec skeySpec = new SecretKeySpec(key[0].getBytes(ENCODING),
						"AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				IvParameterSpec iv = new IvParameterSpec(key[1].getBytes(ENCODING));
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

				byte[] encrypted = cipher.doFinal(cleartext.getBytes(ENCODING));
				// The output has the shape {"v":ver,"t":time,"c":hex}, with every value quoted.
				// Null is returned on a cipher error or an unusable key.
				ret = "{\"v\":\"" + ver + "\",\"t\":\"" + time + "\",\"c\":\""
						+ byte2hex(encrypted) + "\"}";

			} catch (Exception ex) {
				ex.printStackTrace();
				ret = null;
			}
		}

		return ret;
	}

	public static String decode(String content) {
		String ret = null;
		// Null or empty input returns null, while malformed JSON or a failed decrypt returns an
		// empty string.
		if (null == content || 0 == content.length()) {
			return ret;
		}
		try {
			JSONObject json = new JSONObject(content);
			String time = json.getString("t");
			String realcontent = json.getString("c");

			String key[] = getKey(time);

			if (key != null && key.length == 2 && key[0] != null
					&& key[1] != null) {
				SecretKeySpec skeySpec = new SecretKeySpec(key[0].getBytes(ENCODING),
						"AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				IvParameterSpec iv = new IvParameterSpec(key[1].getBytes(ENCODING));
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

				byte[] encrypted = hex2byte(realcontent);
				byte[] original = cipher.doFinal(encrypted);

				ret = new String(original, ENCODING);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = "";
		}

		return ret;
	}

	private static byte[] hex2byte(String s) {
		// Two hex digits make one byte, and an odd trailing character is ignored.
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < s.length() / 2; i++) {
			int m = Integer.parseInt(s.substring(i * 2, i * 2 + 1), 16);
			int n = Integer.parseInt(s.substring(i * 2 + 1, i * 2 + 2), 16);
			bytes[i] = (byte) (m * 16 + n);
		}
		return bytes;
	}

	private static String byte2hex(byte[] buf) {
		StringBuilder strbuf = new StringBuilder(buf.length * 2);
		int i;

		for (i = 0; i < buf.length; i++) {
			// Masking with 0xf after the shift keeps each half of a negative byte to one digit;
			// for example, -1 becomes "ff".
			strbuf.append(Integer.toString((buf[i] >> 4) & 0xf, 16)
					+ Integer.toString(buf[i] & 0xf, 16));
		}

		return strbuf.toString();
	}

}
