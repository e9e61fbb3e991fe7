/*
 * Wraps a response whose data is kept as an unparsed JSON tree, so callers can convert it to a
 * chosen class through the shared Gson, print it, or read one top-level key as a string.
 */
package com.veltetro.http.rsp;

import com.veltetro.base.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RawDataRsp extends BaseResponse {

    protected JsonElement data;

    public <T> T getData(Class<T> classOfT) {
        return GsonUtils.fromJson(data, classOfT);
    }

    public String getDataJson() {
        return data != null ? data.toString() : "";
    }

    public String getValueByKey(String key) {
        if (data != null && data.isJsonObject()) {
            JsonObject obj = data.getAsJsonObject();
            if (obj != null && obj.has(key)) {
                return obj.get(key).getAsString();
            }
        }
        return "";
    }
}
