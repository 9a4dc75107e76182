/*
 * Requests one page of the trades square from ServerUrls.tradesSquareUrl.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class TradeOrgSquareRequest extends BaseRequst {

	public TradeOrgSquareRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}

	@Override
	public String getUrl() {
		return ServerUrls.tradesSquareUrl;
	}

	/**
	 * org_alias comes from AppConfig.lastRecordPath and pfvc from the app version, and ajax is
	 * fixed at "1".
	 */
	public void setParams(String page) {
        addParams("org_alias", AppConfig.lastRecordPath);
		addParams("pfvc", AppConfig.getAppVersion());
		addParams("page", page);
		addParams("ajax", "1");
	}
}
