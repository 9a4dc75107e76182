/*
 * Defines a request whose URL is a bare relative script path with no base URL prepended, and whose
 * parsing and parameter setup add nothing to the base request class.
 */
package com.fenrolia.liveroom.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

/**
 * 自定义请求类
 *
 */
public class AutnInfoRequest extends BaseRequst{

    public AutnInfoRequest(int requestType , IRequst requst) {
        super(requestType,requst);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception{
        // The base parse result is returned unchanged.
        BaseResponse response = super.doParse(result);
                return response;
    }

    public void setParams(){
    }

    @Override
    public String getUrl() {
        return "eco/alitransfer/userinfo.groovy";
    }
}
