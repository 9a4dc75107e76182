/*
 * Builds a paged wallet-detail request filtered by type. setParams sends the page fields as
 * decimal strings, the type, and a time type, and parsing is inherited.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 钱包list接口
 */
public class WalletListRequest extends BaseRequst {
	
	public WalletListRequest(int actionId, IRequst requstInterface) {
		super(actionId, requstInterface);
	}
	
	@Override
	public BaseResponse doParse(String result) throws Exception {
		return super.doParse(result);
	}

	public void setParams(int pageNo, int pageSize, String type) {
		addParams("pageNo", "" + pageNo);
		addParams("pageSize", "" + pageSize);
		addParams("type", type);
		// timeType is fixed at 0 here; no argument lets a caller change it.
		addParams("timeType", 0);
		addParams("type", type);
	}
	
	@Override
	public String getUrl() {

		return "eco/user/wallet.detail.groovy";
	}

}
