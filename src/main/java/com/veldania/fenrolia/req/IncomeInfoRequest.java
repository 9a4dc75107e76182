/*
 * Loads reward income information from the relative user wallet path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 奖励收入信息
 */

public class IncomeInfoRequest extends BaseRequst {

    public IncomeInfoRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    /**
     * Empty, so the request carries no parameters of its own and this class does not identify the
     * user.
     */
    public void setParams() {

    }

    @Override
    public String getUrl() {
        return "eco/user/wallet.groovy";
    }
}
