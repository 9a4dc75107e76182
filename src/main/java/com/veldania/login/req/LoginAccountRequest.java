/*
 * Looks up a user by name at ServerUrls.userRedisInfoUrl.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class LoginAccountRequest extends BaseRequst {
    public LoginAccountRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.userRedisInfoUrl;
    }

    public void setParams(String userName) {
        addParams("userName", userName);
        // haveGf is always sent as the integer 1.
        addParams("haveGf", 1);
    }
}
