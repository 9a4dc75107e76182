/*
 * Wraps one parsed JSON reply and reads it through a "head"/"body" envelope, plus an alternative
 * top-level "code" form. Body and head accessors return a default (false, 0, "" or a caller value)
 * when the element is absent. getStatusCode normalises both envelope styles into one number, and
 * isSuccess compares it with 200.
 */
package app.request.http;

import com.google.gson.JsonElement;

import app.json.JsonObject;
import app.json.JsonValue;

public class ApiResponse {

    public JsonObject json;

    public ApiResponse(JsonObject json) {
        this.json = json;
    }

    public JsonObject getBody() {
        return json.getJsonObject("body");
    }

    public JsonValue getBodyArray(){
        return json.getJsonValue("body");
    }

    /**
     * A body that exists but is not a boolean primitive makes getAsBoolean throw.
     */
    public boolean getBodyBoolean() {
        JsonElement field = getBodyElement();
        if (field != null) {
            return field.getAsBoolean();
        }
        return false;
    }

    public JsonElement getBodyElement(){
        return json.get("body");
    }


    /**
     * Looks up key inside the body object; getBodyLongField returns 0 when this yields null.
     */
    public JsonElement getBodyField(String key) {
        return getBody().get(key);
    }

    public int getBodyInt() {
        JsonElement field = getBodyElement();
        if (field != null) {
            return field.getAsInt();
        }
        return 0;
    }

    public JsonObject getJson(){
        return json;
    }


    public long getBodyLong() {
        JsonElement field = getBodyElement();
        if (field != null) {
            return field.getAsLong();
        }
        return 0l;
    }

    public long getBodyLongField(String key) {
        JsonElement field = getBodyField(key);
        if (field != null) {
            return field.getAsLong();
        }
        return 0l;
    }

    public String getBodyString() {
        JsonElement field = getBodyElement();
        if (field != null) {
            return field.getAsString();
        }
        return "";
    }

    /**
     * With a "head" object, "status" is tried first, then "stat", then "code", and a head with
     * none of them gives -1. Without a head, a top-level "code" of 0 maps to 200 and any other
     * value to 500, for example {"code":3} gives 500. Any exception, such as a non-numeric value,
     * also gives -1.
     */
    public int getStatusCode() {
        try {
            if (json.has("head")) {
                JsonObject head = getHead();
                if (head.has("status")) {
                    return head.get("status").getAsInt();
                } else if (head.has("stat")) {
                    return head.get("stat").getAsInt();
                } else if(head.has("code")){
                    return head.get("code").getAsInt();
                }
            } else if (json.has("code")){
                return (json.get("code").getAsInt()==0)?200:500;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public JsonObject getData() {
        return json.getJsonObject("data");
    }

    public JsonObject getHead() {
        return json.getJsonObject("head");
    }

    public boolean getHeadBoolean(String key) {
        JsonElement field = getHeadElement(key);

        if (field == null) {
            return false;
        }

        return field.getAsBoolean();
    }

    public JsonElement getHeadElement(String key) {
        return getHead().get(key);
    }

    public int getHeadInt(String key, int defaultValue) {
        JsonElement field = getHeadElement(key);

        if (field == null) {
            return defaultValue;
        }

        return field.getAsInt();
    }

    public long getHeadLong(String key, long defaultValue) {
        JsonElement field = getHeadElement(key);

        if (field == null) {
            return defaultValue;
        }

        return field.getAsLong();
    }

    public String getHeadString(String key) {

        JsonElement field = getHeadElement(key);

        if (field == null) {
            return "";
        }

        return field.getAsString();
    }

    /**
     * If the body cannot be read as a string, a fixed user-facing fallback text is returned
     * instead of throwing.
     */
    public String getErrorMessage() {
        try {
            return getBodyString();
        } catch (Exception e) {
            return "服务器好像有点问题哦，稍候再试下吧";
        }
    }

    /**
     * A missing head, a missing "msg" or a non-string value all give "".
     */
    public String getMessage() {
        try {
            return getHeadElement("msg").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only for an explicit JSON null body.
     */
    public boolean isBodyNull() {
        return json.get("body").isJsonNull();
    }

    /**
     * True only when the named head field exists and reads as the integer 200; any read error
     * counts as false.
     */
    public boolean isHeadStatusOk(String type) {
        try {
            if (getHead().has(type) && getHead().get(type).getAsInt() == 200) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    public boolean isSuccess() {
        if (getStatusCode() == 200) {
            return true;
        }
        return false;
    }

}
