/*
 * Category id and title inherited from Type, plus its programmes; the typeinit grouping extends
 * this unchanged, so both answers share one shape.
 */
package com.velrario.app.i.entity.category_list;

import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.Type;

import java.util.List;

/**
 * 分类及其节目
 */
public class Data extends Type {

    private List<SingData> singData;

    public List<SingData> getSingData() {
        return singData;
    }

    public void setSingData(List<SingData> singData) {
        this.singData = singData;
    }
}
