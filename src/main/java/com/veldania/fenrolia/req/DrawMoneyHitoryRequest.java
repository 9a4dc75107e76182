/*
 * Pages through withdrawal records at the relative alitransfer record path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 提现记录
 */

public class DrawMoneyHitoryRequest extends BaseRequst {

    public DrawMoneyHitoryRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(int pageNo,int pageSize) {
        // status is fixed to 0, and the page values are passed as ints without turning them into
        // strings, unlike the other paged list requests.
        addParams("status", 0);
        addParams("pageNo", pageNo);
        addParams("pageSize", pageSize);
    }

    @Override
    public String getUrl() {
        return "eco/alitransfer/record.groovy";
    }
}
