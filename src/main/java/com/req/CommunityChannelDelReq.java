/*
 * Request to Interface/userNavDel that unsubscribes the current user from the channel with the
 * given numeric id. The user name is read from SYUserManager when setIMGroupParam runs.
 */
package com.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 取消订阅一个频道
 */
public class CommunityChannelDelReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/userNavDel";

    public CommunityChannelDelReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setIMGroupParam(long id) {
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("id", id);
    }
}
