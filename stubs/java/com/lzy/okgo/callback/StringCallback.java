// Stands in for OkGo's com.lzy.okgo.callback.StringCallback (com.lzy.net:okgo, not served): the reply body as text.
package com.lzy.okgo.callback;

import java.io.IOException;

public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws IOException {
        return response.body().string();
    }
}
