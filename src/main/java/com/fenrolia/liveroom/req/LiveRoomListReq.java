/*
 * Builds the paged live room list request against a path under the live base URL. setParams sends
 * the sort and page, adds the organization alias only when it is non-empty, then adds the fixed
 * app name and the current user id.
 */
package com.fenrolia.liveroom.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.util.StringUtils;

/**
 * 直播间列表
 *
 */
public class LiveRoomListReq extends BaseRequst {
    public LiveRoomListReq(int requestType, IRequst requst) {
        super(requestType, requst);
    }
    @Override
    public String getUrl() {
        return ServerUrls.getLvBaseUrl() + "live/live.list2.0.groovy";
    }

    /**
     *
     * @param page 页码
     * @param sort 排序
     * @param org_alias  机构号
     */
    public void setParams(int page,String sort,String org_alias){
        addParams("sortInfo", sort);
        // The page number is sent as text, so page 2 becomes "2".
        addParams("page", page +"");
        if(!StringUtils.isEmpty(org_alias)){
            addParams("org_alias", org_alias);
        }
        addParams("pfAppName", "com.mideto.sharingwealth");
        addParams("userid", SYUserManager.getInstance().getUserId());//用户id
    }
}
