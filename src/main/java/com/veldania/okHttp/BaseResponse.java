/*
 * Wraps one parsed response object and reads it in two layouts: a "head" object holding status,
 * msg and hasMore next to a "body", or a top-level "code" next to "data". getHeadStatus reduces
 * both layouts to one status that BaseRequst.doParse compares with 200. The getters read the
 * stored json, except getDataString and getBodyString(String), which parse the text they are
 * given.
 */
package com.veldania.okHttp;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

public class BaseResponse implements Serializable, IDontObfuscate {

    /**
     * Stays null after the no-arg constructor, and the getters that read it then throw
     * NullPointerException.
     */
    public JsonObject json;

    /**
     * Defaults to false; it is filled from "head.hasMore" by setHasMore(String) or getHasMore.
     */
    public boolean hasMore;

    public BaseResponse() {

    }

    public BaseResponse(JsonObject json) {
        this.json = json;
    }

    public JsonObject getHead() {
        return json.getAsJsonObject("head");
    }

    public JsonElement getBodyElement() {
        return json.has("body") ? json.get("body") : null;
    }

    /**
     * A body that is an object or array makes getAsString throw; getErrorInfo returns such a body
     * as JSON text instead.
     */
    public String getBodyString() {
        JsonElement jsonElement = json.get("body");
        return jsonElement != null ? jsonElement.getAsString() : "";
    }

    public JsonElement getDataElement() {
        return json.has("data") ? json.get("data") : null;
    }

    /**
     * A primitive "data" comes back as its plain string and anything else as JSON text:
     * "data":"abc" gives abc, "data":{"x":1} gives {"x":1}.
     */
    public String getDataString(String result) {
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
        JsonElement data = jsonObject.get("data");
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();

    }

    public String getBodyString(String result) {
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
        JsonElement data = jsonObject.get("body");
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public JsonArray getBodyArry() {
        return json.getAsJsonArray("body");
    }

    public JsonArray getDataArry() {
        return json.getAsJsonArray("data");
    }

    /**
     * Without a head, a "code" of 0 or 1 becomes 200 and any other code becomes 201, so {"code":5}
     * gives 201. With neither a head nor a code it returns 0.
     */
    public int getHeadStatus() {
        JsonObject headObject = getHeadJsonObject();
        if (headObject != null) {
            JsonElement ele = headObject.get("status");
            return ele != null ? ele.getAsInt() : 0;
        }
        if (json.has("code")) {
            JsonElement ele = json.get("code");
            int value = ele != null ? ele.getAsInt() : 0;
            if (value == 1) {
                return 200;
            }
            if (value == 0) {
                return 200;
            }
            return 201;
        }
        return 0;
    }

    public JsonObject getBodyJsonObject() {
        return json.getAsJsonObject("body");
    }

    public String getHeadMsg() {
        JsonObject head = json.getAsJsonObject("head");
        return head.get("msg").getAsString();
    }

    public JsonObject getHeadJsonObject() {
        final String HEAD = "head";
        return json.has(HEAD) ? json.getAsJsonObject(HEAD) : null;
    }

    /**
     * Reads "head.status", falling back to "head.stat". Any failure, such as a missing head,
     * yields -1.
     */
    public int getCode() {
        try {
            JsonObject headJsonObject = getHeadJsonObject();
            if (headJsonObject.has("status")) {
                JsonElement ele = headJsonObject.get("status");
                return ele.getAsInt();
            }
            if(headJsonObject.has("stat")){
                JsonElement ele = headJsonObject.get("stat");
                return ele.getAsInt();
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public JsonObject getBodyJson() {
        return json;
    }


    /**
     * Re-reads "head.hasMore" on each call; if the head or key is absent, the value already stored
     * is kept.
     */
    public boolean getHasMore() {
        try {
            JsonObject head = json.getAsJsonObject("head");
            if (head != null && head.has("hasMore"))
                hasMore = head.get("hasMore").getAsBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasMore;
    }

    /**
     * Parses the text on its own. If the text is empty or fails to parse, the stored value stays
     * unchanged and the exception is only printed.
     */
    public void setHasMore(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                JsonObject head = jsonObject.getAsJsonObject("head");
                if (head != null && head.has("hasMore"))
                    hasMore = head.get("hasMore").getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getErrorInfo() {
        JsonElement body = json.get("body");
        return body != null ? body.toString() : "";
    }
}
