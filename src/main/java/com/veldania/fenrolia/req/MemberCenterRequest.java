/*
 * Fetches member-center data from a fixed endpoint. The request adds no fields of its own, and
 * parsing is inherited from the base class unchanged.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class MemberCenterRequest extends BaseRequst {
    public MemberCenterRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * Adds no fields, so calling it has no effect on the request.
     */
    public void setParams() {

    }

    @Override
    public String getUrl() {
        return "eco/user/member.center.groovy";
    }


}
