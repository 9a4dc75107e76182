/*
 * Abstract base for one HTTP request: a subclass supplies the URL, callers add parameters with
 * addParams, and getParam or getParamString add the shared fields and encode the map as form text
 * or JSON. doParse turns the response text into a BaseResponse, running it through
 * SignUtils.decrypt when required. It returns the response only when the head status is 200 and
 * throws BaseError otherwise. callBack and callError store a response and hand this request to the
 * IRequst listener, which reads the result through getBaseResponse. Every parameter lives in the
 * single mParamsMap, which is never cleared here, so fields added while building one body remain
 * for later calls.
 */
package com.veldania.okHttp;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.MainApplication;
import com.veldania.common.db.SYUserManager;

import app.core.AppConfig;
import app.core2.AppPreferences;
import app.util.DisplayUtil;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.net2.SignUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequst implements Serializable {

    public static final String TAG = BaseRequst.class.getName();

    /**
     * Used only by doParse, to map the outer response object onto DESInfo.
     */
    public Gson gson;

    public abstract String getUrl();

    /**
     * Exposed through getRequestId so a listener can tell which request it received.
     */
    public int mRequestId;
    public IRequst mIRequst;
    public JsonParser mJsonParser;
    public HashMap<String, Object> mParamsMap;

    /**
     * Last parsed or reported response; doParse, callBack and callError overwrite it.
     */
    public BaseResponse mBaseResponse;

    /**
     * Starts at 0 and changes only through setErrorCode.
     */
    public int errorCode;

    public BaseRequst(int requestId, IRequst irequst) {
        gson = new Gson();
        mJsonParser = new JsonParser();
        errorCode = 0;
        mRequestId = requestId;
        mIRequst = irequst;
        mParamsMap = new HashMap<>();
    }

    /**
     * Any exception thrown by the listener is logged and swallowed, so it never reaches the
     * caller.
     */
    public void callBack(BaseResponse baseResponse) {
        try {
            mBaseResponse = baseResponse;
            mIRequst.onHttpResponse(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BaseRequst", "onHttpResponse Exception");
        }
    }

    public void callError(BaseResponse baseResponse) {
        try {
            if (baseResponse != null) {
                mBaseResponse = baseResponse;
                Log.i("BaseRequst", "callError status :" + mBaseResponse.getHeadStatus() + ",error info :" + mBaseResponse.getErrorInfo());
            } else {
                Log.i("BaseRequst", "callError data is null");
                // Gives the listener a non-null response even without data; on an empty object
                // getHeadStatus returns 0 and getErrorInfo returns "".
                mBaseResponse = new BaseResponse(new JsonObject());
            }
            mIRequst.onHttpError(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BaseRequst", "onHttpError Exception");
        }
    }

    /**
     * Expects a JSON object holding the three DESInfo fields. It passes them to SignUtils.decrypt
     * and parses the decrypted text as the real response.
     */
    public BaseResponse doParse(String result) throws Exception {
        if (TextUtils.isEmpty(result)) {
            throw new Exception("response is null !");
        }

        // The cast throws ClassCastException when the top-level JSON is not an object, for example
        // an array.
        JsonObject jsonObject = (JsonObject) mJsonParser.parse(result);
        DESInfo desInfo = gson.fromJson(jsonObject, DESInfo.class);
        String json = SignUtils.decrypt(desInfo.getLv_c(), desInfo.getLv_c_us(), desInfo.getLv_c_random());
        Log.d(TAG, "result:" + json);
        try {
            mBaseResponse = new BaseResponse((JsonObject) mJsonParser.parse(json));
            mBaseResponse.setHasMore(json);
        } catch (ClassCastException e) {
            throw e;
        }
        // Only status 200 counts as success; see BaseResponse.getHeadStatus for how "head.status"
        // or "code" map to it.
        if (mBaseResponse.getHeadStatus() == 200) {
            return mBaseResponse;
        } else {
            throw new BaseError(mBaseResponse);
        }
    }

    public BaseResponse doParse(String result, boolean isEnc) throws Exception {
        if (TextUtils.isEmpty(result)) {
            throw new Exception("response is null !");
        }

        JsonObject jsonObject = (JsonObject) mJsonParser.parse(result);
        String json = result;
        // When isEnc is false, the same text is parsed a second time as the response itself,
        // skipping decryption.
        if (isEnc) {
            DESInfo desInfo = gson.fromJson(jsonObject, DESInfo.class);
            json = SignUtils.decrypt(desInfo.getLv_c(), desInfo.getLv_c_us(), desInfo.getLv_c_random());
        }
        Log.d(TAG, "result:" + json);
        try {
            mBaseResponse = new BaseResponse((JsonObject) mJsonParser.parse(json));
            mBaseResponse.setHasMore(json);
        } catch (ClassCastException e) {
            throw e;
        }
        if (mBaseResponse.getHeadStatus() == 200) {
            return mBaseResponse;
        } else {
            throw new BaseError(mBaseResponse);
        }
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A later call with the same key replaces the earlier value, because keys in the map are
     * unique.
     */
    public void addParams(String key, String value) {
        if (mParamsMap.containsKey(key)) {
            mParamsMap.remove(key);
        }
        try {
            mParamsMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addParams(String key, int value) {
        if (mParamsMap.containsKey(key)) {
            mParamsMap.remove(key);
        }
        try {
            mParamsMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addParams(String key, long value) {
        if (mParamsMap.containsKey(key)) {
            mParamsMap.remove(key);
        }
        try {
            mParamsMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addParams(String key, JSONObject object) {
        if (mParamsMap.containsKey(key)) {
            mParamsMap.remove(key);
        }
        try {
            mParamsMap.put(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 公共请求参数
    /**
     * @desc 生成公共通用参数
     */
    private void addPublicParams() {
        addParams("vc", AppConfig.getVersionCodeRes());
        addParams("state", PhoneUtils.getSimState2(MainApplication.getInstance()) + "");
        addParams("imei", DisplayUtil.getImei(MainApplication.getInstance()));
        // The token is sent only for a logged-in member; otherwise the key is simply absent.
        if (SYUserManager.isMemberLogin())
            addParams("token", SYUserManager.getInstance().getUserToken());
        //添加用户标识
        String uid = AppPreferences.getInstance().getString("USER_ID");
        // The first request with no stored id creates one from the current time in milliseconds
        // and saves it, so later requests send the same uid.
        if (StringUtils.isEmpty(uid)) {
            uid = System.currentTimeMillis() + "";
            AppPreferences.getInstance().putString("USER_ID", uid);
        }
        addParams("uid", uid);
        // Always sends the fixed value 1 under this key.
        addParams("noEncrypt", 1);
        addParams("pfvc", AppConfig.getInstance().getVersionName());
        addParams("network", DisplayUtil.getNetworkType(MainApplication.getInstance()));//网络状态
        addParams("channel", DisplayUtil.getChannel(MainApplication.getInstance()));//渠道
    }

    private String dealParams(Map<String, Object> mParams) {
        Map<String, Object> parserToMap = parserToMap(mParams.toString());
        return getRequestData(parserToMap, "UTF-8").toString();
    }

    /**
     * Parses the text as a JSON object and stores each value's toString, so nested objects become
     * JSON text. On a parse error it returns whatever was collected so far, an empty map if
     * parsing failed at once.
     */
    public static Map parserToMap(String params) {
        Map map = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String value = jsonObject.get(next).toString();
                map.put(next, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Builds form-encoded text in the map's iteration order, which for a HashMap is not insertion
     * order. For example, {a=1, b="x y"} gives "a=1&b=x+y", because URLEncoder turns a space into
     * '+'.
     */
    public static StringBuffer getRequestData(Map<String, Object> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();        // 存储封装好的请求体信息
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                stringBuffer.append(String.valueOf(entry.getKey())).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), encode)).append("&");
            }
            // With an empty map the buffer is empty, so this index is -1; the exception is caught
            // and an empty buffer is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    // 删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * Adds the shared fields to mParamsMap itself, so the map keeps them after this call and
     * form-encodes the whole map.
     */
    public String getParam() {
        String url = getUrl();
        // For URLs containing "WebApi/homeText", only vc and empty state, imei, network and
        // channel are sent, so token and uid are left out.
        if (url != null && url.contains("WebApi/homeText")){
            addParams("vc", AppConfig.getVersionCodeRes());
            addParams("state", "");
            addParams("imei", "");
            addParams("network", "");
            addParams("channel", "");
        }else {
            addPublicParams();
        }
        addParams("appName", AppConfig.getInstance().getAppEnName());
        // Unconditionally overwrites any org_alias the caller set, unlike getParamString.
        addParams("org_alias", AppConfig.lastRecordPath);
        addParams("appModel", DisplayUtil.getAppModel());
        return getRequestData(mParamsMap, "UTF-8").toString();
    }

    /**
     * Adds the same shared fields as getParam plus pfAppName. A caller-set org_alias is kept, and
     * isJson chooses between a JSON object and form text.
     */
    public String getParamString(boolean isJson) throws Exception {
        String url = getUrl();
        if (url != null && url.contains("WebApi/homeText")) {
            addParams("vc", AppConfig.getVersionCodeRes());
            addParams("state", "");
            addParams("imei", "");
            addParams("network", "");
            addParams("channel", "");
        }else {
            addPublicParams();
        }

        addParams("appName", AppConfig.getInstance().getAppEnName());
        addParams("pfAppName",AppConfig.getInstance().getAppEnName());
        if (!mParamsMap.containsKey("org_alias"))
            addParams("org_alias", AppConfig.lastRecordPath);
        addParams("appModel", DisplayUtil.getAppModel());
        if (isJson) {
            return getJsonParamString(mParamsMap);
        }
        return getRequestData(mParamsMap, "UTF-8").toString();
    }

    private String getJsonParamString(Map<String, Object> mParams) throws Exception {
        JSONObject json = new JSONObject();
        Iterator<Map.Entry<String, Object>> iterator = mParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Object value = "";
            Map.Entry<String, Object> next = iterator.next();
            // A value whose string form is empty is put as "".
            if (!TextUtils.isEmpty("" + next.getValue())) {
                value = next.getValue();
            }
            // "vc" is added to the map but left out of the JSON body.
            if (!next.getKey().equals("vc"))
                json.put(next.getKey(), value);
        }
        return json.toString();
    }

    public BaseResponse getBaseResponse() {
        return mBaseResponse;
    }

    public void setIRequst(IRequst requst) {
        mIRequst = requst;
    }

    public int getRequestId() {
        return mRequestId;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect the next body
     * built.
     */
    public Map<String, Object> getParams() {
        return mParamsMap;
    }
}
