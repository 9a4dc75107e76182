/*
 * Request to the isSetVideo endpoint whose only parameter is the org_alias string given by the
 * caller, using the callback passed in through the constructor.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class CheckVideoSetReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "VideoCheckApi/isSetVideo";

    public CheckVideoSetReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String org_alias) {
        addParams("org_alias", org_alias);
    }
}
