/*
 * Checks a user name against ServerUrls.userCheckUrl, tagged with the app's English name.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class LoginUserCheckRequest  extends BaseRequst {
    public LoginUserCheckRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.userCheckUrl;
    }

    public void setParams(String userName){
        addParams("userName", userName);
        addParams("appName", AppConfig.getInstance().getAppEnName());
    }
}
