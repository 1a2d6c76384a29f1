/*
 * Turns the hot-search JSON array into a list of words, one per object, in array order.
 */
package com.velrario.app.i.parse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热搜词汇
 */
public class ParserHotSearch {

    /**
     * 解析热搜词汇集合，词汇在 "a"
     *
     * @param data
     * @return
     */
    public static List<String> parseData(JSONArray data) {
        List<String> words = new LinkedList<String>();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                words.add(obj.getString("a"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return words;
    }
}
