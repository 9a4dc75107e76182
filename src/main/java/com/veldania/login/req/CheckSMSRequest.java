/*
 * Posts a mobile number, an SMS code and a caller-chosen event type to
 * ServerUrls.checkVerificationUrl.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class CheckSMSRequest extends BaseRequst {
    public CheckSMSRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.checkVerificationUrl;
    }

    /**
     * eventType is passed through unchanged as a string.
     */
    public void setParams(String userName, String num, String eventType) {
        addParams("mobile", userName);
        addParams("verifyNum", num);
        addParams("eventType", eventType);
    }
}
