/*
 * Requests a share coupon from an absolute shareticket URL on the Qiyun base.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 点击分享领卷
 */

public class GetSaleRequest extends BaseRequst {

    public String URL = ServerUrls.getQiyunBaseUrl() + "api/gongfu/shareticket.php";

    public GetSaleRequest(int requestWhat, IRequst call) {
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

    /**
     * Adds no parameters, so the request carries only what the base class supplies, and its URL is
     * fixed for each instance.
     */
    public void setParams() {
    }

}
