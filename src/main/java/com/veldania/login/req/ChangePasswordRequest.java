/*
 * Builds a password-update request for ServerUrls.updatePwdUrl. Each of the three setters sends
 * the mobile number and the new pwd, along with its own credential and eventType.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class ChangePasswordRequest extends BaseRequst {
    public ChangePasswordRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.updatePwdUrl;
    }

    /**
     * Authenticates with the old password under eventType "5".
     */
    public void setPasswordParams(String phoneNum, String oldPwd, String newPwd){
        addParams("mobile",phoneNum);
        addParams("oldPwd",oldPwd);
        addParams("pwd",newPwd);
        addParams("eventType","5");
    }

    /**
     * Authenticates with an SMS code under eventType "2".
     */
    public void setVerifyParams(String phoneNum, String verifyNum, String newPwd){
        addParams("mobile",phoneNum);
        addParams("verifyNum",verifyNum);
        addParams("pwd",newPwd);
        addParams("eventType","2");
    }

    /**
     * Used by RegActivity's password-change mode, which sends the SMS code, new password and
     * invite code under eventType "100".
     */
    public void setPasswordParams(String phoneNum, String verifyNum, String newPwd, String inviteCode){
        addParams("mobile",phoneNum);
        addParams("verifyNum",verifyNum);
        addParams("pwd",newPwd);
        addParams("inviteCode",inviteCode);
        addParams("eventType","100");
    }
}
