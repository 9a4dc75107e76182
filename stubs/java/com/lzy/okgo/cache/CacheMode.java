// Stands in for OkGo's com.lzy.okgo.cache.CacheMode (com.lzy.net:okgo, not served); the stand-in never caches.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
