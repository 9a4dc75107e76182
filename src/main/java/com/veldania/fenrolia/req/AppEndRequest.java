/*
 * Posts a third-party binding: setParams stores the data payload and opType as parameters, getUrl
 * returns the relative bind.third.relation path, and response parsing is passed unchanged to the
 * base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 三方平台绑定信息
 */

public class AppEndRequest extends BaseRequst {

    public AppEndRequest(int requestWhat, IRequst call) {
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
