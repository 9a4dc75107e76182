/*
 * Asks ServerUrls.sendMobileVerifyUrl to send a verification code by SMS to a number for a given
 * event type.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class SendSMSRequest extends BaseRequst {

    public SendSMSRequest(int mRequestCode, IRequst mIRequst) {
        super(mRequestCode, mIRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.sendMobileVerifyUrl;
    }

    /**
     * Plain form used by RegActivity, which passes "51" for a password change and "1" for
     * registration.
     */
    public void setParams(String account, String eventType) {
        addParams("mobile", account);
        addParams("eventType", eventType);
    }

    /**
     * Variant that also forwards the csessionid, ncToken and sig values, and converts the integer
     * event type to text.
     */
    public void setParams(String account, int eventType, String csessionId, String ncToken, String sig) {
        addParams("mobile", account);
        addParams("eventType", ""+eventType);
        addParams("csessionid", csessionId);
        addParams("ncToken", ncToken);
        addParams("sig", sig);
    }
}
