// Stands in for OkGo's com.lzy.okgo.request.PostRequest (com.lzy.net:okgo, not served): params go to a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            body.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return new okhttp3.Request.Builder().url(url).post(body.build());
    }
}
