/*
 * Wraps the HTTP library in one shared client for calling app service endpoints. The single
 * instance builds an OkHttp client through HttpConfig, with a base URL and a 10 * 1000 timeout.
 * get sends a tagged GET with the service name in the query and hands the parsed ApiResponse to
 * the caller's HttpCallback. post returns a prepared POST request carrying app name and language
 * parameters. The tags passed to both let cancelRequest stop pending calls.
 */
package app.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.veldania.CommonAppContext;
import com.veldania.common.download.HttpCallback;

import app.core.AppConfig;
import okhttp3.OkHttpClient;

public class ApiClient {
    public OkHttpClient client;
    public HttpConfig config;
    public static ApiClient instance;
    public String language;

    public ApiClient() {
        config = new HttpConfig();
        client = config.setBaseUrl(AppConfig.DEFAULT_REFERER)
                .setTimeout(10 * 1000)
                .build(CommonAppContext.sInstance);
    }

    public static ApiClient getInstance() {
        // The outer check skips locking once the client exists. The inner check stops two threads
        // that both saw null from each creating a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }


    /**
     * Cancels by tag both through OkGo and through the config. Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public void cancelRequest(String tag) {
        try {
            OkGo.cancelTag(client, tag);
            config.cancelRequests(client, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void get(String serviceName,String tag, HttpParams params, final HttpCallback callback) {

        // The service name is appended as-is to the query string. The tag is what cancelRequest
        // matches.
        GetRequest<String> request = (GetRequest) OkGo.get("https://livemptest.example/appapi/?service="+serviceName).tag(tag);
        request.params(params);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Log.e("serviceName",serviceName);
                    // A parse failure or an exception thrown inside callback.onSuccess is caught
                    // and printed here, so callback.onError is not called for it.
                    ApiResponse r = JSON.parseObject(response.body().toString(), ApiResponse.class);
                    callback.onSuccess(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }


    /**
     * Returns the request without sending it, so the caller adds its own params and executes it.
     * The language parameter is whatever setLanguage last stored, or null before any call.
     */
    public PostRequest<ApiResponse> post(String serviceName,String tag) {
        return config.post("https://livemptest.example/appapi/?service="+serviceName, tag, ApiResponse.class)
                .params("app_name", AppConfig.getInstance().getAppEnName())
                .params("app_name_cn", AppConfig.getInstance().getAppCnName())
                .params("language", language);
    }

    public void setLanguage(String language){
        this.language=language;
    }
}
