// Stands in for OkGo's com.lzy.okgo.cookie.store.MemoryCookieStore (com.lzy.net:okgo, not served): cookies per host, in memory.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.computeIfAbsent(url.host(), h -> new ArrayList<>());
        for (Cookie cookie : newCookies) {
            list.removeIf(old -> old.name().equals(cookie.name()));
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.getOrDefault(url.host(), new ArrayList<>())) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) result.add(cookie);
        }
        return result;
    }
}
