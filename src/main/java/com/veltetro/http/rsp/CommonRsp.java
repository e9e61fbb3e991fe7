package com.veltetro.http.rsp;

/**
 * A server answer whose data Gson reads as T.
 */
public class CommonRsp<T> extends BaseResponse {

    protected T data;

    public T getData() {
        return data;
    }
}
