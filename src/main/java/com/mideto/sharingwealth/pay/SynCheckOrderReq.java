/*
 * Requests a synchronous order check: setParams sends the trade number as out_trade_no, and getUrl
 * returns the fixed sync-check endpoint held in checkpayurl.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 同步查询订单
 */
public class SynCheckOrderReq extends BaseRequst{

    public String checkpayurl = ServerUrls.getBaseUrl() + "Wxpay/wxSyncCheck";

    public void setParams(String outTradeNo ){
        addParams("out_trade_no", outTradeNo);

    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public SynCheckOrderReq(int fragId, IRequst callback){
        super(fragId,callback);
    }
}
