/*
 * User id and session key returned by both real and anonymous login; the tests expect anonymous
 * login to copy them into ThemeData.
 */
package com.velrario.app.i.entity.login;

/**
 * 登录信息
 */
public class Data {

    private int userId;
    private String sessionKey;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
