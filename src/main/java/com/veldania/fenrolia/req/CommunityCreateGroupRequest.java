/*
 * Builds the request that creates a group chat for a community: a fixed endpoint URL, plus
 * parameters that name the community, the group and the current user. Only setParams adds these
 * parameters, so call it before the request is sent.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

/**
 * 创建社群群聊: the server creates the IM group and adds it to the community's group list
 * (Interface/txyChatList).
 */
public class CommunityCreateGroupRequest extends BaseRequst {

    /**
     * Built when the object is created, from the base URL at that moment.
     */
    public String URL = ServerUrls.getYdyBaseUrl() + "Interface/txyCreateChat";

    public CommunityCreateGroupRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String org_alias, String name) {
        addParams("org_alias", org_alias);
        addParams("name", name);
        // The token and user fields are read from the user manager when setParams runs, so later
        // changes to them are not picked up.
        addParams("token", SYUserManager.getInstance().getUserToken());
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("uname", SYUserManager.getInstance().getUserName2());
        addParams("appName", AppConfig.getInstance().getAppPackage());
    }
}
