/*
 * Sets a team member's unlink status through the shared team endpoint. That endpoint also serves
 * the invite list, team info and reminder requests, and the action value setUnlinkStatus selects
 * this operation there; the member ID and status are sent as given.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class MineGroupChangeRequest extends BaseRequst {

    public MineGroupChangeRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    public void setParams(String memUserId, String unlinkStatus) {
        addParams("action", "setUnlinkStatus");
        addParams("memUserId", memUserId);
        addParams("unlinkStatus", unlinkStatus);
    }

    @Override
    public String getUrl() {
        return "eco/user/team.groovy";
    }


}
