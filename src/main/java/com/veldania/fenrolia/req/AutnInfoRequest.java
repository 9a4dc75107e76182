/*
 * Fetches the user's verification info from the relative alitransfer userinfo path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 用户认证信息
 */

public class AutnInfoRequest extends BaseRequst {

    public AutnInfoRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    /**
     * Adds nothing, so the request carries only what BaseRequst attaches on its own.
     */
    public void setParams() {

    }

    @Override
    public String getUrl() {
        return "eco/alitransfer/userinfo.groovy";
    }
}
