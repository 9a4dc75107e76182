package app.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.veldania.CommonAppContext;
import com.veldania.common.download.HttpCallback;

import app.core.AppConfig;
import f.u.a.b_2;
import f.u.a.i.a_2;
import n.r_2;

public class ApiClient {
    public r_2 client;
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
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }


    public void cancelRequest(String tag) {
        try {
            b_2.f(client, tag);
            config.cancelRequests(client, tag);
            b_2.d(client);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void get(String serviceName,String tag, HttpParams params, final HttpCallback callback) {

        GetRequest<String> request = (GetRequest) b_2.h("http://livemptest.example/appapi/?service="+serviceName).tag(tag);
        request.params(params);
        request.execute(new StringCallback() {

            @Override
            public void c(a_2<String> response) {
                try {
                    Log.e("serviceName",serviceName);
                    ApiResponse r = JSON.parseObject(response.a().toString(), ApiResponse.class);
                    callback.onSuccess(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void b(a_2<String> response) {
                super.b(response);
                callback.onError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }


    public PostRequest<ApiResponse> post(String serviceName,String tag) {
        return config.post("http://livemptest.example/appapi/?service="+serviceName, tag, ApiResponse.class)
                .params("app_name", AppConfig.getInstance().getAppEnName())
                .params("app_name_cn", AppConfig.getInstance().getAppCnName())
                .params("language", language);
    }

    public void setLanguage(String language){
        this.language=language;
    }
}
