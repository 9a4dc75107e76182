/*
 * Thin Gson wrappers: each call builds a new Gson to parse JSON into a given class or Type (such
 * as a list type), or to serialize an object.
 */
package app.util;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    public static <T, E> List<T> fromJsonList(Type type, String json) {
        return (List<T>) new com.google.gson.Gson().fromJson(json, type);
    }

    public static <T> T fromJson(Class<T> type, String strjson) {
        return new com.google.gson.Gson().fromJson(strjson, type);
    }
    public static <T> String toJson(T info) {
        return new com.google.gson.Gson().toJson(info);
    }
}
