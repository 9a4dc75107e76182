/*
 * Joins the current user to an organisation through an absolute joinvip URL; the user id and app
 * package are read at call time, and this class adds no token.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

public class CommunityJoinRequest extends BaseRequst {

    public String URL =  ServerUrls.getYdyBaseUrl()+"ZsorgCli/joinvip";

    public CommunityJoinRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String org_alias){
        addParams("org_alias",org_alias);
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("appName", AppConfig.getInstance().getAppPackage());
        // isPay, year and os are fixed literals, so every join request from this class sends the
        // same values whoever calls it.
        addParams("isPay","1");
        addParams("year","0");
        addParams("os","1");
    }
}
