/*
 * Requests a link from a fixed endpoint, sending only the caller's option under the key showType.
 * Parsing is inherited from the base class unchanged.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class MeiTuanRequest extends BaseRequst {
	
	public MeiTuanRequest(int actionId, IRequst requstInterface) {
		super(actionId, requstInterface);
	}
	
	@Override
	public BaseResponse doParse(String result) throws Exception {
		return super.doParse(result);
	}

	public void setParams(String opt) {
		addParams("showType", opt);
	}
	
	@Override
	public String getUrl() {
		return "eco/get.meituan.link.groovy";
	}
	

}
