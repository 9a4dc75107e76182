/*
 * Request to the getVideoLCNum endpoint with the same two parameters as the video info request:
 * the caller's string as id, and the current user's id from SYUserManager as userid.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class GetVideoInfoNumsReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/getVideoLCNum";

    public GetVideoInfoNumsReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String userId) {
        addParams("id", userId);
        addParams("userid", SYUserManager.getInstance().getUserId2());

    }
}
