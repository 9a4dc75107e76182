/*
 * Loads home-page data from the relative top.page path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 首页信息
 */

public class HomeRequest extends BaseRequst {

    public HomeRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    /**
     * Adds nothing, so calling it leaves the request with only what the base class supplies.
     */
    public void setParams() {

    }

    @Override
    public String getUrl() {
        return "eco/top.page.groovy";
    }
}
