/*
 * Pages through organisation members at ServerUrls.orgMembersUrl, filtered by nickname.
 */
package com.veldania.login.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class OrgMembersRequest extends BaseRequst {

	public OrgMembersRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}

	@Override
	public String getUrl() {
		return ServerUrls.orgMembersUrl;
	}

	/**
	 * pageNum is fixed at "20". org_alias comes from AppConfig.lastRecordPath, and the token comes
	 * from the current user at call time.
	 */
	public void setParams(String page, String userName){
		addParams("org_alias", AppConfig.lastRecordPath);
		addParams("nickname",userName);
		addParams("page",page);
		addParams("pageNum","20");
		addParams("token", SYUserManager.getInstance().getUserToken());
	}

}
