/*
 * Converts a JSON array of song entries into SingData objects whose fields come from the
 * single-letter keys a through s. parseData reads each entry's scalar fields directly and passes
 * the nested arrays under g and h to parseType and parseLike. Failures are caught per element and
 * logged with printStackTrace, and the element is skipped.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.Like;
import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.Type;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSearchDownload {

    /**
     * 解析分类id集合
     *
     * @param data
     * @return
     */
    public static List<Type> parseType(JSONArray data) {
        List<Type> types = new LinkedList<Type>();
        Type type = null;
        // Each item needs an integer a; any other item is skipped, so the list may be shorter than
        // data.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                type = new Type();
                type.setId(obj.getInt("a"));
                types.add(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return types;
    }

    /**
     * 解析喜欢id集合
     *
     * @param data
     * @return
     */
    public static List<Like> parseLike(JSONArray data) {
        List<Like> likes = new LinkedList<Like>();
        Like like = null;
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                like = new Like();
                like.setId(obj.getInt("a"));
                likes.add(like);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return likes;
    }

    /**
     * 解析节目集合
     * @param data
     * @return
     */
    public static List<SingData> parseData(JSONArray data) {
        List<SingData> datas = new LinkedList<SingData>();
        SingData singData = null;
        // Key t is not read, so no share count is set here; any failing key from a to s drops the
        // entry.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                singData = new SingData();
                singData.setId(obj.getInt("a"));
                singData.setTitle(obj.getString("b"));
                singData.setSinger(obj.getString("c"));
                singData.setContent(obj.getString("d"));
                singData.setPicUrl(obj.getString("e"));
                singData.setCpid(obj.getInt("f"));
                singData.setType(parseType(obj.getJSONArray("g")));
                // A missing h array throws before the entry is added, but a bad item inside h only
                // shortens the like list.
                singData.setLike(parseLike(obj.getJSONArray("h")));
                singData.setSex(obj.getInt("i"));
                singData.setYear(obj.getInt("j"));
                singData.setKey(obj.getString("k"));
                singData.setSize(obj.getString("l"));
                singData.setSingTime(obj.getString("m"));
                singData.setDownloadUrl(obj.getString("n"));
                singData.setPreviewUrl(obj.getString("o"));
                singData.setPraiseNum(obj.getInt("p"));
                // File size is read with getLong, while the counts use getInt.
                singData.setFileSize(obj.getLong("q"));
                singData.setPreviewNum(obj.getInt("r"));
                singData.setDownloadNum(obj.getInt("s"));
                datas.add(singData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
