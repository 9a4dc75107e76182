/*
 * Request to PhotoAlbum/addPic that records photos in a community album. setParams sends the
 * comma-joined path list and, as a separate JSON list, the same paths with their descriptions. It
 * also adds the current user's id, name and token from SYUserManager.
 */
package com.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.ImageBean;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

import java.util.List;

/**
 * 社群相册上传图片接口: adds photos, already uploaded to OSS, to a community's album.
 */
public class CommunityUploadPhotoRequest extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "PhotoAlbum/addPic";

    public CommunityUploadPhotoRequest(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * photos is the comma-joined list of OSS paths; imgBean holds each path with its description
     * and goes out as a JSON list.
     */
    public void setParams(String org_alias, String photos, List<ImageBean> imgBean) {
        addParams("org_alias", org_alias);
        addParams("photos", photos);
        // The list becomes one JSON string at this point, so changes made to imgBean after
        // setParams do not reach the request.
        addParams("imglist", gson.toJson(imgBean));
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("token", SYUserManager.getInstance().getUserToken());
    }
}
