// Stand-in for Tencent LiteAV TXVodPlayConfig: the settings a TXVodPlayer plays with.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;
    int progressInterval = 500;
    Map<String, String> headers;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    /** Milliseconds between PLAY_EVT_PLAY_PROGRESS events. */
    public void setProgressInterval(int intervalMs) {
        progressInterval = intervalMs;
    }

    /** HTTP headers sent when the video is fetched. */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
