package com.veltetro.http.rsp;

/**
 * The envelope of every server answer: a code (0 means success) and a message for the user.
 */
public class BaseResponse {

    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
