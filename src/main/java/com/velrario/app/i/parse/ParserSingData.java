/*
 * Turns one JSON song object into a VideoInfos record. parseVideoInfos first fills a SingData from
 * keys a through s, using parseType and parseLike for the nested g and h arrays. It then copies
 * those fields into VideoInfos and marks the record as network-sourced with setIsnet(true). The
 * local file path is built from the video folder returned by ThemeApplication plus the last
 * segment of the download address.
 */
package com.velrario.app.i.parse;

import com.velrario.app.i.entity.Like;
import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.Type;
import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.entity.VideoInfos;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSingData {
    public static VideoInfos parseVideoInfos(JSONObject data) {
        // Created up front and returned even on failure; every VideoInfos setter runs only after
        // all keys are read, so a JSONException leaves none of these fields set.
        VideoInfos info = new VideoInfos();
        SingData singData = null;
        try {
            singData = new SingData();
            singData.setId(data.getInt("a"));
            singData.setTitle(data.getString("b"));
            singData.setSinger(data.getString("c"));
            singData.setContent(data.getString("d"));
            singData.setPicUrl(data.getString("e"));
            singData.setCpid(data.getInt("f"));
            singData.setType(parseType(data.getJSONArray("g")));
            singData.setLike(parseLike(data.getJSONArray("h")));
            singData.setSex(data.getInt("i"));
            singData.setYear(data.getInt("j"));
            singData.setKey(data.getString("k"));
            singData.setSize(data.getString("l"));
            singData.setSingTime(data.getString("m"));
            singData.setDownloadUrl(data.getString("n"));
            singData.setPreviewUrl(data.getString("o"));
            singData.setPraiseNum(data.getInt("p"));
            singData.setFileSize(data.getLong("q"));
            singData.setPreviewNum(data.getInt("r"));
            singData.setDownloadNum(data.getInt("s"));
            // The VideoInfos fields below mirror the SingData values; for the local path, a
            // download address of files/v/clip.mp4 gives the folder plus clip.mp4, and an address
            // with no slash keeps the whole string because lastIndexOf returns -1 and the
            // substring starts at 0.
            info.setIsnet(true);
            info.setId(singData.getId());
            info.setVideoTime(singData.getSingTime());
            info.setVideoSize(singData.getSize());
            info.setVideoName(singData.getTitle());
            info.setVideoAuthor(singData.getSinger());
            // 本地路径：视频文件夹 + 下载地址中的文件名
            info.setLocalUrl(ThemeApplication.getVideoFolder() + singData
                    .getDownloadUrl().substring(
                            singData.getDownloadUrl().lastIndexOf("/") + 1,
                            singData.getDownloadUrl().length()));
            info.setPicurl(singData.getPicUrl());
            info.setContent(singData.getContent());
            info.setShareNum(singData.getShareNum());
            info.setLoadNum(singData.getDownloadNum());
            info.setPraiseNum(singData.getPraiseNum());
            // The full download address is kept as the network URL, next to the derived local
            // path.
            info.setNetUrl(singData.getDownloadUrl());
            info.setFilesize(singData.getFileSize());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 解析分类id集合
     *
     * @param data
     * @return
     */
    public static List<Type> parseType(JSONArray data) {
        List<Type> types = new LinkedList<Type>();
        Type type = null;
        // Errors for each item are caught inside the loop, so one bad type item does not abort the
        // song.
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

}
