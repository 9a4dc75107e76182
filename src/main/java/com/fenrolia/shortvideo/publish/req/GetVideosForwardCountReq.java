/*
 * Request to the setVideoForwardNum endpoint whose only parameter is the caller's string sent as
 * id; nothing from the current user is added.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class GetVideosForwardCountReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/setVideoForwardNum";

    public GetVideosForwardCountReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String userId) {
        addParams("id", userId);

    }
}
