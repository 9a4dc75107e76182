/*
 * Pages through the products of one category at the relative cate.goods.list path.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 商品分类列表
 */

public class GoodsListRequest extends BaseRequst {

    public GoodsListRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(int pageNo,int pageSize,String cateId) {
        // The page values become strings, so pageNo 1 and pageSize 10 give "1" and "10"; cateId is
        // passed as given, with no conversion.
        addParams("pageNo", pageNo+"");
        addParams("pageSize", pageSize+"");
        addParams("cateId", cateId);
    }

    @Override
    public String getUrl() {
        return "eco/cate.goods.list.groovy";
    }
}
