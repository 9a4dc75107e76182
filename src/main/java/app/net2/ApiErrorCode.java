/*
 * Maps numeric server status codes to readable messages, and holds the status thresholds that
 * RequestManager uses to route failed requests. getErrorMessage always appends the numeric code,
 * so callers get a usable message even for codes that have no text here.
 */
package app.net2;

public class ApiErrorCode {

    public static final int CODE_OK = 200;
    public static final int CODE_RELOGIN = 601;
    public static final int CODE_SERVER_FAULT = 700;
    public static final int CODE_FORCE_LOGOUT = 800;
    public static final int CODE_ACCOUNT_ERROR = 801;

    //用户没有av房间ID
    public static final int CODE_NO_AV_ROOM = 20001;
    //用户没有在直播
    public static final int CODE_NOT_IN_LIVE = 20002;

    //服务器内部错误
    public static final int CODE_INTERNAL_ERROR = 90000;

    //不合理的请求
    public static final int CODE_BAD_REQUEST = 10001;
    //请求 JSON 错误
    public static final int CODE_BAD_JSON = 10002;
    //错误的数据
    public static final int CODE_BAD_DATA = 10003;
    //直播结束
    public static final int CODE_LIVE_ENDED = 10010;
    //直播结束
    public static final int CODE_ROOM_CLOSED = 10015;
    public static final int CODE_SIGN_ERROR = 70013;
    public static final int CODE_CODE_10005 = 10005;
    public static final int CODE_CODE_10006 = 10006;
    public static final int CODE_NOT_IN_LIVE_ALT = 20002;


    /**
     * Known codes get their fixed text and all others keep "code:<n>". In both cases the code is
     * appended after the dash separator: 10001 gives "不合理的请求---------10001" and 5 gives
     * "code:5---------5".
     */
    public static String getErrorMessage(int code) {
        String errorMsg = "code:" + code;
        String msgTail = "---------";
        switch (code) {
            case CODE_BAD_REQUEST:
                errorMsg = "不合理的请求";
                break;
            case CODE_BAD_JSON:
                errorMsg = "请求 JSON 错误";
                break;
            case CODE_BAD_DATA:
                errorMsg = "错误的数据";
                break;
            case CODE_NO_AV_ROOM:
                errorMsg = "用户没有av房间ID";
                break;
            // CODE_NOT_IN_LIVE and CODE_NOT_IN_LIVE_ALT both equal 20002, and Java rejects two
            // case labels with the same value, so only one of them can appear in this switch.
            case CODE_NOT_IN_LIVE_ALT:
                errorMsg = "用户没有在直播";
                break;
            case CODE_INTERNAL_ERROR:
                errorMsg = "服务器内部错误";
                break;
            case CODE_SIGN_ERROR:
                errorMsg = "签名错误，请重试...";
                break;
            case CODE_LIVE_ENDED:
                errorMsg = "直播已经结束...";
                break;
            // The live-ended code and the room-closed code produce the same text and differ only
            // in the appended number.
            case CODE_ROOM_CLOSED:
                errorMsg = "直播已经结束...";
                break;
            default:
                break;
        }
        // msgTail is joined into the format pattern itself rather than passed as an argument, so
        // it must never contain a percent sign, or String.format would read it as a specifier.
        return String.format("%s" + msgTail + "%s",errorMsg,code);
    }


}
