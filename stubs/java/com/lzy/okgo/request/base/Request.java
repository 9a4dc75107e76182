// Stands in for OkGo's com.lzy.okgo.request.base.Request (com.lzy.net:okgo, not served): builds, runs and reports one call.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    /** Runs the call on OkGo's client, retrying failed connections up to its retry count; a URL it can't fetch is an error. */
    public void execute(Callback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        okhttp3.Request request;
        try {
            request = generateRequest().tag(tag).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, Response.error(e));
            return;
        }
        enqueue(okGo.getOkHttpClient().newCall(request), callback, okGo.getRetryCount());
    }

    private void enqueue(Call call, Callback<T> callback, int retries) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) enqueue(c.clone(), callback, retries - 1);
                else deliver(callback, Response.error(e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try (raw) {
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    deliver(callback, Response.success(callback.convertResponse(raw)));
                } catch (Throwable t) {
                    deliver(callback, Response.error(t));
                }
            }
        });
    }

    private void deliver(Callback<T> callback, Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.getException() == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
