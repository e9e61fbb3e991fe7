package com.veltetro.base.util;

import android.text.TextUtils;

/**
 * Area text for display. The server gives a user's area as a path of names, e.g.
 * "中国,广东,深圳"; inside China the country is left out, so that shows as "广东 深圳".
 */
public class DistrictUtils {

    private static final String CHINA = "中国";

    public static String getChinaDistrictString(String area) {
        if (TextUtils.isEmpty(area)) {
            return "";
        }
        String[] parts = area.trim().split("[,，|/\\-\\s]+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.isEmpty() || (i == 0 && parts.length > 1 && CHINA.equals(part))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
