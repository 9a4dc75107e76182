/*
 * Submits a withdrawal to the relative alitransfer transfer path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 提现
 */

public class DrawMoneyRequest extends BaseRequst {

    public DrawMoneyRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(String amount,String transferType) {
        // amount is sent as the caller's string with no parsing or range check, so the caller
        // controls its format, such as decimal places.
        addParams("amount", amount);
        addParams("transferType", transferType);
    }

    @Override
    public String getUrl() {
        return "eco/alitransfer/transfer.groovy";
    }
}
