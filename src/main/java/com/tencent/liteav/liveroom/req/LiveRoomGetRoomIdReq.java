/*
 * Request for the live-create endpoint under the live base URL; setParams sends the cover, title
 * and room ID.
 */
package com.tencent.liteav.liveroom.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.util.StringUtils;

public class LiveRoomGetRoomIdReq extends BaseRequst {
    public LiveRoomGetRoomIdReq(int method, IRequst requst) {
        super(method, requst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getLvBaseUrl() + "live/live.create2.0.groovy";
    }

    public void setParams(String roomId, String cover, String title, String orgAlias) {
        // org_alias is added only when StringUtils reports it non-empty, so a null or empty alias
        // leaves that parameter out entirely.
        if (StringUtils.isNotEmpty(orgAlias)) {
            addParams("org_alias", orgAlias);
        }
        addParams("liveThumb", cover);
        addParams("title", title);
        addParams("roomId", roomId);
    }
}
