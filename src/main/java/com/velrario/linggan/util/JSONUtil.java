/*
 * Wraps one JSONObject and turns JSON exceptions into printed stack traces, so callers can build
 * or read JSON without try blocks. Getters return null, or 0 for ints, when a key is missing.
 */
package com.velrario.linggan.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	private JSONObject jObj;

	public JSONUtil(String j) {
		try {
			jObj = new JSONObject(j);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparsable input leaves an empty object rather than null, so later calls still work.
			jObj = new JSONObject();
		}
	}

	/**
	 * 用于增加扩展
	 * 
	 * @return
	 */
	public JSONObject getJSONObject() {
		return jObj;
	}

	public void current(JSONObject obj) {
		// Replaces the wrapped object, so later puts and gets act on obj.
		jObj = obj;
	}

	public JSONUtil() {
		jObj = new JSONObject();
	}

	public void putString(String key, String v) {
		try {
			jObj.put(key, v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putArray(String key, JSONArray ja) {
		try {
			jObj.put(key, ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putInt(String key, int v) {
		try {
			jObj.put(key, v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putJSONString(String json) {
		try {
			JSONObject tmpJsonObject = new JSONObject(json);
			// Copies every top-level key of json into the wrapped object, overwriting keys that
			// are already present. If json does not parse, nothing is merged.
			Iterator<?> keys = tmpJsonObject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				jObj.put(key, tmpJsonObject.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String toJSONString() {
		return jObj.toString();
	}

	public boolean has(String name) {
		return jObj.has(name);
	}

	public String getString(String key) {
		Object obj = getObject(key);
		// Values that are not strings come back as their toString text; for example, 5 becomes
		// "5".
		return obj != null ? obj.toString() : null;
	}

	public int getInt(String key) {
		// optInt gives 0 for a missing key or a value that cannot be read as a number.
		return jObj != null ? jObj.optInt(key) : 0;
	}

	public JSONArray getJSONArray(String key) {
		Object obj = getObject(key);
		// The cast is unchecked, so a value of another type throws ClassCastException.
		return obj != null ? (JSONArray) obj : null;
	}

	public JSONObject getJSONObject(String key) {
		Object obj = getObject(key);
		return obj != null ? (JSONObject) obj : null;
	}

	public Object getObject(String key) {
		if (jObj != null && jObj.has(key)) {
			try {
				return jObj.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
