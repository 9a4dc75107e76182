/*
 * Requests one page of a category from ServerUrls.squareUrl, along with the app alias and version.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class OrgSquareRequest extends BaseRequst {
	public OrgSquareRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}
	@Override
	public String getUrl() {
		return ServerUrls.squareUrl;
	}
	/**
	 * rand and ajax are fixed strings sent with every call; only the category and page vary.
	 */
	public void setParams(String category_type, String page) {
		addParams("org_alias", AppConfig.getInstance().getAppEnName());
		addParams("pfvc", AppConfig.getAppVersion());
		addParams("category_type", category_type);
		addParams("rand", "526");
		addParams("page", page);
		addParams("ajax", "1");
	}
}
