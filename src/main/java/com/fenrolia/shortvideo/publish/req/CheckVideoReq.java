/*
 * Request to the checkVideo endpoint that sends one video id and a status string; the caller's
 * submitId is sent under the key vid.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class CheckVideoReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "VideoCheckApi/checkVideo";

    public CheckVideoReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String submitId, String status) {
        addParams("vid", submitId);
        addParams("status", status);
    }
}
