/*
 * Turns JSON arrays with one-letter keys into SingData lists. parseData walks each entry, reads
 * keys a through s, and hands the nested arrays under g and h to parseType and parseLike. Every
 * method catches JSONException per element, prints the stack trace and skips that element. The
 * result can therefore be shorter than the input, and each method returns the new LinkedList it
 * built.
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

/**
 * 分类节目&歌单 详情
 */
public class ParserCategoryInfo {

    /**
     * 解析分类id集合
     * @param data
     * @return
     */
    public static List<Type> parseType(JSONArray data) {
        // A failed element is dropped, so three input objects where the second lacks a yield a
        // two-item list.
        List<Type> types = new LinkedList<Type>();
        Type type = null;
        // data must be non-null; calling length() on null throws NullPointerException, which is
        // not caught.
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
        List<SingData> singDatas = new LinkedList<SingData>();
        SingData singData = null;
        // A missing or mistyped value for any key from a to s, including the arrays g and h, drops
        // the whole entry because add runs last; bad items inside g or h only shrink those nested
        // lists. Key t is not read here.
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
                singData.setLike(parseLike(obj.getJSONArray("h")));
                singData.setSex(obj.getInt("i"));
                singData.setYear(obj.getInt("j"));
                singData.setKey(obj.getString("k"));
                singData.setSize(obj.getString("l"));
                singData.setSingTime(obj.getString("m"));
                singData.setDownloadUrl(obj.getString("n"));
                singData.setPreviewUrl(obj.getString("o"));
                singData.setPraiseNum(obj.getInt("p"));
                singData.setFileSize(obj.getLong("q"));
                singData.setPreviewNum(obj.getInt("r"));
                singData.setDownloadNum(obj.getInt("s"));
                singDatas.add(singData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return singDatas;
    }
}
