/*
 * Request to Interface/userNavAdd that subscribes the current user to a channel. setIMGroupParam
 * takes the channel's uuid, title and type and adds the user name it reads from SYUserManager.
 */
package com.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 订阅一个频道
 */
public class CommunityChannelAddReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/userNavAdd";

    public CommunityChannelAddReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setIMGroupParam(String uuid, String title, String type) {
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("uuid", uuid);
        addParams("title", title);
        addParams("type", type);
    }
}
