/*
 * Fetches points data for the current user from an absolute getjfbinfo URL, sending the user id
 * and the English app name, both read at call time.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

/**
 * 积分数据接口
 */

public class IntegralInfoReq extends BaseRequst {

    /**
     * Holds the full request address despite its name, and is fixed when the instance is
     * constructed.
     */
    public String payUrl = ServerUrls.getYdyBaseUrl() + "wallet/getjfbinfo";

    public IntegralInfoReq(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        return payUrl;
    }

    public void setParams() {
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
    }
}
