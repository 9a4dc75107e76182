/*
 * Builds a paged request to the order-list endpoint, filtered by a status string. setParams
 * supplies all three fields, and parsing is inherited from the base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 获取订单列表
 */
public class OrderDetailRequest extends BaseRequst {
    public OrderDetailRequest(int actionId, IRequst requstInterface) {

        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * For example, page 1 with size 20 is sent as "1" and "20", and the status string is sent
     * exactly as passed.
     */
    public void setParams(int pageNo, int pageSize, String status) {
        addParams("pageNo", "" + pageNo);
        addParams("pageSize", "" + pageSize);
        addParams("status", status);
    }

    @Override
    public String getUrl() {
        return "eco/order.list.groovy";
    }
}
