/*
 * Request to the PayforApp/verifyPay endpoint on the base server. The caller hands the synchronous
 * Alipay result string to setParams, which sends it as the single "result" parameter.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 支付宝支付结果校验（同步返回的 result 交服务端验签）
 */
public class VerifyPayReq extends BaseRequst {

    public String checkpayurl = ServerUrls.getBaseUrl() + "PayforApp/verifyPay";

    public void setParams(String resultInfo) {
        addParams("result", resultInfo);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public VerifyPayReq(int fragId, IRequst callback) {
        super(fragId, callback);
    }
}
