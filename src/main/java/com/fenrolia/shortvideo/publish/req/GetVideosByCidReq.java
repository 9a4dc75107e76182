/*
 * Builds a page request to getVideosByCid with cid and keyword both sent as empty strings. It also
 * adds a fixed app package name, the alias from AppConfig.lastRecordPath, the current user id and
 * a fixed JSON array of three place names.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class GetVideosByCidReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/getVideosByCid";

    public GetVideosByCidReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }


    /**
     * Page is the only value the caller chooses; every other parameter is fixed or read from
     * shared state when this runs.
     */
    public void setParams(int page) {
        addParams("cid", "");
        addParams("page", page + "");
        addParams("keyword", "");
        addParams("pfAppName", "com.example.shortvideo");
        addParams("org_alias", AppConfig.lastRecordPath);
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("location", "[\"北京市\",\"北京市\",\"丰台区\"]");
    }
}
