/*
 * Requests live-stream info for an organisation alias.
 */
package com.veldania.fenrolia.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 直播信息接口
 */

public class CommunityLiveReq extends BaseRequst {

    public CommunityLiveReq(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        // Built on each call instead of being stored, so a change in ServerUrls.getLvBaseUrl()
        // applies to later calls.
        return ServerUrls.getLvBaseUrl() + "live/live.community.info.groovy";

    }

    public void setParams(String org_alias) {
        addParams("org_alias", org_alias);
    }

}
