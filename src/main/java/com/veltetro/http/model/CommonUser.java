package com.veltetro.http.model;

import com.google.gson.JsonElement;
import com.veltetro.base.util.GsonUtils;

/**
 * The user as the login and profile answers carry it. extend is free-form JSON that the caller
 * reads into its own type with getExtend.
 */
public class CommonUser {

    private long uid;
    private String nick_name;
    private String avatar_url;
    private int status;
    private int ucode;
    private int gender;
    private String birthday;
    private String mobile;
    private String cover_url;
    private String signature;
    private String constellation;
    private String area;
    private JsonElement extend;

    public long getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getStatus() {
        return status;
    }

    public int getUcode() {
        return ucode;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getSignature() {
        return signature;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getArea() {
        return area;
    }

    /** The extend JSON as text, "" when there is none. */
    public String getExtendJson() {
        return extend == null || extend.isJsonNull() ? "" : extend.toString();
    }

    public <T> T getExtend(Class<T> classOfT) {
        return GsonUtils.fromJson(extend, classOfT);
    }
}
