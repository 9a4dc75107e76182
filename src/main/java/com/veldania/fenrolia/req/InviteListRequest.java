/*
 * Builds a paged request for the team's invite list. The caller constructs it with an action id
 * and callback, then calls setParams, which sends action getInviteMemList to the shared team
 * endpoint. Parsing is inherited unchanged.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class InviteListRequest extends BaseRequst {

    public InviteListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * Ints are sent as decimal strings, so page 2 goes out as "2".
     */
    public void setParams(int pageNo, int pageSize) {
        addParams("pageNo", "" + pageNo);
        addParams("pageSize", "" + pageSize);
        addParams("action", "getInviteMemList");
    }

    @Override
    public String getUrl() {
        return "eco/user/team.groovy";
    }


}
