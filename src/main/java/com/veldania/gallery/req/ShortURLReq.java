/*
 * Request that sends method "set" and the given long URL as parameters to the shortURL.groovy
 * endpoint under the API2 base URL.
 */
package com.veldania.gallery.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class ShortURLReq extends BaseRequst {
    public String URL = ServerUrls.getApi2BaseUrl()+"shortURL.groovy";

    public ShortURLReq(int id, IRequst callBack)

    {
        super(id, callBack);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String longURL){
        addParams("method","set");
        addParams("url",longURL);
    }
}
