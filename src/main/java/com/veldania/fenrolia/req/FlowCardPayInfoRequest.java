/*
 * Fetches the card list for a paid flow-card source from an absolute URL on the eco base, sending
 * sourceId with the English app name.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

/**
 * 流量卡支付后信息
 *
 */
public class FlowCardPayInfoRequest extends BaseRequst {

    /**
     * Built on getEcoBaseUrl instead of a relative path like the other eco requests, and fixed
     * when the instance is constructed.
     */
    public String URL = ServerUrls.getEcoBaseUrl() + "eco/rightscard/card.list.groovy";

    public FlowCardPayInfoRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        return super.doParse(json);
    }


    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String sourceId) {
        addParams("appName", AppConfig.getInstance().getAppEnName());
        addParams("sourceId",sourceId);
    }

}
