/*
 * Answer listing special topics; with the service down, the tests expect result 0 here rather than
 * a cached copy.
 */
package com.velrario.app.i.entity.special_index;

import com.velrario.app.i.entity.Result;

import java.util.List;

/**
 * 专题列表结果
 */
public class SpecialIndexResult extends Result {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
