/*
 * Registration answer whose data is the new user id as text, equal to the numeric id of the later
 * login.
 */
package com.velrario.app.i.entity.reg_member;

import com.velrario.app.i.entity.Result;

/**
 * 注册结果
 */
public class RegMemberResult extends Result {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
