/*
 * Request to Interface/userNavList on the Ydy server. setIMGroupParam adds nothing but the current
 * user name from SYUserManager, so it has to be called before the request is sent for the server
 * to know whose channels to return.
 */
package com.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 用户已订阅频道和全部频道列表（body: added_nav_list, all_nav_list）
 */
public class CommunityChannelListReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/userNavList";

    public CommunityChannelListReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The channels are those of the signed-in user in the current community (org_alias is a
     * common parameter).
     */
    public void setIMGroupParam() {
        addParams("username", SYUserManager.getInstance().getUserName2());
    }
}
