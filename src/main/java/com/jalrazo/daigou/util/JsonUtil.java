/*
 * Wraps one shared Gson instance for converting between JSON text and objects, and joins string
 * lists with commas. Only parseJsonToBean catches malformed JSON; the two serialisers return
 * whatever Gson produces.
 */
package com.jalrazo.daigou.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;

public class JsonUtil {

    private static Gson gson = new Gson();

    // 解析失败返回null，调用处判空
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String parseBeanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static String parseMapToJson(Map map) {
        return gson.toJson(map);
    }

    // 以逗号连接，如 [1, 2, 3] -> "1,2,3"
    public static String listToString(List<String> list) {
        // An empty list gives an empty string, and a null element is appended as "null" by
        // StringBuilder.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
