/*
 * Posts a keyword search with a page number.
 */
package com.veldania.login.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class CoomunitySearchRequest extends BaseRequst {

	/**
	 * Built for each instance from the base URL at construction time, so it reflects whatever base
	 * URL was in effect then.
	 */
	public String URL = ServerUrls.getYdyBaseUrl() + "ZsorgCli/search";

	public CoomunitySearchRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	/**
	 * The page index is sent as its decimal string; for example, 2 becomes "2".
	 */
	public void setParams(String key, int mstartIndex) {
		addParams("page", mstartIndex + "");
		addParams("keyword", key);
	}
}
