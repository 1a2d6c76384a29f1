/*
 * Base of the API answer types: the tests read result 1 as success, and result 0 with an error
 * code such as E001 or E002 as failure.
 */
package com.velrario.app.i.entity;

/**
 * 接口返回结果 {r: 结果值, e: 错误码}
 */
public class Result {

    private int result;
    private String errorCode;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
