/*
 * Fetches the current user's organisation list from ServerUrls.myOrgListUrl.
 */
package com.veldania.login.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class MyOrgSquareRequest extends BaseRequst {
	public MyOrgSquareRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}
	@Override
	public String getUrl() {
		return ServerUrls.myOrgListUrl;
	}

	/**
	 * The token is read from SYUserManager at call time, so a user must already be stored for it
	 * to be set.
	 */
	public void setParams(){
		addParams("org_alias", AppConfig.getInstance().getAppEnName());
		addParams("token", SYUserManager.getInstance().getUserToken());
	}
}
