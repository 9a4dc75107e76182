/*
 * Fetches an organisation's photo list from an absolute picList URL and identifies the user by id,
 * name and token.
 */
package com.veldania.fenrolia.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 社群图片列表接口
 */

public class CommunityPhotoListRequest extends BaseRequst {

    public String url=  ServerUrls.getYdyBaseUrl()+"PhotoAlbum/picList";

    public CommunityPhotoListRequest(int requestWhat, IRequst call) {
        super(requestWhat, call);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String org_alias,String lasttime) {
        addParams("org_alias", org_alias);
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("username", SYUserManager.getInstance().getUserName2());
        // lasttime is passed on unchanged with no check, so a null or empty value reaches
        // addParams as given.
        addParams("lasttime",lasttime);
        addParams("token", SYUserManager.getInstance().getUserToken());
    }
}
