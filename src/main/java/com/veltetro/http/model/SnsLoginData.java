package com.veltetro.http.model;

/**
 * A third-party sign-in answer. need_bind 1 means the account has no phone yet; bind_token then
 * carries the pending sign-in into the phone binding step. Otherwise it is a plain sign-in.
 */
public class SnsLoginData extends CommonLoginData {

    private int need_bind;
    private String bind_token;

    public int getNeed_bind() {
        return need_bind;
    }

    public String getBind_token() {
        return bind_token;
    }
}
