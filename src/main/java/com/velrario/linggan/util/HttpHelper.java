package com.velrario.linggan.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	/**
	 * GET 请求
	 * 
	 * @param url
	 * @return the answer's body, "" when the request fails
	 */
	public static String getData(String url) {
		return request(url, null);
	}

	/**
	 * POST 请求，JSON 作为请求体
	 * 
	 * @param url
	 * @param json
	 * @return the answer's body, "" when the request fails
	 */
	public static String postData(String url, JSONUtil json) {
		// json must not be null. A null body in request means a GET.
		return request(url, json.toJSONString());
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only a request with a body sets doOutput. HttpURLConnection then sends it as a POST.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("utf-8"));
				out.close();
			}
			// A status of 400 or above makes getInputStream throw, so error answers also come back
			// as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			in.close();
			// Decoding once at the end keeps a multibyte UTF-8 character whole when it is split
			// between two reads.
			return bytes.toString("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a bad URL or a refused connection, yields the same "" as an
			// empty body.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
