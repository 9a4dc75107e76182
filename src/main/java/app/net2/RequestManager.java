/*
 * Runs API calls on background threads and delivers each outcome through one static Handler.
 * requestAsync and requestAsyncParse each start a thread that resolves the URL with fullUrl, posts
 * the parameters (optionally wrapped by SignUtils), parses the reply and queues a Message through
 * sendResultMessage. The handler then unpacks the request and response and either calls the
 * request's callBack or callError, or shows a toast. Server head statuses from ApiErrorCode decide
 * which messages are queued. The clients, parser and last parsed response live on the singleton
 * from getInstance, while the context and handler are static and shared by all callers.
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

import app.util.StringUtils;
import app.network.ServerUrls;
import app.core.ActivityStack;
import ui.notice.ToastHelper;
import app.common.RouteNavigator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class RequestManager {

    public static final String TAG;

    /**
     * Read and written under double-checked locking in getInstance; volatile makes a fully
     * constructed instance visible to other threads.
     */
    public static volatile RequestManager instance;

    public static final int connectTimeout = 10;

    public static final int readTimeout = 10;

    public static final int writeTimeout = 10;

    /**
     * These are the Message what codes sent from worker threads to the handler. MSG_ERROR_800 and
     * MSG_ERROR_801 have no case in handleMessage, so the handler ends them in default and does
     * nothing with them.
     */
    public static final int MSG_SUCCESS = 11001;

    public static final int MSG_ERROR = 11002;

    public static final int MSG_SERVICE_ERROR = 11003;

    /** 业务错误，状态码 700-799 */
    public static final int MSG_BODY_ERROR = 11004;

    public static final int MSG_ERROR_800 = 11005;

    public static final int MSG_ERROR_801  = 11006;

    public OkHttpClient httpClient;

    public OkHttpClient httpsClient;

    public JsonParser gson;

    public Gson parser;

    /**
     * Overwritten by every parseResponse call, from whichever worker thread ran it, so it only
     * holds the most recent parse.
     */
    public BaseResponse response;

    /**
     * Static and assigned by every requestAsync and requestAsyncParse call, so all instances and
     * the handler's toasts use the context of the latest request.
     */
    public static Context context;

    public static String userAgent = "Android";

   

    public static Context getContext() {
        return context;
    }

    public static String buildUrl(Context context, String baseUrl) {
        return fullUrl(context, baseUrl);
    }

    public static String post(RequestManager instance,String url , String param,boolean flag) throws IOException {
        return instance.postMaybeEncrypted(url, param,flag);
    }

    public static void dispatchResult(RequestManager instance, int messageId, BaseRequst request, BaseResponse response) {
        instance.sendResultMessage(messageId, request, response);
    }

    /**
     * Whatever the name suggests, bodies are sent as form-urlencoded UTF-8, which matches the
     * key=value strings built in postEncrypted and postMaybeEncrypted.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public static String getTag() {
        return TAG;
    }
    
    static {
        TAG = RequestManager.class.getSimpleName();
        // Handler() binds to the Looper of the thread that runs this static block. The class must
        // therefore first be loaded on a thread with a Looper, normally the main thread, and
        // handleMessage then runs there.
        buildHandler();
    }

    /**
     * This field has no initializer, so the value that buildHandler assigned in the earlier static
     * block is kept. Adding "= null" here would wipe it once static initialization reached this
     * line.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler;

    private static void buildHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Bundle data = message.getData();
                // The keys "req" and "resp" must match those written in sendResultMessage. Both
                // values travel as Serializable, and either may be null.
                BaseRequst request = (BaseRequst)data.getSerializable("req");
                BaseResponse response = (BaseResponse) data.getSerializable("resp");

                switch (message.what) {
                    case MSG_SUCCESS:
                        if (request != null) {
                            request.callBack(response);
                        }
                        break;
                    case MSG_ERROR:
                        if (request != null) {
                            request.callError(response);
                        }
                        break;
                    case MSG_SERVICE_ERROR:
                        // The sender already checks for a test environment before queueing this
                        // message; the check is repeated here before the toast.
                        if (RequestManager.isTestEnvironment(getContext())) {
                            ToastHelper.showShortToast(getContext(),"服务异常,请稍后重试");
                        }
                        break;
                    case MSG_BODY_ERROR:
                        if (response != null && response.getBodyElement() != null) {
                            String msg = "";
                            try {
                                // getAsString throws when the body is a JSON object rather than a
                                // primitive. The exception is swallowed so the code can fall back
                                // to the object's MSG field below.
                                msg = response.getBodyElement().getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(StringUtils.isEmpty(msg)){
                            	// When the body held no usable string, the text is taken from its
                            	// MSG field. Nothing is shown when both are empty.
                            	JsonObject jo = response.getBodyJsonObject();
                                if(jo.has("MSG"))
                                	msg = jo.get("MSG").getAsString();
                            }
                            if(!StringUtils.isEmpty(msg))
                            	ToastHelper.showShortToast(getContext(),msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public RequestManager() {
        super();
       // Both clients use 10-second connect, read and write timeouts and never retry after a
       // connection failure. The https client also sets hostnameVerifier. That static field is
       // declared further down, but class initialization finishes before any constructor runs, so
       // it is already set here.
       httpClient = new OkHttpClient.Builder()
               .connectTimeout(connectTimeout, TimeUnit.SECONDS)
               .readTimeout(readTimeout, TimeUnit.SECONDS)
               .writeTimeout(writeTimeout, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();

       httpsClient = new OkHttpClient.Builder()
               .connectTimeout(connectTimeout, TimeUnit.SECONDS)
               .readTimeout(readTimeout, TimeUnit.SECONDS)
               .writeTimeout(writeTimeout, TimeUnit.SECONDS).retryOnConnectionFailure(false)
               .hostnameVerifier(hostnameVerifier).build();

       gson = new JsonParser();
       parser = new Gson();
    }

    //使用系统默认证书校验
    public static SSLContext sslContext;
    static {
        try {
            // Passing null key and trust managers makes init use the platform defaults. Failures
            // are only printed, which leaves sslContext null or uninitialised.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (KeyManagementException e){
            e.printStackTrace();
    }
    }

    public static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Absolute http or https URLs are returned unchanged. Anything else is appended directly to
     * ServerUrls.getEcoBaseUrl() with no slash inserted. The context argument is not read, and a
     * null url throws NullPointerException.
     */
    public static String fullUrl( Context context, String url) {

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            return ServerUrls.getEcoBaseUrl() + url;
        }
    }

    private String doGet(String url, String param) throws IOException {
        // The parameter string is appended raw after "?", so it must already be URL-encoded.
        url =  url +  "?" + param;
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        String result = "";
        // The client is chosen by prefix: any URL starting with "https" goes through httpsClient.
        if( url.startsWith("https") ){
          response = httpsClient.newCall(request).execute();
        } else {
          response = httpClient.newCall(request).execute();
        }

        // A non-2xx status yields an empty string rather than an exception. execute() itself
        // throws IOException for network failures and timeouts.
        if (response.isSuccessful()) {
            result = response.body().string();
            response.body().close();
        }
        return result;
    }

    /**
     * 取得单例
     */
    public static RequestManager getInstance() {
        // The unlocked first check skips synchronization once the instance exists. The second
        // check inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }
    

    
    public OkHttpClient getHttpClient(){
    	return httpClient;
    }
    
    public OkHttpClient getHttpsClient(){
    	return httpsClient;
    }

    /**
     * Wraps the JSON as three form fields: lv_c, the SignUtils.encrypt output; lv_c_us, the first
     * 16 characters of the digest of the current user id, used as the key; and lv_c_random, a
     * fresh encoded random value. The body is posted synchronously, so this must run off the main
     * thread.
     */
    private String postEncrypted(String url, String json) throws IOException {
        Log.e(TAG, "url = >" + url + "...json = " + json);
        String random = SignUtils.encodeRandom(SignUtils.generateRandom());
        String user_key = SignUtils.digest(SYUserManager.getInstance().getUserId2()).substring(0, 16);

        String lv_param = "lv_c=" + SignUtils.encrypt(json, user_key,
                random) + "&lv_c_us=" + user_key + "&lv_c_random=" + random;
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
                lv_param);

        // Calling removeHeader before addHeader leaves exactly one User-Agent header, set to
        // userAgent.
        Request request = new Request.Builder().url(url)
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent).post(requestBody)
                .build();
        Response response = null;
        String result = "";
        if( url.startsWith("https") ){
          response = httpsClient.newCall(request).execute();
        } else {
          response = httpClient.newCall(request).execute();
        }

        if (response.isSuccessful()) {
            result = response.body().string();
            response.body().close();
        }
        return result;
    }


    private String postMaybeEncrypted(String url, String json,boolean flag) throws IOException {
        Log.e(TAG, "url = >" + url + "...json = " + json);
        // When flag is set, the payload is wrapped into the same three lv_c fields as in
        // postEncrypted, but the 16-character key comes from SignUtils.digest of a fixed input
        // instead of the user id. Without the flag, the string is posted as-is and must already be
        // a form-encoded body.
        if (flag) {
            String random = SignUtils.encodeRandom(SignUtils.generateRandom());
            String user_key = SignUtils.digest("").substring(0, 16);
            json = "lv_c=" + SignUtils.encrypt(json, user_key, random) + "&lv_c_us=" + user_key + "&lv_c_random=" + random;
        }

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);

        Request request = new Request.Builder().url(url)
                .removeHeader("User-Agent").addHeader("User-Agent", userAgent).post(requestBody)
                .build();
        Response response = null;
        String result = "";
        if (url.startsWith("https")) {
            response = httpsClient.newCall(request).execute();
        } else {
            response = httpClient.newCall(request).execute();
        }

        // An unsuccessful status returns "". parseResponse rejects that as empty, and in test
        // environments the request methods also queue MSG_SERVICE_ERROR for it.
        if (response.isSuccessful()) {
            result = response.body().string();
            response.body().close();
        }
        return result;
    }

    /**
     * Counts this response plus every earlier one linked through priorResponse; for example, one
     * redirect before the final response gives 2.
     */
    private int countPriorResponses(Response response) {
        int priorResponses = 1;
        while ((response = response.priorResponse()) != null) {
            priorResponses++;
        }
        return priorResponses;
    }

    /**
     * 返回服务端数据处理
     */
    private void sendResultMessage(int messageCode, BaseRequst request,
                                   BaseResponse response) {
        // Every outcome is routed through the handler so that callbacks and toasts run on the
        // handler's thread, not the worker thread. Messages sent from one thread arrive in the
        // order they were sent.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putSerializable("req", request);
        data.putSerializable("resp", response);
        msg.setData(data);
        msg.what = messageCode;
        handler.sendMessage(msg);
    }
    
    /**
     * 接口环境配置为 0 或 3 时返回 true
     */
    public static boolean isTestEnvironment( Context context) {
    	// Reads the interface environment setting from a string resource. Values 0 and 3 count as
    	// a test environment, and 1, 2 or any other number do not. A non-numeric value throws
    	// NumberFormatException. The context argument is not read.
    	int out_id = Integer.parseInt( CommonAppContext.sInstance.getString(R.string.souyue_interface_env));
    	switch (out_id ) {
		case 0:
			return true;
		case 1:
			return false;
		case 2:
			return false;
		case 3:
			return true;

		default:
			break;
		}
    	return false;
    }
    
    public BaseResponse parseResponse(String result,boolean isEncrypt) throws Exception{
            // A null or empty body is reported as an exception, which sends callers into their
            // generic error branch.
            if (TextUtils.isEmpty(result)) {
                throw new Exception("response is null !");
            }

            // The cast throws ClassCastException when the top level of the reply is an array or a
            // primitive, and malformed text throws from the parser itself.
            JsonObject object = (JsonObject) gson.parse(result);

            Log.d(TAG, "result:" + result);

            BaseResponse parsed;
            try {
                // BaseResponse wraps a second parse of the same text, and setHasMore receives the
                // raw string. The ClassCastException is rethrown unchanged, so callers log it in
                // their generic branch.
                parsed = new BaseResponse((JsonObject) gson.parse(result));
                parsed.setHasMore(result);
                response = parsed;
            } catch (ClassCastException e) {
                throw  e;
            }

            return parsed;
    }

    /**
     * 直接走 doParse，需要传encrypt
     * @param request 由它的doParse解析返回数据
     */

    public void requestAsyncParse(final Context context,
                                  final BaseRequst request ,final boolean encrypt) {
        // The shared static context is assigned before the null check, so a null context clears it
        // for the handler's toasts, and no request is made.
        this.context = context;
        if (context == null) {
            return;
        }
        // Each call starts its own thread with no limit on how many run at once, and results reach
        // the caller only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                BaseResponse response  = null;
                try {
                    String url;
                    url = buildUrl(context,request.getUrl());
                    Log.i(getTag()," doRequest :"+url);
                    // encrypt decides both how getParamString builds the parameters and whether
                    // post wraps them. The same flag is then passed to the request's own doParse.
                    result = post(RequestManager.this,url, request.getParamString(encrypt),encrypt);
                    response = request.doParse(result,encrypt);
                    dispatchResult(RequestManager.this,MSG_SUCCESS,request,response);
                } catch (Exception e) {
                    e.printStackTrace();
                    if( e instanceof BaseError) {
                        Log.e(getTag(),"BaseError...........");
                        BaseError baseError = (BaseError) e;
                        // Routing by head status: 700–799 queues MSG_BODY_ERROR to toast the
                        // server text, 800 queues MSG_ERROR_800, 601 closes every activity and
                        // opens the login screen directly from this worker thread, and 801 queues
                        // MSG_ERROR_801. MSG_ERROR always follows whatever the status; for
                        // example, status 750 delivers MSG_BODY_ERROR first and then callError.
                        int status = baseError.getBaseResponse().getHeadStatus();
                        if (status >= ApiErrorCode.CODE_SERVER_FAULT && status < 800) {
                            dispatchResult(RequestManager.this, MSG_BODY_ERROR, request, baseError.getBaseResponse());
                        } else if (status == ApiErrorCode.CODE_FORCE_LOGOUT) {
                            dispatchResult(RequestManager.this, MSG_ERROR_800, request, baseError.getBaseResponse());
                        }
                        else if (status == ApiErrorCode.CODE_RELOGIN) {
                        	 ActivityStack.getInstance().finishAll();
                             RouteNavigator.openLoginAccount();
                        }else if (status == ApiErrorCode.CODE_ACCOUNT_ERROR) {
                            dispatchResult(RequestManager.this, MSG_ERROR_801, request, baseError.getBaseResponse());
                        }
                        dispatchResult(RequestManager.this, MSG_ERROR, request, baseError.getBaseResponse());
                    }else {
                        // response is only assigned after a successful parse, so for exceptions
                        // thrown before that point callError receives null.
                        dispatchResult(RequestManager.this, MSG_ERROR, request, response);
                        // A null or empty result means no body arrived, either through a network
                        // exception or an unsuccessful status. In test environments a
                        // service-error toast is then queued after MSG_ERROR.
                        if (TextUtils.isEmpty(result) && isTestEnvironment(getContext())) {
                            dispatchResult(RequestManager.this, MSG_SERVICE_ERROR, request, response);
                        }
                        if (e instanceof ClassCastException) {
                            Log.e(getTag(),"ClassCastException...........");
                        } else if (e instanceof JSONException) {
                            Log.e(getTag(),"JSONException...........");
                        } else if (e instanceof IOException) {
                            Log.e(getTag(),"IOException...........");
                        } else
                            Log.e(getTag(),e.getLocalizedMessage()+".........");
                    }
                }
            }
        }).start();
    }

    /**
     * @param request 返回数据由parseResponse解析
     */

    public void requestAsync(final Context context,
                             final BaseRequst request) {
        // Works like requestAsyncParse, except that parameters are never wrapped and the reply is
        // parsed by parseResponse instead of the request's doParse.
        this.context = context;
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                BaseResponse response  = null;
                try {
                    String url;
                    url = buildUrl(context,request.getUrl());

                    Log.e("http_",url);

                    // With false, the parameter string from getParamString(false) is posted
                    // exactly as returned.
                    result = post(RequestManager.this,url, request.getParamString(false),false);

                    response = parseResponse(result,false);

                    dispatchResult(RequestManager.this,MSG_SUCCESS,request,response);

                } catch (Exception e) {
                    e.printStackTrace();
                    if( e instanceof BaseError) {

                        BaseError baseError = (BaseError) e;
                        int status = baseError.getBaseResponse().getHeadStatus();
                        // Uses the same routing as requestAsyncParse: 700–799 toasts the server
                        // text, 800 and 801 get their own messages, 601 forces the login screen,
                        // and MSG_ERROR is always sent last.
                        if (status >= ApiErrorCode.CODE_SERVER_FAULT && status < 800) {
                            dispatchResult(RequestManager.this, MSG_BODY_ERROR, request, baseError.getBaseResponse());
                        } else if (status == ApiErrorCode.CODE_FORCE_LOGOUT) {
                            dispatchResult(RequestManager.this, MSG_ERROR_800, request, baseError.getBaseResponse());
                        }
                        if (status == ApiErrorCode.CODE_ACCOUNT_ERROR) {
                            dispatchResult(RequestManager.this, MSG_ERROR_801, request, baseError.getBaseResponse());
                        } else if (status == ApiErrorCode.CODE_RELOGIN) {
                            // 切换到登录页面
                        	  ActivityStack.getInstance().finishAll();
                              RouteNavigator.openLoginAccount();
                        }

                        dispatchResult(RequestManager.this, MSG_ERROR, request, baseError.getBaseResponse());

                    }else {
                        dispatchResult(RequestManager.this, MSG_ERROR, request, response);

                        if (TextUtils.isEmpty(result) && isTestEnvironment(getContext())) {
                            dispatchResult(RequestManager.this, MSG_SERVICE_ERROR, request, response);
                        }

                        // These branches only choose the log text; the caller has already been
                        // notified above.
                        if (e instanceof ClassCastException) {
                                Log.e(getTag(),"ClassCastException...........");
                        } else if (e instanceof JSONException) {
                                Log.e(getTag(),"JSONException...........");
                        } else if (e instanceof IOException) {
                                Log.e(getTag(),"IOException...........");
                        } else
                                Log.e(getTag(),e.getLocalizedMessage()+".........");
                        }
                }
            }
        }).start();
    }
    
}
