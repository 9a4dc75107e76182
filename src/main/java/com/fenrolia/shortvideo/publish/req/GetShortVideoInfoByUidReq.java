/*
 * Request for one page of a given user's short videos, ten per page, sent with a fixed app package
 * name and type "1". The user id goes under userid and the page as its decimal string.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class GetShortVideoInfoByUidReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/getShortVideoInfoByUid";

    public GetShortVideoInfoByUidReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String userId, int page) {
        addParams("pfAppName", "com.example.shortvideo");
        addParams("type", "1");
        addParams("page", page + "");
        addParams("pageSize", "10");
        addParams("userid", userId);
    }
}
