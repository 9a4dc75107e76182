/*
 * Requests a front-end URL from a fixed endpoint, passing the caller's opType unchanged. That is
 * the request's only field, and parsing is inherited from the base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 获取千人养猪请求
 */
public class ThousandsPigRequest extends BaseRequst {
    public ThousandsPigRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    public void setParams(String opType) {
        addParams("opType", opType);
    }

    @Override
    public String getUrl() {
        return "eco/pig.front.url.groovy";
    }


}
