/*
 * Converts JSON using one shared Gson, which setGson can replace and getGson creates on first use.
 * The fromJson overloads never throw and accept only a JSON object. When the input is empty, not
 * an object or fails to bind, they return a new instance built with the class's no-argument
 * constructor instead. toJson2 serializes with a new default Gson, not the shared one.
 */
package com.veltetro.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GsonUtils {

    /**
     * Created in getGson on first use unless setGson supplied one before that; nothing
     * synchronizes access to it.
     */
    private static Gson gson;

    public static void setGson(Gson gson) {
        GsonUtils.gson = gson;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz, getGson());
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> clazz) {
        return fromJson(jsonElement, clazz, getGson());
    }

    public static <T> T fromJson(String json, Class<T> clazz, Gson gson) {
        T r = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonParser jsonParser = new JsonParser();
                // getAsJsonObject throws for an array or a primitive such as "[1]", and the catch
                // turns that into the default-instance fallback below.
                JsonObject jsonObj = jsonParser.parse(json).getAsJsonObject();
                r = gson.fromJson(jsonObj, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty input, a parse error and a null binding all end up here. If the class has no
        // accessible no-argument constructor, the error is printed and null is returned.
        if (r == null) {
            try {
                r = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz, Gson gson) {
        T r = null;
        if (json != null && json.isJsonObject()) {
            try {
                r = gson.fromJson(json.getAsJsonObject(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (r == null) {
            try {
                r = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }


    public static String toJson2(Object obj) {
        return new Gson().toJson(obj);
    }


}
