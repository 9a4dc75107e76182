/*
 * Response bean for the newer web-pay reply. It is split into a head, holding a status and a
 * hasMore flag, and a body holding the payment result. The body offers several ways to continue a
 * payment: script text, a redirect url, app parameters and tokens. Callers read whichever of these
 * the server filled in. Both nested classes are static, so they can be created without an outer
 * NewH5PayInfo instance.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.common.module.ResponseObject;

/**
 * 币种充值返回h5结构
 */
public class NewH5PayInfo extends ResponseObject{


    /**
     * body and head are null until set, so check them before reading their fields.
     */
    public BodyDTO body;
    public HeadDTO head;

    public BodyDTO getBody() {
        return body;
    }

    public void setBody(BodyDTO body) {
        this.body = body;
    }

    public HeadDTO getHead() {
        return head;
    }

    public void setHead(HeadDTO head) {
        this.head = head;
    }

    /**
     * Holds the payment result. Its status is a separate int from head.status, and its string
     * fields stay null when not set.
     */
    public static class BodyDTO {
        public int status;
        public String jsString;
        public String tradeNo;
        public String redirectUrl;
        public String appParams;
        public String token;
        public String msg;
        public String synToken;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getJsString() {
            return jsString;
        }

        public void setJsString(String jsString) {
            this.jsString = jsString;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getAppParams() {
            return appParams;
        }

        public void setAppParams(String appParams) {
            this.appParams = appParams;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSynToken() {
            return synToken;
        }

        public void setSynToken(String synToken) {
            this.synToken = synToken;
        }
    }

    /**
     * The reply envelope. Its status is separate from body.status, and hasMore reads false until
     * set.
     */
    public static class HeadDTO {
        public int status;
        public boolean hasMore;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}
