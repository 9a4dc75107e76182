/*
 * Builds a request to the eco server's url.content endpoint, sending one url parameter, and
 * converts the reply body into a UrlContentResp.
 */
package com.fenrolia.tim.req;

import app.network.ServerUrls;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import java.net.URLEncoder;

public class ImGetHttpInfoReq extends BaseRequst {
	public ImGetHttpInfoReq(int flag, IRequst iRequst) {
		super(flag, iRequst);
	}
	@Override
	public BaseResponse doParse(String json) throws Exception {
		BaseResponse baseResponse = super.doParse(json);
		UrlContentResp groupGroovyResponse = gson.fromJson(
				baseResponse.getBodyJsonObject(),
				UrlContentResp.class);
		return groupGroovyResponse;
	}

	@Override
	public String getUrl() {
		return ServerUrls.getEcoBaseUrl()+"eco/url.content.groovy";
	}
	
	public void setParams(String url) {
		// The url is percent-encoded first, so characters such as & or = stay inside this one
		// parameter.
		addParams("url", URLEncoder.encode(url));
	}

}
