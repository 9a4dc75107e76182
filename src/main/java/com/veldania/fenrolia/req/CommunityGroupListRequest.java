/*
 * Lists chat groups for an organisation from an absolute txyChatList URL. Both setParams overloads
 * attach the org alias together with the current user's token, id and name and the app package,
 * all read from SYUserManager and AppConfig at call time. The two differ only in where the page
 * number comes from.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

public class CommunityGroupListRequest extends BaseRequst {

    public String URL =  ServerUrls.getYdyBaseUrl()+"Interface/txyChatList";

    public CommunityGroupListRequest(int requestWhat, IRequst call) {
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
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("page",page);
        addParams("uname", SYUserManager.getInstance().getUserName2());
        addParams("appName", AppConfig.getInstance().getAppPackage());
    }
    /**
     * Form for the first page: page is fixed to the string "1", and every other parameter is the
     * same as in the paged overload.
     */
    public void setParams(String org_alias){
        addParams("org_alias",org_alias);
        addParams("token", SYUserManager.getInstance().getUserToken());
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("page","1");
        addParams("uname", SYUserManager.getInstance().getUserName2());
        addParams("appName", AppConfig.getInstance().getAppPackage());
    }
}
