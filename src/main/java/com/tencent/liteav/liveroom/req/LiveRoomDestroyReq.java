/*
 * Request for the live-stop endpoint under the live base URL; setParams sends groupId as roomId,
 * lvId as liveId and liveCount as admireCount.
 */
package com.tencent.liteav.liveroom.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class LiveRoomDestroyReq extends BaseRequst {
    public LiveRoomDestroyReq(int method, IRequst requst) {
        super(method, requst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getLvBaseUrl() + "live/live.stop2.0.groovy";
    }

    public void setParams(String groupId, String lvId, String liveCount) {
        addParams("liveId", lvId);
        addParams("admireCount", liveCount);
        addParams("roomId", groupId);
    }
}
