/*
 * Request object: getUrl names the cancel endpoint on the eco base address, and setParams adds the
 * phone number and SMS code as form fields.
 */
package com.veldania.user.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * Cancels the account of the given mobile, proven by the SMS code sent for event type "11". The
 * reply body's status is "1" once the account is cancelled.
 */
public class UserCancelAccount extends BaseRequst {

    public UserCancelAccount(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getEcoBaseUrl() + "eco/user/user.cancel.groovy";
    }

    public void setParams(String mobile, String verifyNum) {
        // "mobile" and "verifyNum" are the keys the server expects.
        addParams("mobile", mobile);
        addParams("verifyNum", verifyNum);
    }
}
