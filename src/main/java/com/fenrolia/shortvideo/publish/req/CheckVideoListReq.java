/*
 * Request for one page of the checkVideoList endpoint, sent with a fixed app package name and the
 * alias held in AppConfig.lastRecordPath.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class CheckVideoListReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "VideoCheckApi/checkVideoList";

    public CheckVideoListReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(int page) {
        // The page number is sent as its decimal string, so page 2 becomes "2".
        addParams("page", page + "");
        addParams("pfAppName", "com.example.shortvideo");
        addParams("org_alias", AppConfig.lastRecordPath);
    }
}
