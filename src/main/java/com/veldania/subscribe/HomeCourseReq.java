/*
 * Builds the request for the teacher course list on the course server. The constructor fixes the
 * endpoint, and setParams adds the current user name, app name, page and a page size of 20.
 */
package com.veldania.subscribe;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 讲师课程列表
 */
public class HomeCourseReq extends BaseRequst {

    public String HTTP_URL_LOGIN;

    public HomeCourseReq(int kind, IRequst caller) {
        super(kind, caller);
        HTTP_URL_LOGIN = ServerUrls.getYyeduBaseUrl() + "api/v2/teacher/courses";
    }

    @Override
    public String getUrl() {
        return HTTP_URL_LOGIN;
    }

    public void setParams(String page, String appName) {
        // Identifies the user by user name from SYUserManager rather than by user id.
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("app_name", appName);
        // Page size is always 20, and the page string is passed through unchanged.
        addParams("psize", "20");
        addParams("page", page);
    }
}
