/*
 * Pages through the user's coin records at the relative coin.record path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 金币记录列表
 */
public class CoinRecordListRequest extends BaseRequst {

    public CoinRecordListRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(int pageNo,int pageSize) {
        // Appending an empty string turns each int into text, so pageNo 2 and pageSize 20 are sent
        // as "2" and "20".
        addParams("pageNo", pageNo+"");
        addParams("pageSize", pageSize+"");
    }
    @Override
    public String getUrl() {
        return "eco/user/coin.record.groovy";
    }
}
