/*
 * Marks a reminder for a team member by sending action remindMark, with the member ID and a
 * timestamp, to the shared team endpoint.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class TeamTagRequest extends BaseRequst {
	
	public TeamTagRequest(int actionId, IRequst requstInterface) {
		super(actionId, requstInterface);
	}
	
	@Override
	public BaseResponse doParse(String result) throws Exception {
		return super.doParse(result);
	}

	public void setParams(String memId) {
        addParams("action", "remindMark");
        addParams("memId", memId);
        // The timestamp is the device clock in milliseconds at the moment setParams runs, so a
        // request built early and sent later carries the earlier time.
        addParams("remindTime", System.currentTimeMillis());
	}
	
	@Override
	public String getUrl() {

		return "eco/user/team.groovy";
	}
	

}
