// Stand-in for Weibo's auth listener under its short name (com.sina.weibo.sdk.auth.e_2): a(token) on success,
// a() on cancel, a(exception) on failure.
package com.sina.weibo.sdk.auth;

public interface e_2 {
    void a(c_2 token);

    void a();

    void a(f exception);
}
