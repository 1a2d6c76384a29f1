/*
 * Builds one NewVideo per array object, setting only its id, and keeps the entries in array order.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.NewVideo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新视频列表
 */
public class ParserNewVideoList {

    /**
     * 解析最新视频集合，id 在 "a"
     *
     * @param data
     * @return
     */
    public static List<NewVideo> parseData(JSONArray data) {
        List<NewVideo> videos = new LinkedList<NewVideo>();
        NewVideo video = null;
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject obj = data.getJSONObject(i);
                // A fresh object is made on each pass, so the entries already added to the list
                // are never overwritten.
                video = new NewVideo();
                video.setNewid(obj.getInt("a"));
                videos.add(video);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videos;
    }
}
