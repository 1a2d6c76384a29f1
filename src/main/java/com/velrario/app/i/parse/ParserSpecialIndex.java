/*
 * Parses a list of special topics, each with an id, an integer type, a picture address, a title, a
 * memo and a song list. parseData reads each topic and sends its e array to parseSingData, which
 * uses parseType and parseLike for every song's g and h arrays. Unlike the other parsers, the type
 * and like helpers here also read a title from b. JSONException is caught per element at every
 * level, and only that element is skipped.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.Like;
import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.Type;
import com.velrario.app.i.entity.special_index.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表
 */
public class ParserSpecialIndex {
    /**
     * 解析分类id集合
     *
     * @param data
     * @return
     */
    public static List<Type> parseType(JSONArray data) {
        List<Type> types = new LinkedList<Type>();
        Type type = null;
        // Because b is also read, a type item with an id but no title is dropped, where the
        // id-only parsers would keep it.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                type = new Type();
                type.setId(obj.getInt("a"));
                type.setTitle(obj.getString("b"));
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
        // As in parseType, both a and b must be readable, so an item with only an id leaves the
        // like list one shorter.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                like = new Like();
                like.setId(obj.getInt("a"));
                like.setTitle(obj.getString("b"));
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
        // Reads keys a to t, including the share count under t; the song is added only after every
        // key succeeds.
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
     * 解析专题活动列表
     *
     * @param rows
     * @return
     */
    public static List<Data> parseData(JSONArray rows) {
        List<Data> specialIndexs = new LinkedList<Data>();
        Data specialIndex = null;
        // Topics keep the order of rows; a null rows throws NullPointerException at length().
        for (int i = 0; i < rows.length(); i++) {
            try {
                JSONObject obj = rows.getJSONObject(i);
                specialIndex = new Data();
                specialIndex.setId(obj.getInt("a"));
                // Here b holds an integer type, whereas in song items b is the title.
                specialIndex.setType(obj.getInt("b"));
                specialIndex.setPicUrl(obj.getString("c"));
                specialIndex.setTitle(obj.getString("d"));
                // Songs are parsed before memo f is read, so a topic missing f is dropped even
                // after its whole song list was built.
                specialIndex.setSingData(parseSingData(obj.getJSONArray("e")));
                specialIndex.setMemo(obj.getString("f"));
                specialIndexs.add(specialIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return specialIndexs;
    }
}
