/*
 * Request for the live-info endpoint under the live base URL; its single setParams argument, named
 * title, is sent as the liveId parameter.
 */
package com.tencent.liteav.liveroom.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class LiveRoomLikeCountReq extends BaseRequst {
    public LiveRoomLikeCountReq(int method, IRequst requst) {
        super(method, requst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getLvBaseUrl() + "live/live.info2.0.groovy";
    }

    public void setParams(String title) {
        addParams("liveId", title);
    }
}
