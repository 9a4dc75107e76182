/*
 * Pages through partner wallet records at the relative partner.record.list path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 我的钱包 -合伙人列表
 */
public class HeHuoWalletListRequest extends BaseRequst {

    public HeHuoWalletListRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(int pageNo,int pageSize) {
        // Both ints are turned into decimal strings before they are added, and zero or negative
        // values are not rejected here.
        addParams("pageNo", pageNo+"");
        addParams("pageSize", pageSize+"");
    }
    @Override
    public String getUrl() {
        return "eco/user/partner.record.list.groovy";
    }
}
