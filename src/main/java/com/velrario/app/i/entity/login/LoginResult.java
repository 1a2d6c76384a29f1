/*
 * Answer wrapping one login object; a wrong code gives result 0, as the tests show.
 */
package com.velrario.app.i.entity.login;

import com.velrario.app.i.entity.Result;

/**
 * 登录结果
 */
public class LoginResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
