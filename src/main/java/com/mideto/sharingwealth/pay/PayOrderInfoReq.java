/*
 * Fetches an order's details by id: setParams adds orderid and getUrl returns the fixed
 * order-lookup endpoint held in checkpayurl.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 查询订单信息
 */
public class PayOrderInfoReq extends BaseRequst{

    public String checkpayurl = ServerUrls.getBaseUrl() + "StbApi/isorder";

    public void setParams(String orderId ){
        addParams("orderid",orderId);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public PayOrderInfoReq(int fragId,IRequst callback){
        super(fragId,callback);
    }
}
