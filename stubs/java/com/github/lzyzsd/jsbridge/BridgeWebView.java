// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView: the WebView that the JS bridge's pages load in. The
// app registers no bridge handlers, so it is a plain WebView.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
