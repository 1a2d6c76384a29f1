/*
 * Answer listing categories, each entry pairing a category's id and title with that category's
 * programmes.
 */
package com.velrario.app.i.entity.category_list;

import com.velrario.app.i.entity.Result;

import java.util.List;

/**
 * 分类总数据结果
 */
public class CategoryListResult extends Result {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
