/*
 * Fetches the navigation menu for one organisation, named by org_alias, from an absolute
 * getnavmenu URL.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class CommunitTypeRequest extends BaseRequst {

    /**
     * Built once when the instance is constructed; it is public and non-final, so a caller can
     * replace it before getUrl reads it.
     */
    public String URL =  ServerUrls.getYdyBaseUrl()+"Interface/getnavmenu";

    public CommunitTypeRequest(int requestWhat, IRequst call) {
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

    public void setParams(String org_alias){
        addParams("org_alias",org_alias);
    }
}
