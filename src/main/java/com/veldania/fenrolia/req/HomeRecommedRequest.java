/*
 * Pages through recommended goods at the relative goods.recommend.list path, sending pageNo and
 * pageSize as decimal strings.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 推荐商品列表
 */

public class HomeRecommedRequest extends BaseRequst {

    public HomeRecommedRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    /**
     * No bounds are checked, so the caller chooses the starting page number and the page size.
     */
    public void setParams(int pageNo,int pageSize) {
        addParams("pageNo", pageNo+"");
        addParams("pageSize", pageSize+"");
    }

    @Override
    public String getUrl() {
        return "eco/goods.recommend.list.groovy";
    }
}
