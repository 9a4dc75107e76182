/*
 * Requests one page of the recommendation list from ServerUrls.recommendListUrl, with the page as
 * its sole parameter.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class RecommendListOrgRequest extends BaseRequst {

	public RecommendListOrgRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}

	@Override
	public String getUrl() {
		return ServerUrls.recommendListUrl;
	}

	public void setParams(String page) {
		addParams("page", page);
	}
}
