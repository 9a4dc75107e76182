/*
 * Builds a user-center request whose URL is a fixed path under the ServerUrls base URL; setParams
 * adds the given user id and AppConfig's getAppEnName value as parameters.
 */
package com.fenrolia.common.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

public class UserCenterRequest extends BaseRequst {


    public UserCenterRequest(int method, IRequst listener) {
        super(method, listener);


    }

    @Override
    public String getUrl() {

        return ServerUrls.getYdyBaseUrl() + "ZsorgCli/ptUserCenter";
    }

    public void setParams(String userId) {

        addParams("userid", userId);

        addParams("pfAppName", AppConfig.getInstance().getAppEnName());


    }

}
