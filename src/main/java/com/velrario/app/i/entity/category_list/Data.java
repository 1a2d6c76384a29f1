package com.velrario.app.i.entity.category_list;

import com.velrario.app.i.entity.SingData;

import java.util.List;

/**
 * 分类及其节目
 */
public class Data {

    private int id;
    private String title;
    private List<SingData> singData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
