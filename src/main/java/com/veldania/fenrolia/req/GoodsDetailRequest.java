/*
 * Fetches one product's details from the relative goods.detail path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 商品明细
 */

public class GoodsDetailRequest extends BaseRequst {

    public GoodsDetailRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(String goodsId,String showType) {
        // Appending an empty string turns a null argument into the text "null" instead of passing
        // null, so a missing id is sent as that word.
        addParams("goodsId", goodsId+"");
        addParams("showType", showType+"");
    }

    @Override
    public String getUrl() {
        return "eco/goods.detail.groovy";
    }
}
