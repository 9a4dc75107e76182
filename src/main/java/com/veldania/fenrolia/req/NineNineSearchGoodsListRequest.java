/*
 * Builds a paged goods-list request for a fixed list endpoint, with a keyword and sort info.
 * setParams supplies every field, and parsing is inherited from the base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 九块九包邮商品list接口
 */
public class NineNineSearchGoodsListRequest extends BaseRequst {
    public NineNineSearchGoodsListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * The key argument goes out as title, while sortInfo and showType pass through unchanged;
     * pageNo and pageSize become decimal strings.
     */
    public void setParams(int pageNo, int pageSize, String showType, String sortInfo, String key) {
        addParams("pageNo", "" + pageNo);
        addParams("pageSize", "" + pageSize);
        addParams("showType", showType);
        addParams("title", key);
        addParams("sortInfo", sortInfo);
    }

    @Override
    public String getUrl() {
        return "eco/jiukuaijiu.goods.list.groovy";
    }


}
