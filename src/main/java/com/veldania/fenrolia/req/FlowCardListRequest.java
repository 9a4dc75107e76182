/*
 * Lists flow-card sources of one type from the relative rightscard source.list path; setParams
 * adds only the type string, as given.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 流量卡分类列表
 */

public class FlowCardListRequest extends BaseRequst {

    public FlowCardListRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }

    public void setParams(String type) {
        addParams("type", type);
    }

    @Override
    public String getUrl() {
        return "eco/rightscard/source.list.groovy";
    }
}
