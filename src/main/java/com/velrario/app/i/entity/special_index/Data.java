/*
 * One special topic: its id, title, picture and memo, plus the programmes it groups. Because type
 * here is a plain int, this class stands apart from the shared id-and-title Type.
 */
package com.velrario.app.i.entity.special_index;

import com.velrario.app.i.entity.SingData;

import java.util.List;

/**
 * 专题
 */
public class Data {

    private int id;
    private int type;
    private String picUrl;
    private String title;
    /**
     * Programmes of the topic, each with its own tags, so the tests read a tag title two levels
     * down.
     */
    private List<SingData> singData;
    private String memo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SingData> getSingData() {
        return singData;
    }

    public void setSingData(List<SingData> singData) {
        this.singData = singData;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
