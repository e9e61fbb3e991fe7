/*
 * Stand-in for the video cache proxy of AndroidVideoCache (com.danikula.videocache
 * HttpProxyCacheServer, here under its short name com.b.a.f), which no registry serves.
 * BaseApplication creates one per app and FunVideoPlayer plays getProxyUrl(url). This stand-in
 * runs no local caching proxy: getProxyUrl hands back the url itself, so playback streams straight
 * from the source.
 */
package com.b.a;

import android.content.Context;

public class f {

    private final Context context;

    public f(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
