/*
 * Parses page JSON into JSCallBackBean with one shared Gson. Empty input gives null, malformed
 * JSON throws, and keys that are absent leave their fields null.
 */
package com.tr.prisato.utils;

import com.google.gson.Gson;
import com.tr.prisato.bean.JSCallBackBean;

public class JsonToBeanUtils {
    private static final JsonToBeanUtils INSTANCE = new JsonToBeanUtils();
    private final Gson gson = new Gson();

    public static JsonToBeanUtils getInstance() {
        return INSTANCE;
    }

    public JSCallBackBean toBean(String json) {
        return gson.fromJson(json, JSCallBackBean.class);
    }
}
