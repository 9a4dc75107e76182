/*
 * Creates a flow-card order at an absolute order.add URL on the eco base, sending the goods number
 * and the target mobile with the current user's token and the English app name.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

/**
 * 流量卡创建订单
 */

public class FlowCardPayRequest extends BaseRequst {
    public String URL = ServerUrls.getEcoBaseUrl() + "eco/rightscard/order.add.groovy";

    public FlowCardPayRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }


    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String goodsNo,String rightsMobile) {
        addParams("appName", AppConfig.getInstance().getAppEnName());
        // The token is read from SYUserManager when setParams runs, so it belongs to the user
        // logged in at that moment, not at construction.
        addParams("token", SYUserManager.getInstance().getUserToken());
        addParams("goodsNo",goodsNo);
        addParams("rightsMobile",rightsMobile);
    }
}
