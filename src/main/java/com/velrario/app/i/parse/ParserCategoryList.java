/*
 * Parses a JSON array into category_list Data groups, each with an id from a, a title from b and a
 * song list from c. parseData calls parseSingData for each group, and parseSingData calls
 * parseType and parseLike on each song's g and h arrays. Each level catches JSONException per
 * element and skips only that element, so a failure stays local to the level where it occurs.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.Like;
import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.Type;
import com.velrario.app.i.entity.category_list.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类节目&歌单 列表
 */
public class ParserCategoryList {

    /**
     * 解析分类id集合
     *
     * @param data
     * @return
     */
    public static List<Type> parseType(JSONArray data) {
        List<Type> types = new LinkedList<Type>();
        Type type = null;
        // Only key a is read and extra keys in the item are ignored; an item without an integer a
        // is skipped.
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
     *
     * @param data
     * @return
     */
    public static List<SingData> parseSingData(JSONArray data) {
        List<SingData> datas = new LinkedList<SingData>();
        SingData singData = null;
        // Unlike the detail parsers, this one also requires key t for the share count, so a song
        // with keys a to s but no t is dropped.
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
                singData.setShareNum(obj.getInt("t"));
                datas.add(singData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * 解析
     *
     * @param data
     * @return
     */
    public static List<Data> parseData(JSONArray data) {
        // A group whose c array is missing is dropped, but a group whose songs all fail is kept
        // with an empty song list; for example, in two groups where the first has one bad song of
        // three, both are kept and the first has two songs.
        List<Data> datas = new LinkedList<Data>();

        // Reused across iterations; a new Data is created before any setter runs, so a failed
        // group never leaks fields into the next one.
        Data category =null;
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                category = new Data();
                category.setId(obj.getInt("a"));
                category.setTitle(obj.getString("b"));
                category.setSingData(parseSingData(obj.getJSONArray("c")));
                datas.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
