/*
 * Builds the request for the recommended course list on the course server. The constructor fixes
 * the rec_courses endpoint from the base URL given by ServerUrls. setParams adds the user id, the
 * app name, the page and a page size.
 */
package com.veldania.subscribe;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import com.google.gson.Gson;

/**
 * 明星课程
 */
public class HomeCeleCourseReq extends BaseRequst {

    public Gson mGson;
    public String HTTP_URL_LOGIN;

    public HomeCeleCourseReq(int kind, IRequst caller) {
        super(kind, caller);
        HTTP_URL_LOGIN = ServerUrls.getYyeduBaseUrl() + "api/v2/rec_courses";
    }

    @Override
    public String getUrl() {
        return HTTP_URL_LOGIN;
    }

    /**
     * The page comes in as a string and is passed through as given.
     */
    public void setParams(String page, String appName) {
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("app_name", appName);
        // The page size is always 20, whatever the caller wants.
        addParams("psize", "20");
        addParams("page", page);
    }
}
