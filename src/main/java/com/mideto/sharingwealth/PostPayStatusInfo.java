/*
 * Holds the server's reply to a submitted payment: a numeric code, a message text and a stream_id,
 * each read through a plain getter.
 */
package com.mideto.sharingwealth;

import com.veldania.common.module.ResponseObject;

/**
 * 提交支付信息（StbApi/prepayment）返回结构
 */
public class PostPayStatusInfo extends ResponseObject {

    public int code;
    public String stream_id;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getMsg() {
        return msg;
    }
}
