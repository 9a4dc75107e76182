/*
 * Builds and sends a request to the getProfile endpoint carrying the current user id and a video's
 * title, description, file name, file size and cover URL. send creates the request with what code
 * 10507 and the publishing activity as its callback, fills it through setParams, then hands it to
 * OkHttpHelper.
 */
package com.fenrolia.shortvideo.publish.req;

import com.fenrolia.shortvideo.publish.ui.PublishShortVideoActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.net2.OkHttpHelper;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliyunUploadAuthCommonReq extends BaseRequst {
    public String url = ServerUrls.getYdyBaseUrl() + "Aliyun/getProfile";

    public AliyunUploadAuthCommonReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    public static void send(final PublishShortVideoActivity act, String title, String fileName, String fileSize, String description, String coverURL) {
        AliyunUploadAuthCommonReq req = new AliyunUploadAuthCommonReq(10507, act);

        req.setParams(title, fileName, fileSize, description, coverURL);
        OkHttpHelper.getInstance().doRequestWithParamString(act, req);
    }


    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String title, String fileName, String fileSize, String description, String coverURL) {
        addParams("userId", SYUserManager.getInstance().getUserId2());
        try {
            // Title and description are URL-encoded as UTF-8 before they are added, so a title of
            // "a b" is sent as "a+b"; a null or empty value is sent as an empty string instead.
            addParams("title", StringUtils.isNotEmpty(title) ? URLEncoder.encode(title, "utf-8") : "");
            addParams("description", StringUtils.isNotEmpty(description) ? URLEncoder.encode(description, "utf-8") : "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addParams("fileName", fileName);
        addParams("fileSize", fileSize);
        addParams("coverURL", coverURL);
        addParams("ip", "127.0.0.1");
        addParams("tags", "标签");
    }

}
