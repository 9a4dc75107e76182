/*
 * Queries third-party authorisation state: setParams adds only opType, and getUrl returns the
 * relative bind.third.relation.query path, so no other parameters come from this class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 查询三方平台授权状态信息
 */

public class AuthorizationStateRequest extends BaseRequst {

    public AuthorizationStateRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(String opType) {
        addParams("opType", opType);
    }

    @Override
    public String getUrl() {
        return "eco/user/bind.third.relation.query.groovy";
    }

}
