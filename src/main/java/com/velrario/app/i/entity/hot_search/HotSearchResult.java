/*
 * Answer whose data is the plain list of hot search words, kept in the order the parser read them.
 */
package com.velrario.app.i.entity.hot_search;

import com.velrario.app.i.entity.Result;

import java.util.List;

/**
 * 热搜词汇结果
 */
public class HotSearchResult extends Result {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
