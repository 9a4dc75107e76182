/*
 * Heartbeat request for the live-heart endpoint under the live base URL; setParams sends the live
 * ID, the admire count taken from liveCount, and the caller's timeSpan, all as strings.
 */
package com.tencent.liteav.liveroom.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

public class LiveRoomKeepHeartReq extends BaseRequst {
    public LiveRoomKeepHeartReq(int method, IRequst requst) {
        super(method, requst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getLvBaseUrl() + "live/live.heart2.0.groovy";
    }

    public void setParams(String timeSpan, String lvId, String liveCount) {
        addParams("liveId", lvId);
        addParams("admireCount", liveCount);
        addParams("timeSpan", timeSpan);
    }
}
