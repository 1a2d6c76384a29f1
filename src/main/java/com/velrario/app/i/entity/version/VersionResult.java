/*
 * Answer wrapping one version object with its version text and download address; the
 * channel-version answer extends it unchanged.
 */
package com.velrario.app.i.entity.version;

import com.velrario.app.i.entity.Result;

/**
 * 版本信息结果
 */
public class VersionResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
