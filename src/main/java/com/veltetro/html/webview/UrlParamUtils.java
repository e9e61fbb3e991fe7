package com.veltetro.html.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads query parameters of web URLs, also those after a '#' (single-page apps put their query
 * there, e.g. https://h5.example/#/space?s=12).
 */
public class UrlParamUtils {

    /** The decoded value of the first parameter named key, or null. */
    public static String getParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        String[] parts = url.split("#", 2);
        String value = find(parts[0], key);
        if (value == null && parts.length > 1) {
            value = find(parts[1], key);
        }
        return value;
    }

    private static String find(String part, String key) {
        int question = part.indexOf('?');
        if (question < 0) {
            return null;
        }
        for (String pair : part.substring(question + 1).split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            if (key.equals(Uri.decode(name))) {
                return equals < 0 ? "" : Uri.decode(pair.substring(equals + 1));
            }
        }
        return null;
    }
}
