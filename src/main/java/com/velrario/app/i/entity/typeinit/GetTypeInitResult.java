/*
 * Answer grouping programmes by category; the tests expect result 1 from the cache when the
 * service is down.
 */
package com.velrario.app.i.entity.typeinit;

import com.velrario.app.i.entity.Result;

import java.util.List;

/**
 * 分类初始化结果
 */
public class GetTypeInitResult extends Result {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
