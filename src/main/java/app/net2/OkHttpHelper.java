/*
 * Sends HTTP GET and form-encoded POST requests through one of two OkHttp clients, picked by
 * whether the URL starts with "https", and reports each outcome through a static Handler. Each
 * doRequest variant resolves the request URL against the ServerUrls base, runs a blocking call
 * (httpGet or postFormRaw) on a new thread, parses the text with request.doParse and posts a
 * what-code with the request and response to the handler. The handler then calls request.callBack
 * or request.callError, or shows a toast. The singleton shares its two clients across all calls,
 * while the static appContext is overwritten by every request. The static block sets
 * hostnameVerifier before any constructor reads it.
 */
package app.net2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.veldania.CommonAppContext;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseError;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.core.ActivityStack;
import app.common.RouteNavigator;
import app.network.ServerUrls;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.notice.ToastHelper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class OkHttpHelper {
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Plain client, used for every URL that does not begin with the lowercase prefix "https".
     */
    public OkHttpClient client;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    public static volatile OkHttpHelper instance;
    /**
     * Static and shared: each doRequest call overwrites it, so the handler's toasts and isDebugEnv
     * calls use whichever context was stored last.
     */
    public static Context appContext;
    public OkHttpClient sslClient;
    /**
     * The constructor uses the literal value 10L, so editing these three constants alone does not
     * change either client's timeouts.
     */
    public static final int connectTimeout = 10;
    public static final int readTimeout = 10;
    public static final int writeTimeout = 10;
    public static SSLContext sslContext;
    public static HostnameVerifier hostnameVerifier;
    public static String userAgent = "Android";
    /**
     * The handler's switch matches these codes by their literal numbers (11001 and so on), so
     * renumbering any of them means updating that switch as well.
     */
    public static final int MSG_SUCCESS = 11001;
    public static final int MSG_FAILURE = 11002;
    public static final int MSG_SERVER_ERROR = 11003;
    public static final int MSG_SERVER_MESSAGE = 11004;//后台返回的提示內容
    /**
     * Posted for header status 800 (code 11005) and 801 (code 11006); the handler currently
     * returns on both without calling anything.
     */
    public static final int MSG_STATUS_800 = 11005;
    public static final int MSG_STATUS_801 = 11006;
    /**
     * Used both as the request's error code and as the message code; the handler routes it to
     * callError, the same as MSG_FAILURE.
     */
    public static final int CODE_NO_NETWORK = 10000;
    public static final String TAG = "e";


    /**
     * Static bridge that lets the anonymous Runnables reach the private httpGet.
     */
    public static String getFrom(OkHttpHelper helper, String url, String param) throws IOException {
        return helper.httpGet(url, param);
    }

    private String httpGet(String url, String param) throws IOException {
        Log.e("OKhttpHelper", " url = " + url + param);
        String params = url.concat("?").concat(param);
        String retJson = "";
        Request request = new Request.Builder().url(params).build();
        Response response = null;
        if (url.startsWith("https")) {
            response = sslClient.newCall(request).execute();
        } else {
            response = client.newCall(request).execute();
        }

        // Only a 2xx response has its body read; any other status returns "", which doParse then
        // receives.
        if (response.isSuccessful()) {
            retJson = response.body().string();
            response.body().close();
        }
        return retJson;
    }


    static {
        // Static initialisation runs before any instance is built, so hostnameVerifier is already
        // set when the constructor passes it to sslClient.
        try {
            // If "SSL" is not available, sslContext stays null.
            sslContext = SSLContext.getInstance("SSL");
            // default platform trust managers
            sslContext.init(null, null, new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        // The platform default verifier from HttpsURLConnection, applied to sslClient in the
        // constructor.
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    }

    public static Context getAppContext() {
        return appContext;
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * Double-checked locking: the unsynchronised check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }

        return instance;
    }

    public OkHttpClient getSslClient() {
        return this.sslClient;
    }

    public OkHttpHelper() {
        // Both clients get the same three 10-second values as the timeout constants. sslClient
        // also takes the verifier set up in the static block; it keeps the platform's default
        // socket factory and trust.
        this.client = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();
        this.sslClient = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).retryOnConnectionFailure(false).hostnameVerifier(hostnameVerifier).build();

    }

    /**
     * Builds three form fields from the JSON: lv_c_random from SignUtils.generateRandom, lv_c_us
     * as the first 16 characters of SignUtils.digest of the current user id, and lv_c from
     * SignUtils.encrypt of the JSON with both. The substring throws if the digest is shorter than
     * 16 characters. The values are joined as they are, without URL encoding.
     */
    private String postEncrypted(String url, String json) throws IOException {

        Log.e(TAG, "url = >" + url + "...json = " + json);

        String lv_c_random = SignUtils.encodeRandom(SignUtils.generateRandom());
        String lv_c_us = SignUtils.digest(SYUserManager.getInstance().getUserId2()).substring(0, 16);
        String lv_c = SignUtils.encrypt(json, lv_c_us, lv_c_random);

        String params = "lv_c=" + lv_c + "&lv_c_us=" + lv_c_us + "&lv_c_random=" + lv_c_random;

        RequestBody fb = RequestBody.create(FORM_MEDIA_TYPE, params);
        Request request = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", userAgent).post(fb).build();

        Response response = null;
        String result = "";
        if (url.startsWith("https")) {
            response = sslClient.newCall(request).execute();
        } else {
            response = client.newCall(request).execute();
        }

        if (response.isSuccessful()) {
            result = response.body().string();
            response.body().close();
        }
        return result;
    }

    /**
     * When isEncrypted is set, the JSON is replaced by the same three-field form that
     * postEncrypted builds. Here lv_c_us comes from SignUtils.digest of an empty string rather
     * than a user id. When it is not set, the string is posted verbatim as the form body, so
     * callers must pass it already form-encoded.
     */
    private String postFormRaw(String url, String json, boolean isEncrypted) throws IOException {


        Log.e(TAG, "url = >" + url + "...json = " + json);

        String result = "";
        if (isEncrypted) {
            String lv_c_random = SignUtils.encodeRandom(SignUtils.generateRandom());
            String lv_c_us = SignUtils.digest("").substring(0, 16);
            String lv_c = SignUtils.encrypt(json, lv_c_us, lv_c_random);
            json = "lv_c=" + lv_c + "&lv_c_us=" + lv_c_us + "&lv_c_random=" + lv_c_random;
        }


        RequestBody fb =
                RequestBody.create(FORM_MEDIA_TYPE, json);
        Request request = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", userAgent).post(fb).build();
        // Logs the outgoing body, which at this point is the encrypted form if isEncrypted was
        // set.
        Log.e("OKhttpHelper", " result = " + json);
        Response response = null;
        if (url.startsWith("https")) {
            response = sslClient.newCall(request).execute();
        } else {
            response = client.newCall(request).execute();
        }
        // As in httpGet, a non-2xx status returns "" instead of throwing.
        if (response.isSuccessful()) {
            result = response.body().string();
            response.body().close();
        }
        Log.e("OKhttpHelper", " responseString = " + result);
        return result;
    }


    /**
     * Counts the given response plus each earlier one reachable through priorResponse; for
     * example, a response reached after one redirect gives 2.
     */
    private int countPriorResponses(Response response) {
        int result = 1;

        while ((response = response.priorResponse()) != null) {
            ++result;
        }

        return result;
    }

    /**
     * The Bundle keys "req" and "resp" must match the ones the handler reads. The message is
     * handled on the handler's looper thread, so callbacks do not run on the worker thread that
     * calls this.
     */
    private void sendMessage(int what, BaseRequst request, BaseResponse response) {
        Message msg = new Message();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("req", request);
        mBundle.putSerializable("resp", response);
        msg.setData(mBundle);
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Created at class load with the no-argument constructor, so it is bound to the looper of the
     * thread that first loads this class. Codes 11001, 11002 and 10000 go to the request's
     * callbacks, while 11003 and 11004 only show toasts. Any exception a callback throws is caught
     * and printed, so it does not escape handleMessage.
     */
    @SuppressLint({"HandlerLeak"})
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Bundle bundle = msg.getData();
                BaseRequst request = (BaseRequst) bundle.getSerializable("req");
                BaseResponse response = (BaseResponse) bundle.getSerializable("resp");
                switch (msg.what) {
                    case 11001:
                        if (request != null) {
                            request.callBack(response);
                        }
                        break;
                    case 11002:
                    case 10000:
                        if (request != null) {
                            request.callError(response);
                        }

                        break;
                    case 11003:
                        // Shows the fixed service-error toast only when isDebugEnv returns true.
                        if (OkHttpHelper.isDebugEnv(OkHttpHelper.getAppContext())) {
                            ToastHelper.showShortToast(OkHttpHelper.getAppContext(), "服务异常,请稍后重试");
                        }
                        break;
                    case 11004:
                        // Takes the body element as a string first. If that throws or is empty, it
                        // falls back to the "MSG" field of the body JSON object. A null response
                        // or body element shows nothing.
                        if (response != null && response.getBodyElement() != null) {
                            String msgStr = "";
                            try {
                                msgStr = response.getBodyElement().getAsString();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (StringUtils.isEmpty(msgStr)) {
                                JsonObject bodyP = response.getBodyJsonObject();
                                if (bodyP.has("MSG")) {
                                    msgStr = bodyP.get("MSG").getAsString();
                                }
                            }
                            if (!StringUtils.isEmpty(msgStr)) {
                                ToastHelper.showShortToast(OkHttpHelper.getAppContext(), msgStr);
                            }
                        }
                        break;
                    case 11005:
                    default:
                        return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Parses the souyue_interface_env string resource as an int: 0 and 3 give true, while 1, 2 and
     * any other number give false. A non-numeric value throws NumberFormatException. The context
     * argument is not read; the resource is fetched through CommonAppContext.sInstance.
     */
    public static boolean isDebugEnv(Context context) {
        int souyueInterface;
        souyueInterface = Integer.parseInt(CommonAppContext.sInstance.getString(R.string.souyue_interface_env));

        switch (souyueInterface) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return true;
        }
        return false;
    }

    /**
     * Delegates to prefixBaseUrl; the context is passed through but not used there.
     */
    public static String resolveUrl(final Context context, final String url) {
        return prefixBaseUrl(context, url);
    }

    public static String prefixBaseUrl(final Context context, final String url) {
        String host;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            host = url;
        } else {
            host = ServerUrls.getEcoBaseUrl() + url;
        }
        return host;
    }

    /**
     * With no network, it posts CODE_NO_NETWORK with an empty BaseResponse, shows a toast and
     * returns, marking the request's error code if the request is not null. A null context starts
     * nothing and posts nothing. Otherwise a new thread performs a GET, parses the result and
     * posts MSG_SUCCESS, or maps the failure to messages.
     */
    public void doRequest(final Context context, final BaseRequst request) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (request != null)
                request.setErrorCode(CODE_NO_NETWORK);
            sendMessage(CODE_NO_NETWORK, request, new BaseResponse(new JsonObject()));
            ToastHelper.showShortToast(context, "当前无网络");
            return;
        }
        // Writes the shared static field, so concurrent requests from different screens overwrite
        // each other's context.
        this.appContext = context;
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseResponse response = null;
                    String result = null;
                    try {
                        String uri = resolveUrl(context, request.getUrl());
                        Log.i(getLogTag(), " doRequest :" + uri);
                        result = getFrom(OkHttpHelper.this, uri, request.getParam());
                        response = request.doParse(result, false);
                        sendResult(OkHttpHelper.this, MSG_SUCCESS, request, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof BaseError) {
                            Log.e(getLogTag(), "BaseError...........");
                            BaseError baseError = ((BaseError) e);
                            response = baseError.getBaseResponse();
                            int header_statuc = response.getHeadStatus();
                            // Status mapping: 700–799 posts MSG_SERVER_MESSAGE, 800 posts
                            // MSG_STATUS_800, 601 clears the activity stack and opens login, and
                            // 801 posts MSG_STATUS_801. Every BaseError then also posts
                            // MSG_FAILURE. For example, status 750 shows the server's toast and
                            // then calls callError, in that order, because the handler processes
                            // messages in posting order.
                            if (header_statuc >= 700 && header_statuc < 800) {
                                sendResult(OkHttpHelper.this, MSG_SERVER_MESSAGE, request, baseError.getBaseResponse());
                            } else if (header_statuc == 800) {
                                sendResult(OkHttpHelper.this, MSG_STATUS_800, request, baseError.getBaseResponse());
                            } else if (header_statuc == 601) {
                                // These run directly on the worker thread, not through the
                                // handler.
                                ActivityStack.getInstance().finishAll();
                                RouteNavigator.openLoginAccount();
                            } else if (header_statuc == 801) {
                                sendResult(OkHttpHelper.this, MSG_STATUS_801, request, baseError.getBaseResponse());
                            }
                            sendResult(OkHttpHelper.this, MSG_FAILURE, request, baseError.getBaseResponse());
                        } else {
                            // Here response is still null whenever doParse or the request itself
                            // threw, so callError receives null.
                            sendResult(OkHttpHelper.this, MSG_FAILURE, request, response);
                            // result is null when getFrom threw and "" when the status was not
                            // 2xx; both count as empty here.
                            if (TextUtils.isEmpty(result)) {
                                if (isDebugEnv(OkHttpHelper.getAppContext())) {
                                    sendResult(OkHttpHelper.this, MSG_SERVER_ERROR, request, response);
                                }
                            }
                            if (e instanceof ClassCastException) {
                                Log.e(getLogTag(), "ClassCastException...........");
                            } else if (e instanceof JSONException) {
                                Log.e(getLogTag(), "JSONException...........");
                            } else if (e instanceof IOException) {
                                Log.e(getLogTag(), "IOException...........");
                            } else {
                                Log.e(getLogTag(), e.getLocalizedMessage() + ".........");
                            }
                        }
                    }
                }
            }).start();

        }
    }


    /**
     * Posts a form instead of a GET and performs no network check first. A URL under either the
     * eco or the lv base counts as isEcoBaseUrl. That flag chooses both the getParamString variant
     * and whether postFormRaw encrypts the body. For example, lvBase + "x" is sent encrypted.
     */
    public void doRequestWithParamString(final Context context, final BaseRequst request) {
        this.appContext = context;
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseResponse response = null;
                    String result = null;
                    try {
                        String uri = resolveUrl(context, request.getUrl());
                        Log.e("http_", uri);
                        // Starts as true for the eco base; the next line also sets it to true for
                        // the lv base, and otherwise keeps the current value.
                        boolean isEcoBaseUrl = uri == null ? false : uri.startsWith(ServerUrls.getEcoBaseUrl());
                        isEcoBaseUrl = uri != null && uri.startsWith(ServerUrls.getLvBaseUrl()) ? true : isEcoBaseUrl;
                        result = postForm(OkHttpHelper.this, uri, request.getParamString(isEcoBaseUrl), isEcoBaseUrl);
                        response = request.doParse(result, false);
                        sendResult(OkHttpHelper.this, MSG_SUCCESS, request, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof BaseError) {
                            BaseError baseError = ((BaseError) e);
                            response = baseError.getBaseResponse();
                            int header_statuc = response.getHeadStatus();
                            if (header_statuc >= 700 && header_statuc < 800) {
                                sendResult(OkHttpHelper.this, MSG_SERVER_MESSAGE, request, baseError.getBaseResponse());
                            } else if (header_statuc == 800) {
                                sendResult(OkHttpHelper.this, MSG_STATUS_800, request, baseError.getBaseResponse());
                            } else if (header_statuc == 601) {
                                ActivityStack.getInstance().finishAll();
                                RouteNavigator.openLoginAccount();
                            } else if (header_statuc == 801) {
                                sendResult(OkHttpHelper.this, MSG_STATUS_801, request, baseError.getBaseResponse());
                            }
                            sendResult(OkHttpHelper.this, MSG_FAILURE, request, baseError.getBaseResponse());
                        } else {
                            sendResult(OkHttpHelper.this, MSG_FAILURE, request, response);
                            if (TextUtils.isEmpty(result)) {
                                if (isDebugEnv(OkHttpHelper.getAppContext())) {
                                    sendResult(OkHttpHelper.this, MSG_SERVER_ERROR, request, response);
                                }
                            }
                            if (e instanceof ClassCastException) {
                                Log.e(getLogTag(), "ClassCastException...........");
                            } else if (e instanceof JSONException) {
                                Log.e(getLogTag(), "JSONException...........");
                            } else if (e instanceof IOException) {
                                Log.e(getLogTag(), "IOException...........");
                            } else {
                                Log.e(getLogTag(), e.getLocalizedMessage() + ".........");
                            }
                        }
                    }
                }
            }).start();

        }
    }

    /**
     * Like doRequestWithParamString but with a network check, and it always asks for
     * getParamString(true). Encryption is applied only for URLs under the eco base; the lv base is
     * not considered here. The isTimeout argument is not read.
     */
    public void doRequestSigned(final Context context, final BaseRequst request, final boolean isTimeout) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (request != null)
                request.setErrorCode(CODE_NO_NETWORK);
            sendMessage(CODE_NO_NETWORK, request, new BaseResponse(new JsonObject()));
            ToastHelper.showShortToast(context, "当前无网络");
            return;
        }
        this.appContext = context;
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseResponse response = null;
                    String result = null;
                    try {
                        String uri = resolveUrl(context, request.getUrl());
                        Log.i(getLogTag(), " doRequest :" + uri);
                        boolean isEcoBaseUrl = uri == null ? false : uri.startsWith(ServerUrls.getEcoBaseUrl());
                        result = postForm(OkHttpHelper.this, uri, request.getParamString(true), isEcoBaseUrl);
                        response = request.doParse(result, false);
                        sendResult(OkHttpHelper.this, MSG_SUCCESS, request, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof BaseError) {
                            Log.e(getLogTag(), "BaseError...........");
                            BaseError baseError = ((BaseError) e);
                            response = baseError.getBaseResponse();
                            int header_statuc = response.getHeadStatus();
                            // Same status mapping as in doRequest, including the final MSG_FAILURE
                            // after every BaseError.
                            if (header_statuc >= 700 && header_statuc < 800) {
                                sendResult(OkHttpHelper.this, MSG_SERVER_MESSAGE, request, baseError.getBaseResponse());
                            } else if (header_statuc == 800) {
                                sendResult(OkHttpHelper.this, MSG_STATUS_800, request, baseError.getBaseResponse());
                            } else if (header_statuc == 601) {
                                ActivityStack.getInstance().finishAll();
                                RouteNavigator.openLoginAccount();
                            } else if (header_statuc == 801) {
                                sendResult(OkHttpHelper.this, MSG_STATUS_801, request, baseError.getBaseResponse());
                            }
                            sendResult(OkHttpHelper.this, MSG_FAILURE, request, baseError.getBaseResponse());
                        } else {
                            sendResult(OkHttpHelper.this, MSG_FAILURE, request, response);
                            if (TextUtils.isEmpty(result)) {
                                if (isDebugEnv(OkHttpHelper.getAppContext())) {
                                    sendResult(OkHttpHelper.this, MSG_SERVER_ERROR, request, response);
                                }
                            }
                            if (e instanceof ClassCastException) {
                                Log.e(getLogTag(), "ClassCastException...........");
                            } else if (e instanceof JSONException) {
                                Log.e(getLogTag(), "JSONException...........");
                            } else if (e instanceof IOException) {
                                Log.e(getLogTag(), "IOException...........");
                            } else {
                                Log.e(getLogTag(), e.getLocalizedMessage() + ".........");
                            }
                        }
                    }
                }
            }).start();

        }
    }


    /**
     * Static bridge to the private sendMessage, used by the anonymous Runnables.
     */
    public static void sendResult(OkHttpHelper helper, int msg, BaseRequst request, BaseResponse response) {
        helper.sendMessage(msg, request, response);
    }

    /**
     * Static bridge to postFormRaw; isEncrypted decides whether the parameter string is wrapped in
     * the lv_c form.
     */
    public static String postForm(OkHttpHelper helper, String uri, String param, boolean isEncrypted) throws IOException {
        return helper.postFormRaw(uri, param, isEncrypted);
    }

    /**
     * Returns TAG for log calls made from the worker threads.
     */
    public static String getLogTag() {
        return TAG;
    }
}
