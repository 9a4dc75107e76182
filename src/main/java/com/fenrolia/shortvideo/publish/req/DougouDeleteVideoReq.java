/*
 * Request to the delVideo endpoint; setParams adds its two string arguments under the keys id and
 * rdel, in that order, and the URL is fixed when the object is built.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class DougouDeleteVideoReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "interface/delVideo";

    public DougouDeleteVideoReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String userId, String postId) {
        addParams("id", userId);
        addParams("rdel", postId);
    }
}
