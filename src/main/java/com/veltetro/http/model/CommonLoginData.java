package com.veltetro.http.model;

/**
 * A sign-in answer: the user and the session and secret that sign later requests.
 */
public class CommonLoginData {

    private CommonUser user;
    private String session;
    private String secret;

    public CommonUser getUser() {
        return user;
    }

    public String getSession() {
        return session;
    }

    public String getSecret() {
        return secret;
    }
}
