/*
 * Authorises a third-party platform by sending data and opType to the same bind.third.relation
 * path with the same parameters as AppEndRequest, so only the class and requestWhat tell the two
 * apart.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 授权三方平台
 */

public class AuthorizationRequest extends BaseRequst {

    public AuthorizationRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(String data, String opType) {
        addParams("data", data);
        addParams("opType", opType);
    }

    @Override
    public String getUrl() {
        return "eco/user/bind.third.relation.groovy";
    }

}
