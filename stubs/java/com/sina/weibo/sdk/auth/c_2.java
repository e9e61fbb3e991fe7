// Stand-in for Weibo's access token under its short name (com.sina.weibo.sdk.auth.c_2): a() whether it holds a
// token, b() the token, c() the code, f() the whole answer.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class c_2 {
    private final Bundle values;

    public c_2(Bundle values) {
        this.values = values == null ? new Bundle() : values;
    }

    public boolean a() {
        return !TextUtils.isEmpty(b());
    }

    public String b() {
        return values.getString("access_token");
    }

    public String c() {
        return values.getString("code");
    }

    public Bundle f() {
        return values;
    }
}
