/*
 * Loads the list section of an organisation's home page from an absolute indexlist URL, sending
 * the org alias together with the current user's token, id and name and the app package.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

public class CommunityTypeListRequest extends BaseRequst {

    public String URL =  ServerUrls.getYdyBaseUrl()+"ZsorgCli/indexlist";

    public CommunityTypeListRequest(int requestWhat, IRequst call) {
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
        addParams("token", SYUserManager.getInstance().getUserToken());
        addParams("userid", SYUserManager.getInstance().getUserId2());
        // zorgtype, ydytype and ajax are fixed literals, so org_alias is the only value the caller
        // controls; the user fields come from SYUserManager at call time.
        addParams("zorgtype","1");
        addParams("ydytype","1");
        addParams("ajax","0");
        addParams("uname", SYUserManager.getInstance().getUserName2());
        addParams("appName", AppConfig.getInstance().getAppPackage());
    }
}
