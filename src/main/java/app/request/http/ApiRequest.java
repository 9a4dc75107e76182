/*
 * Holds everything needed to send one HTTP API call and carries its outcome back. That covers the
 * URL, query parameters, headers, timeouts, parser, callback and cache flags. Before sending,
 * getFullUrl turns the params map into a query string through buildQuery and encodeValue. When the
 * call finishes, deliverResult or deliverError store the outcome on the request and hand the
 * request itself to responseListener. getCacheKey builds its key from url and params on first call
 * and reuses it afterwards, so params added later do not change it.
 */
package app.request.http;

import com.veldania.common.volley.base.IHttpError;
import com.veldania.common.volley.base.IParser;
import com.veldania.common.volley.base.IRequest;
import com.veldania.common.volley.base.IRequestCallBack;
import com.veldania.common.volley.base.IVolleyLoadResponse;
import com.veldania.common.volley.base.IVolleyResponse;

import app.core2.AppPreferences;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest implements IRequest {

    public static final int METHOD_GET = 0x00;
    public static final int METHOD_POST = 0x01;
    public static final int METHOD_PUT = 0x02;
    public static final int METHOD_DELETE = 0x03;

    public static final boolean ENABLED = true;

    /**
     * Free-form values kept alongside the request; nothing here reads them except getAttribute.
     */
    public HashMap<String, Object> attributes = new HashMap<String, Object>();
    public int priority;
    public String cacheKey;
    public boolean cancelable;
    public boolean cacheable;
    public boolean shouldCompress;
    public boolean forceRefresh;
    public String url;
    public String action;
    public String path;
    public String tag;
    public IParser parser;
    public int timeout;
    public int connectTimeout;
    public int readTimeout;
    public IRequestCallBack callBack;
    /**
     * Query parameters; addParam, addTokenParam and direct map access all write here, and
     * getFullUrl and getCacheKey read it.
     */
    public Map<String, String> params = new HashMap<String, String>();
    public Map<String, String> headers = new HashMap<String, String>();

    /**
     * Set by deliverResult or setResult and read back through getResult with an unchecked cast.
     */
    public Object result;

    public IHttpError error;

    public IVolleyResponse responseListener;
    public IVolleyLoadResponse loadListener;

    public ApiRequest() {

    }

    /**
     * Keeps a value the caller already set, so a default never overwrites it.
     */
    private void putParamIfAbsent(String key, String value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * URL-encodes a value's text as UTF-8, for example "a b&c" becomes "a+b%26c". Null gives an
     * empty string. If the encoding is unavailable, the raw text is returned unencoded.
     */
    public static String encodeValue(Object value) {
        String encoded = "";
        if (null == value || value.toString().trim() == "") {
            return encoded;
        }
        try {
            encoded = URLEncoder.encode(value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value.toString();
        }
        return encoded;

    }

    /**
     * Serialises params into "k=v&k=v" form, with values encoded and keys left as they are.
     * Example: {vc:"5", q:"x y"} gives "vc=5&q=x+y".
     */
    public static synchronized String buildQuery(Map<String, String> paramMap) {
        JSONObject Json = new JSONObject();
        try {
            for (String key : paramMap.keySet()) {
                // "vc" is written separately at the front, and "isEncryption" never reaches the
                // query at all.
                if (!key.equals("vc") && !key.equals("isEncryption")) {
                    // A null value still produces the key, with an empty value ("k=").
                    if (paramMap.get(key) == null) {
                        Json.put(key, "");
                    } else {
                        Json.put(key, paramMap.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // vc 放在最前面
        Object vc = paramMap.get("vc");
        // "vc" is appended raw, without encodeValue.
        StringBuilder buffer = new StringBuilder();
        if (vc != null) {
            buffer.append("vc=").append(vc.toString()).append("&");
        }
        // The order of the other pairs follows the JSONObject's key iteration, not the order they
        // were added.
        Iterator<String> iterator = Json.keys();
        while (iterator.hasNext()) {
            String key;
            String value;
            try {
                key = iterator.next();
                value = Json.getString(key);
                buffer.append(key).append("=").append(encodeValue(value)).append("&");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing "&"; an empty map yields "".
        if (buffer.length() > 0)
            buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    private String buildUrl(Map<String, String> params) {
        return getUrl().split("\\?")[0] + "?" + buildQuery(params);
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The result is stored only when a listener exists, unlike deliverError, which always records
     * the error.
     */
    public void deliverResult(Object result) {
        if (responseListener != null) {
            this.result = result;
            responseListener.onHttpResponse(this);
        }
    }

    /**
     * Records the error before notifying, so getError works even with no listener set.
     */
    public void deliverError(IHttpError error) {
        this.error = error;
        if (responseListener != null) {
            responseListener.onHttpError(this);
        }
    }

    @Override
    public IHttpError getError() {
        return this.error;
    }

    /**
     * Forwards upload or download progress only to loadListener, not to responseListener.
     */
    public void notifyProgress(long transferredBytes, long totalSize) {
        if (loadListener != null) {
            this.loadListener.onProgress(transferredBytes, totalSize);
        }
    }

    public void notifyStart() {
        if (responseListener != null) responseListener.onHttpStart(this);
    }

    public void setCacheKey(String key) {
        this.cacheKey = key;
    }

    @Override
    public boolean shouldCompress() {
        return shouldCompress;
    }

    @Override
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public void setTag(Object tag) {
        // Stores only the class name of the tag object, so getTag returns a String and different
        // instances of one class share a tag; tag must not be null.
        this.tag = tag.getClass().getName();
    }

    @Override
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * The caller chooses T, and a mismatch surfaces as ClassCastException where the value is used.
     */
    @Override
    public <T> T getResult() {
        return (T) result;
    }

    public void setResponseListener(IVolleyResponse response) {
        this.responseListener = response;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setCacheable(boolean enabled) {
        this.cacheable = enabled;
    }

    /**
     * Replaces the map reference rather than merging into the existing headers.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setShouldCompress(boolean compress) {
        this.shouldCompress = compress;
    }

    public void setParser(IParser parser) {
        this.parser = parser;
    }

    public void setCallBack(IRequestCallBack callBack) {
        this.callBack = callBack;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setLoadListener(IVolleyLoadResponse loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public String getCacheKey() {
        // An explicit key from setCacheKey, or one built earlier, wins.
        if (null != this.cacheKey) return this.cacheKey;

        StringBuilder builder = new StringBuilder();
        builder.append(this.url);
        if (!this.url.endsWith("?")) {
            builder.append("&");
        }
        // Pair order follows HashMap iteration, so equal params give the same key only if the map
        // iterates identically.
        for (String key : params.keySet()) {
            builder.append(key).append("=").append(params.get(key)).append("&");
        }
        this.cacheKey = builder.toString();
        return this.cacheKey;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * A null or empty key throws IllegalStateException. A null value is allowed and becomes an
     * empty value in buildQuery. An existing key is overwritten.
     */
    public void addParam(String key, String value) {
        if (key == null || key.equals("")) {
            throw new IllegalStateException("params is null ");
        }
        params.put(key, value);
    }

    /**
     * Adds the stored "token" preference only when the caller has not set one and the stored value
     * is not empty.
     */
    public void addTokenParam() {
        String token = AppPreferences.getInstance().getStringValue("token");
        if (!params.containsKey("token") && !StringUtils.isEmpty(token)) {
            params.put("token", token);
        }
    }

    public IVolleyResponse getResponseListener() {
        return responseListener;
    }

    public String getAction() {
        return action;
    }

    public String getPath() {
        return path;
    }

    /**
     * Built fresh on each call from the current params.
     */
    public String getFullUrl() {
        return buildUrl(params);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public IParser getParser() {
        return parser;
    }

    public IRequestCallBack getCallBack() {
        return callBack;
    }

    public String getUrl() {
        return url;
    }

    public IVolleyLoadResponse getLoadListener() {
        return loadListener;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
