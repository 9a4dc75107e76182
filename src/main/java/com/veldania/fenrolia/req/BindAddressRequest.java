/*
 * Binds the user's area by sending areaInfo to the relative area path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 绑定用户地区接口
 */

public class BindAddressRequest extends BaseRequst {

    public BindAddressRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(String areaInfo) {
        // The fixed action value picks the setUserArea operation on the shared area endpoint, so
        // it goes with areaInfo on every call.
        addParams("action", "setUserArea");
        addParams("areaInfo", areaInfo);
    }

    @Override
    public String getUrl() {
        return "eco/area.groovy";
    }
}
