/*
 * Builds a live-list request against an absolute address held in a public field. setParams fills
 * the service name, fixed class and page values, user identity and app names at the moment it
 * runs. Parsing is inherited unchanged.
 */
package com.veldania.fenrolia.req;

import app.core.AppConfig;
import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 直播列表接口
 */
public class ZhiBoListRequest extends BaseRequst {

    /**
     * getUrl returns this field as is, so the service name reaches the server only as the service
     * parameter set in setParams.
     */
    public String URL = "https://livemptest.vendor.example/appapi/?service=";

    public ZhiBoListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }



    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Token, user ID and user name are read from SYUserManager during this call, so the request
     * carries whatever user state exists at that time.
     */
    public void setParams(String service) {
        addParams("service", "Home.getClassLive");
        addParams("token", SYUserManager.getInstance().getUserToken());
        addParams("userid", SYUserManager.getInstance().getUserId2());
        // liveclassid and p are both fixed at "2", whatever the caller passes.
        addParams("liveclassid", "2");
        addParams("p", "2");
        addParams("uname", SYUserManager.getInstance().getUserName2());
        // The package name and Chinese app name come from AppConfig at the moment of the call.
        addParams("appName", AppConfig.getInstance().getAppPackage());
        addParams("app_name_cn", AppConfig.getInstance().getAppCnName());
    }

}
