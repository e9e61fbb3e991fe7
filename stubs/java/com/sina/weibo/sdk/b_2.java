// Stand-in for Weibo's SDK set-up under its short name (com.sina.weibo.sdk.b_2): a(context, authInfo) installs
// the SDK; with no Weibo service here it only keeps the AuthInfo.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class b_2 {
    private static AuthInfo authInfo;

    public static void a(Context context, AuthInfo info) {
        authInfo = info;
    }
}
