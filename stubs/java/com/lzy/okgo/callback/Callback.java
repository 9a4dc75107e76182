// Stands in for OkGo's com.lzy.okgo.callback.Callback (com.lzy.net:okgo, not served): what a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Runs on the request thread and turns the raw reply into the body. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    default void onError(Response<T> response) {
        response.getException().printStackTrace();
    }

    /** Called after onSuccess or onError. */
    default void onFinish() {
    }

    default void downloadProgress(Progress progress) {
    }
}
