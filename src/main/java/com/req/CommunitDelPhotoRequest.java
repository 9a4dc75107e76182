/*
 * Request to PhotoAlbum/delPic. setParams names the community by org_alias and the photo by its
 * id, then adds the current user's id and token taken from SYUserManager.
 */
package com.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 社群相册删除图片接口
 */
public class CommunitDelPhotoRequest extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "PhotoAlbum/delPic";

    public CommunitDelPhotoRequest(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Deletes the photo with this id from the album of the community org_alias.
     */
    public void setParams(String org_alias, String id) {
        addParams("org_alias", org_alias);
        addParams("id", id);
        // userid and token are read from SYUserManager at the moment setParams runs, not when the
        // request object is created.
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("token", SYUserManager.getInstance().getUserToken());
    }
}
