/*
 * Builds the shared OkHttpClient, then hands out tagged OkGo GET and POST requests; its fluent
 * setters must all be called before build(). build() applies one timeout to connect, read and
 * write, and keeps cookies in memory only. It adds an optional caller interceptor, followed by a
 * header interceptor. It then registers the client as OkGo's global client, with caching off and
 * one retry.
 */
package app.net;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpConfig {
    /**
     * Milliseconds; 10000 gives a 10 second limit on each of connect, read and write.
     */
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

    public OkHttpClient build(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder.retryOnConnectionFailure(true);

        // Delegates to the platform's default verifier, so hostname checks match what
        // HttpsURLConnection would do.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        // Added before the header interceptor, so the caller's interceptor sees each request
        // before the keep-alive and referer headers are added.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        // adds keep-alive and referer headers to every request
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // baseUrl is read on every request, so a later setBaseUrl changes the referer of
                // requests sent through this client.
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Connection", "keep-alive")
                        .addHeader("referer", baseUrl)
                        .build());
            }
        });

        OkHttpClient client = builder.build();
        // Rebinds OkGo's singleton to this client, so requests made through OkGo.get or OkGo.post
        // afterwards use these timeouts and headers.
        OkGo.getInstance().init(application).setOkHttpClient(client).setCacheMode(CacheMode.NO_CACHE).setRetryCount(1);

        return client;
    }

    public <T> GetRequest<T> get(String url, String tag, Class<T> clazz) {
        return (GetRequest<T>) OkGo.get(url).tag(tag);
    }


    /**
     * T comes from the class argument; OkGo's request is cast to it unchecked.
     */
    public <T> PostRequest<T> post(String url, String tag, Class<T> clazz) {
        return (PostRequest<T>) OkGo.post(url).tag(tag);
    }

    public void cancelRequests(OkHttpClient client, String tag) {
        OkGo.cancelTag(client, tag);
    }
}
