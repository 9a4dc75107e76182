/*
 * Removes the current user from an organisation through an absolute exitOrg URL.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.network.ServerUrls;

public class BusinessExitCommRequest extends BaseRequst {
    public String url = ServerUrls.getYdyBaseUrl()+"ShangmaiApi/exitOrg";

    public BusinessExitCommRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        return url;
    }
    public void setParams() {
        // The organisation alias is read from the static AppConfig.lastRecordPath when setParams
        // runs, so it must be set before this call.
        addParams("org_alias", AppConfig.lastRecordPath);
        addParams("userId", SYUserManager.getInstance().getUserId2());
    }
}
