/*
 * Requests promotion URLs for goods from a fixed endpoint. The caller passes the goods IDs as one
 * preformatted string, which is sent unchanged under goodsIdList. Parsing is inherited.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class SchemaRequest extends BaseRequst {
    public SchemaRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    public void setParams(String goodsIdList) {
        addParams("goodsIdList", goodsIdList);
    }

    @Override
    public String getUrl() {
        return "eco/pdd/get.goods.promotion.url.groovy";
    }


}
