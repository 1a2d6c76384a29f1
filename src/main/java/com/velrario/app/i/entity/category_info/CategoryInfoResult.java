/*
 * Answer carrying a flat programme list; search and recommended-list answers extend it unchanged,
 * and for an unknown category the list stays null.
 */
package com.velrario.app.i.entity.category_info;

import com.velrario.app.i.entity.Result;
import com.velrario.app.i.entity.SingData;

import java.util.List;

/**
 * 分类详情结果 {r: 结果值, e: 错误码, d: 节目列表}
 */
public class CategoryInfoResult extends Result {

    private List<SingData> data;

    public List<SingData> getData() {
        return data;
    }

    public void setData(List<SingData> data) {
        this.data = data;
    }
}
