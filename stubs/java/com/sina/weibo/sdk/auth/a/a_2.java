// Stand-in for Weibo's SSO handler under its short name (com.sina.weibo.sdk.auth.a.a_2), an outside sign-in
// service that is not here: a(listener) fails at once (a(f)), and no activity result belongs to it.
package com.sina.weibo.sdk.auth.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.e_2;
import com.sina.weibo.sdk.auth.f;

public class a_2 {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Starts a sign-in. */
    public void a(e_2 listener) {
        listener.a(new f("Weibo sign-in is not available"));
    }

    /** Takes an activity result of the sign-in. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
