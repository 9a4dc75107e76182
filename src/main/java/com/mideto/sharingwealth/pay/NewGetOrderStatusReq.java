/*
 * Queries the status of orders placed through the newer web-pay endpoint. setParams sends the
 * order number and the resource-based app name. getUrl builds the URL fresh on each call, and
 * parsing is left to the base class.
 */
package com.mideto.sharingwealth.pay;

import android.content.Context;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

/**
 * 查询订单状态
 */

public class NewGetOrderStatusReq extends BaseRequst {
    public Context mContext;





    public NewGetOrderStatusReq(Context context,int fragId, IRequst callback){
        super(fragId,callback);
        mContext = context;
    }

    public static final String URL_TEST = "http://paytest.paysite.example/";

    public static final String URL_PRE ="http://paypre.paysite.example/";

    public static final String URL_ONLINE = "http://pay.paysite.example/";
    @Override
    public String getUrl() {
        // Because the URL is built on each call, a change to ServerUrls.getBaseUrl takes effect
        // without recreating the request.
        return ServerUrls.getBaseUrl() + "payment/h5pay.status.groovy";
    }

    public void setParams(String  orderno){
        addParams("orderNo",orderno);
        // Uses getAppEnNameResource, where CheckPayNewReq and VCoinUnitPayReq send getAppEnName.
        addParams("pfAppName", AppConfig.getInstance().getAppEnNameResource());
    }

    @Override
    public BaseResponse doParse(String body) throws Exception {
        return super.doParse(body);
    }

}
