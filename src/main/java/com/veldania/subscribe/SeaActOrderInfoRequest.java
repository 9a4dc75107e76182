/*
 * Builds the request for one activity order's details. The endpoint is fixed when the object is
 * created, and setParams sends the order id together with the current user's token.
 */
package com.veldania.subscribe;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 活动订单详情
 */
public class SeaActOrderInfoRequest extends BaseRequst {

    /**
     * Set in the field initializer, which runs before the constructor body.
     */
    public String url = ServerUrls.getYdyBaseUrl() + "ActivityApi/getActOrderInfo";


    public SeaActOrderInfoRequest(int kind, IRequst caller) {
        super(kind, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }


    public void setParams(String order_id) {

        addParams("order_id", order_id);


        // Uses the user token from SYUserManager instead of the user name or id sent by other
        // requests.
        addParams("token", SYUserManager.getInstance().getUserToken());

    }
}
