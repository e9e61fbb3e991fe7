/*
 * Stand-in for the video cache proxy of AndroidVideoCache (com.danikula.videocache
 * HttpProxyCacheServer), which no registry serves.
 * BaseApplication creates one per app and FunVideoPlayer plays getProxyUrl(url). This stand-in
 * runs no local caching proxy: getProxyUrl hands back the url itself, so playback streams straight
 * from the source.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final Context context;

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
