/*
 * HTTP request, built on the app's BaseRequst layer, that saves a community group's chosen IM app
 * list to ZsorgCli/imNavAdd on the Ydy base URL.
 */
package com.fenrolia.tim.yun.helper;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * Saves which IM apps a community group shows, and their order: types is "t1,t2,…".
 */
public class IMNavAddReq extends BaseRequst {

    public IMNavAddReq(int method, IRequst listener) {
        super(method, listener);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getYdyBaseUrl() + "ZsorgCli/imNavAdd";
    }

    /**
     * Adds the three parameters under the server's key names; the order of entries in types is the
     * order the group will show.
     */
    public void setManagerParams(String groupId, String org_alias, String types) {
        addParams("group_id", groupId);
        addParams("org_alias", org_alias);
        addParams("types", types);
    }
}
