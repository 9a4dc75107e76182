/*
 * Fetches startup pop-up data from a fixed endpoint. setParams sends the caller's action, pop ID
 * and range, and parsing is inherited from the base class.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 获取启动弹窗
 */
public class ShareListRequest extends BaseRequst {
    public ShareListRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    /**
     * The showType argument is sent under the key popId, not showType.
     */
    public void setParams(String action, String showType, String popRange) {
        addParams("action", action);
        addParams("popId", showType);
        addParams("popRange", popRange);
    }

    @Override
    public String getUrl() {
        return "eco/share/app.start.pop.groovy";
    }


}
