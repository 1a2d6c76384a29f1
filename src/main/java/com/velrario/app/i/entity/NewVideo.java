/*
 * Holds a newest-video item's integer id behind a getter and setter.
 */
package com.velrario.app.i.entity;

/**
 * 最新视频实体类
 */
public class NewVideo {

    private int newid;

    public int getNewid() {
        return newid;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }
}
