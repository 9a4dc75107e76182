/*
 * Fetches home-page dialog text from an absolute homeText URL.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

/**
 * 对话类 请求
 */

public class DialogInfoRequest extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "WebApi/homeText";

    public DialogInfoRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams() {
        // Sends the English app name from AppConfig, not the package name that the community
        // requests send.
        addParams("appName", AppConfig.getInstance().getAppEnName());
    }
}
