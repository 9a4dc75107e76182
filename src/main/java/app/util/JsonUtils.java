package app.util;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    public static <T, E> List<T> fromJsonList(Type type, String json) {
        return (List<T>) new f.n.c.c_2().o(json, type);
    }

    public static <T> T fromJson(Class<T> type, String strjson) {
        return new f.n.c.c_2().n(strjson, type);
    }
    public static <T> String toJson(T info) {
        return new f.n.c.c_2().z(info);
    }
}
