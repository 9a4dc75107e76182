/*
 * Sends real-name and Alipay binding data to the relative alitransfer realcheck path; setParams
 * copies its seven arguments into parameters under matching names.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 绑定支付宝
 */
public class BindZfbRequest extends BaseRequst {

    public BindZfbRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    /**
     * mobile comes before verifyCode in this signature but is added after it, so callers must
     * match arguments by their position here, not by the order they are added.
     */
    public void setParams(String realName,String aliUserId,String idCard,String actionType,String authCode,String mobile,String verifyCode) {
        addParams("realName", realName);
        addParams("aliUserId", aliUserId);
        addParams("idCard", idCard);
        addParams("actionType", actionType);
        addParams("authCode", authCode);
        addParams("verifyCode", verifyCode);
        addParams("mobile", mobile);
    }

    @Override
    public String getUrl() {
        return "eco/alitransfer/realcheck.groovy";
    }
}
