/*
 * Builds typeinit Data groups from a JSON array: the group id comes from a, the title from b, and
 * the songs under c go through parseSingData. Each song takes its type and like ids from the
 * nested arrays g and h via parseType and parseLike. Errors are handled per element at each level:
 * the stack trace is printed and that one element is left out.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.Like;
import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.Type;
import com.velrario.app.i.entity.typeinit.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserGetTypeInit {

    /**
     * 解析分类id集合
     *
     * @param data
     * @return
     */
    public static List<Type> parseType(JSONArray data) {
        List<Type> types = new LinkedList<Type>();
        Type type = null;
        // Returns an empty list for an empty array, so the caller still gets a list object to set
        // on the song.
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
        // Items keep input order and duplicate ids are not filtered, so two items whose a is 5
        // give two Like objects.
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
        // All keys a through t must be present and readable; the SingData is added only after the
        // last setter, so a failure at, say, key p discards the partly filled object.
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
        List<Data> datas = new LinkedList<Data>();

        Data group =null;
        // Groups are visited by index from 0 to length minus one, so output order follows input
        // order.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                group = new Data();
                group.setId(obj.getInt("a"));
                group.setTitle(obj.getString("b"));
                // The nested songs are parsed before add, so a missing c array drops the group,
                // while songs failing inside c only shorten its list.
                group.setSingData(parseSingData(obj.getJSONArray("c")));
                datas.add(group);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
