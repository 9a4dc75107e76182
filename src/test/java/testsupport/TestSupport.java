package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import app.core.ActivityStack;
import app.core2.AppPreferences;
import backend.StandInBackend;

/**
 * Shared test set-up: the stand-in backend, waiting for request threads, and reading what the app showed.
 */
public final class TestSupport {

    static {
        // Glide builds this class's paints the first time it transforms a picture, on one of its own threads. That first
        // build failed twice in about a hundred runs on two cores, and the class then failed every later transformed
        // load of the run (NoClassDefFoundError). Built here, on the test thread before any test loads a picture, it
        // can't.
        com.bumptech.glide.load.resource.bitmap.TransformationUtils.getBitmapDrawableLock();
    }

    private TestSupport() {
    }

    /** Starts the stand-in backend once per JVM; the surefire proxy settings send every request there. */
    /** Each test gets a new Application; the app's singletons would still hold the earlier test's. */
    public static void forgetAppSingletons() {
        AppPreferences.instance = null;
        SYUserManager.instance = null;
        ActivityStack.instance = null;
        // The shared loading dialog of an earlier test's screen would count as still showing.
        ui.notice.DialogHelper.loadingDialog = null;
        // ARouter's init runs once per JVM and keeps the first test's Application for its navigation: use this one's.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seeded member 10001 in, as a successful login stores it. */
    public static User loginMember() {
        User user = new Gson().fromJson("{\"userId\":\"10001\",\"userName\":\"13800000001\",\"name\":\"测试用户\","
                + "\"nickName\":\"测试用户\",\"token\":\"token-10001\",\"mobile\":\"13800000001\",\"inviteCode\":\"A10001\"}", User.class);
        user.setUserType("1");
        SYUserManager.getInstance().setUser(user);
        return user;
    }

    /** Resets the IM stand-in to the seed's "im" section, logs member 10001 in to the app and to IM with its sign id. */
    public static User imMember() {
        com.tencent.imsdk.v2.V2TIMManager.getInstance().unInitSDK();
        User user = loginMember();
        user.setSignId("sig-10001");
        com.tencent.imsdk.v2.V2TIMManager.getInstance().login("10001", "sig-10001", null);
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /**
     * Stands in for the OSS server: once the service's client is built, each put through it succeeds (and is served
     * from the public URL of its object key) or, with succeed false, fails.
     */
    public static void ossAnswers(com.veldania.common.download.OssService service, boolean succeed) {
        waitFor(() -> service.ossClient != null);
        service.ossClient = (com.alibaba.sdk.android.oss.OSS) java.lang.reflect.Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
                new Class<?>[]{com.alibaba.sdk.android.oss.OSS.class}, (proxy, method, args) -> {
                    if (method.getName().equals("presignPublicObjectURL")) return "https://yy-vod.oss-cn-beijing.aliyuncs.com/" + args[1];
                    if (!method.getName().equals("asyncPutObject")) throw new UnsupportedOperationException(method.getName());
                    com.alibaba.sdk.android.oss.model.PutObjectRequest put = (com.alibaba.sdk.android.oss.model.PutObjectRequest) args[0];
                    com.alibaba.sdk.android.oss.callback.OSSCompletedCallback done = (com.alibaba.sdk.android.oss.callback.OSSCompletedCallback) args[1];
                    if (succeed) done.onSuccess(put, new com.alibaba.sdk.android.oss.model.PutObjectResult());
                    else done.onFailure(put, new com.alibaba.sdk.android.oss.ClientException("stand-in OSS refused"), null);
                    return com.alibaba.sdk.android.oss.internal.OSSAsyncTask.wrapRequestTask(java.util.concurrent.CompletableFuture.completedFuture(null), null);
                });
    }

    /**
     * The stand-in has no TLS and the http proxy setting does not cover https hosts (the IM sign service is https even
     * in the test environment): OkHttpHelper's https client sends to the stand-in over plain http. Set
     * OkHttpHelper.instance = null in @After.
     */
    public static void httpsToStandIn() {
        app.net2.OkHttpHelper helper = app.net2.OkHttpHelper.getInstance();
        helper.sslClient = overHttp(helper.client);
    }

    /** The client with one more interceptor that sends each https request to the stand-in over plain http. */
    public static okhttp3.OkHttpClient overHttp(okhttp3.OkHttpClient client) {
        return client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").port(80).build()).build())).build();
    }

    public static StandInBackend backend() {
        return StandInBackend.start();
    }

    /** Idles the main looper (where request threads post their results) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Text of the latest toast shown through ui.notice.ToastHelper (or a plain Toast.makeText), or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** An IRequst that records each callback as "response:<status>" or "error:<status>". */
    public static class Calls implements IRequst {
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onHttpResponse(BaseRequst request) {
            calls.add("response:" + request.getBaseResponse().getHeadStatus());
        }

        @Override
        public void onHttpError(BaseRequst request) {
            calls.add("error:" + request.getBaseResponse().getHeadStatus());
        }
    }
}
