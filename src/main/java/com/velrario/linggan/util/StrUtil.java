package com.velrario.linggan.util;

public class StrUtil {
	
	/**
	 * String has content
	 * 
	 * @param str
	 * @return if content, true.value is 'null' or ' ', false
	 */
	public static boolean isNotEmpty(String str) {
		// Whitespace-only text such as "  " counts as empty, as does null.
		if (str != null && !"".equals(str.trim()) && str.length() != 0) 
			return true;
		else 
			return false;
	}
}
