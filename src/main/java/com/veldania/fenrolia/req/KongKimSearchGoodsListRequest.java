/*
 * Builds a paged keyword goods-search request. setParams fills the query fields, getUrl names the
 * category search endpoint, and response parsing is inherited unchanged from the base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 搜索关键词查询
 */
public class KongKimSearchGoodsListRequest extends BaseRequst {
    public KongKimSearchGoodsListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * The skuTagIds argument is sent under the key cateId, while title and showType pass through
     * as given; pageNo and pageSize become decimal strings.
     */
    public void setParams(int pageNo, int pageSize, String title, String showType, String skuTagIds) {
        addParams("pageNo", "" + pageNo);
        addParams("pageSize", "" + pageSize);
        addParams("title", title);
        addParams("showType", showType);
        addParams("cateId", skuTagIds);
    }

    @Override
    public String getUrl() {
        return "eco/search.cate.goods.groovy";
    }


}
