/*
 * Fetches share templates from a fixed endpoint. setParams is empty, so the request sends no
 * fields of its own, and parsing is inherited from the base class unchanged.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 获取分享模板
 */
public class ShareModuleRequest extends BaseRequst {
    public ShareModuleRequest(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        return super.doParse(result);
    }

    public void setParams() {

    }


    @Override
    public String getUrl() {
        return "eco/share/share.tpl.get.groovy";
    }


}
