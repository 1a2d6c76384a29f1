/*
 * Extends Result with a list of NewVideo items as its data payload, matching a response shaped as
 * result, msg and data.
 */
package com.velrario.app.i.entity.newvideo;

import com.velrario.app.i.entity.NewVideo;
import com.velrario.app.i.entity.Result;

import java.util.List;

/**
 * url{result: 结果值 ,msg: 返回信息 , data:数据}
 *
 */
public class NewVideoResult extends Result{

    private List<NewVideo> data;

    public List<NewVideo> getData() {
        return data;
    }

    public void setData(List<NewVideo> data) {
        this.data = data;
    }
}
