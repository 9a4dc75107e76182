package app.net;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import n.r_2;
import n.u;

import okhttp3.Interceptor;

public class HttpConfig {
    public int timeout = 10000;
    public Interceptor interceptor;
    public String baseUrl;

    public HttpConfig setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public HttpConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public r_2 build(Application application) {
        r_2.b_2 builder = new r_2.b_2();

        builder.i(timeout, TimeUnit.MILLISECONDS);
        builder.C(timeout, TimeUnit.MILLISECONDS);
        builder.J(timeout, TimeUnit.MILLISECONDS);
        builder.m(new f.u.a.f.a_2(new f.u.a.f.b.b_2()));
        builder.E(true);

        f.u.a.h.a_2.c_2 ssl = f.u.a.h.a_2.b();
        builder.I(ssl.a, ssl.b);
        builder.t(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        if (interceptor != null) {
            builder.a(interceptor);
        }

        // adds keep-alive and referer headers to every request
        builder.a(new Interceptor() {
            @Override
            public u intercept(Chain chain) throws IOException {
                return chain.a(chain.request().h()
                        .a("Connection", "keep-alive")
                        .a("referer", baseUrl)
                        .b());
            }
        });

        r_2 client = builder.d();
        f.u.a.b_2.p().t(application).A(client).y(CacheMode.NO_CACHE).B(1);

        return client;
    }

    public <T> GetRequest<T> get(String url, String tag, Class<T> clazz) {
        return (GetRequest<T>) f.u.a.b_2.h(url).tag(tag);
    }


    public <T> PostRequest<T> post(String url, String tag, Class<T> clazz) {
        return (PostRequest<T>) f.u.a.b_2.w(url).tag(tag);
    }

    public void cancelRequests(r_2 client, String tag) {
        f.u.a.b_2.f(client, tag);
    }
}
