/*
 * Immutable pair of an integer code and a message, the argument type of MasterCallBack.onFailed.
 */
package com.ralleren.master.entity;

public class MasterErrorInfo {

    private final int code;
    private final String msg;

    public MasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
