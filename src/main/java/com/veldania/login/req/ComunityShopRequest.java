/*
 * Requests a recommended shop list from ServerUrls.shopRecommUrl, twenty items per page.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class ComunityShopRequest extends BaseRequst {

    public ComunityShopRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.shopRecommUrl;
    }

    /**
     * The argument is sent as the page value. org_alias comes from AppConfig.lastRecordPath rather
     * than from the argument.
     */
    public void setParams(String mOrgAlias) {
        addParams("org_alias", AppConfig.lastRecordPath);
        addParams("appName", AppConfig.getInstance().getAppEnName());
        addParams("page", mOrgAlias);
        addParams("page_size", 20);
    }
}
