/*
 * Builds a paged keyword goods search for a fixed endpoint. setParams maps the caller's arguments
 * onto query fields, and parsing is inherited from the base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 搜索关键词查询
 */
public class SearchGoodsListRequest extends BaseRequst {
    public SearchGoodsListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * key is sent as title and key1 as sortType, so argument order decides which string becomes
     * the keyword and which becomes the sort.
     */
    public void setParams(int pageNo, int pageSize, String key, String showType, String key1) {
        addParams("pageNo", "" + pageNo);
        addParams("pageSize", "" + pageSize);
        addParams("title", key);
        addParams("showType", showType);
        addParams("sortType", key1);
    }

    @Override
    public String getUrl() {
        return "eco/search.goods.list.groovy";
    }


}
