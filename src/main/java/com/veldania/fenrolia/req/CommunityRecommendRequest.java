/*
 * Fetches a page of recommended organisations from an absolute recommendList URL, sending the
 * caller's org alias and page together with the current token, user id and app package.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

public class CommunityRecommendRequest extends BaseRequst {

    public String URL =  ServerUrls.getYdyBaseUrl()+"ApiOrg/recommendList";

    public CommunityRecommendRequest(int requestWhat, IRequst call) {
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

    public void setParams(String org_alias,int page){
        addParams("page",page+"");
        addParams("org_alias",org_alias);
        addParams("token", SYUserManager.getInstance().getUserToken());
        // The user id goes under the key uid here, not the userid key used by the other community
        // requests; keep it that way when editing.
        addParams("uid", SYUserManager.getInstance().getUserId2());
        addParams("zorgtype","1");
        addParams("appName", AppConfig.getInstance().getAppPackage());
    }
}
