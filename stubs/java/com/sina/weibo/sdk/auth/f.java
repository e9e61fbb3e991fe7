// Stand-in for Weibo's WeiboException under its short name (com.sina.weibo.sdk.auth.f).
package com.sina.weibo.sdk.auth;

public class f extends RuntimeException {
    public f(String message) {
        super(message);
    }
}
