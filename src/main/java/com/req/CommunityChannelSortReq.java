/*
 * Request to Interface/userNavSort. setIMGroupParam sends the caller's JSON text unchanged as the
 * sort parameter, together with the current user name, so the caller must build the id and
 * display_order entries itself.
 */
package com.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 保存已订阅频道的顺序，json 为 [{"id":..,"display_order":".."}]
 */
public class CommunityChannelSortReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/userNavSort";

    public CommunityChannelSortReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setIMGroupParam(String json) {
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("sort", json);
    }
}
