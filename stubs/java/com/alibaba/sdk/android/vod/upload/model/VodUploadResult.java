// Stand-in for Aliyun VOD upload VodUploadResult: where the uploaded file is now served.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private final String url;

    public VodUploadResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
