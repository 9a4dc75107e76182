/*
 * Looks up an order's status by order id: setParams adds the single orderid field and getUrl
 * returns the fixed status endpoint held in checkpayurl.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 查询订单状态
 */
public class GetOrderStatusReq extends BaseRequst{

    public String checkpayurl = ServerUrls.getBaseUrl() + "StbApi/selstatus";

    public void setParams(String orderId ){
        addParams("orderid", orderId);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public GetOrderStatusReq(int fragId, IRequst callback){
        super(fragId,callback);
    }
}
