/*
 * Asks the shared team endpoint for team info. Only the action value getTeamInfo, which setParams
 * adds, tells this request apart from the other team operations at that address.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class MineGroupRequest extends BaseRequst {

    public MineGroupRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    public void setParams() {
        addParams("action", "getTeamInfo");
    }

    @Override
    public String getUrl() {
        return "eco/user/team.groovy";
    }
}
