/*
 * Answer wrapping the single filter-list object; unlike the programme answers, its data is one
 * object, not a list.
 */
package com.velrario.app.i.entity.init_list;

import com.velrario.app.i.entity.Result;

/**
 * 初始化列表结果
 */
public class InitListResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
