/*
 * Builds a paged request for hot recommended goods. setParams turns page number and size into
 * decimal strings, so 2 and 10 become "2" and "10". Parsing is inherited from the base class
 * unchanged.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 获取热门推荐商品列表
 */
public class ShopRecommendListRequest extends BaseRequst {
    public ShopRecommendListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    public void setParams(int pageNo, int pageSize) {
        addParams("pageNo", "" + pageNo);
        addParams("pageSize", "" + pageSize);
    }

    @Override
    public String getUrl() {
        return "eco/goods.hot.recommend.list.groovy";
    }


}
