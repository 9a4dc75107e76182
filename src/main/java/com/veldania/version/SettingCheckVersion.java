/*
 * Version check request: the url field holds the endpoint, and setParams adds the single platform
 * field.
 */
package com.veldania.version;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * Asks the server for the newest app version of a platform; the reply body reads as UpdateBean.
 */
public class SettingCheckVersion extends BaseRequst {

    /**
     * Built when the request is created and returned by getUrl; because it is public, it can be
     * changed before sending.
     */
    public String url = ServerUrls.getYdyBaseUrl() + "WebApi/checkVersion";

    public SettingCheckVersion(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String platform) {
        addParams("platform", platform);
    }
}
