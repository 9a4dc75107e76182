/*
 * Request to getVideoInfoById: the caller's string is sent as id, while userid is taken from the
 * logged-in user through SYUserManager, not from the argument.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class GetShortVideoInfoReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/getVideoInfoById";

    public GetShortVideoInfoReq(int what, IRequst requestCallback) {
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
