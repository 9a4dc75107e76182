/*
 * Builds the request for a live room id. The URL joins the live base URL with a fixed script path,
 * and setParams adds the optional organization alias, a fixed app name and the current user id.
 */
package com.fenrolia.liveroom.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.util.StringUtils;

/**
 * 直播间获取房间id
 *
 */
public class   LiveRoomGetRoomIdReq extends BaseRequst{

    public LiveRoomGetRoomIdReq(int requestType , IRequst requst) {
        super(requestType,requst);
    }
    @Override
    public String getUrl() {
        return ServerUrls.getLvBaseUrl()+"live/live.roomid.groovy";
    }

    /**
     * 设置参数
     * @param org_alias 机构号
     */
    public void setParams(String org_alias){
        // The alias is sent only when it is non-empty; otherwise the parameter is left out.
        if (StringUtils.isNotEmpty(org_alias)) {
            addParams("org_alias", org_alias);
        }
        addParams("pfAppName", "com.mideto.sharingwealth");
        addParams("userid", SYUserManager.getInstance().getUserId());//用户id
    }

}
