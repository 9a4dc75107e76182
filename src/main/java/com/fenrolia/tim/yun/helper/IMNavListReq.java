/*
 * HTTP request, built on the app's BaseRequst layer, that fetches a community group's shown and
 * hidden IM app lists from ZsorgCli/imNavList.
 */
package com.fenrolia.tim.yun.helper;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * The IM apps of a community group: body.show_nav_list (shown, in order) and
 * body.un_show_nav_list (hidden), each entry {type, title, icon, isPaychannel}.
 */
public class IMNavListReq extends BaseRequst {

    public IMNavListReq(int method, IRequst listener) {
        super(method, listener);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getYdyBaseUrl() + "ZsorgCli/imNavList";
    }

    /**
     * The group id and community alias are sent as group_id and org_alias to identify whose list
     * to return.
     */
    public void setManagerParams(String groupId, String org_alias) {
        addParams("group_id", groupId);
        addParams("org_alias", org_alias);
    }
}
