/*
 * Request to ServerUrls.userRedisInfoUrl rather than the live base URL; setParams sends the given
 * userName plus a haveGf parameter fixed at the integer 1.
 */
package com.tencent.liteav.liveroom.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class LoginAccountRequest extends BaseRequst {
    public LoginAccountRequest(int method, IRequst requst) {
        super(method, requst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.userRedisInfoUrl;
    }

    public void setParams(String userName) {
        addParams("userName", userName);
        addParams("haveGf", 1);
    }
}
