/*
 * Request to Interface/commentList for one page of comments on the content at url. setParams sends
 * the page cursor as last_id, along with the srp ids, operflag and the video id.
 */
package com.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 评论列表，按游标分页（body: list, hotlist）
 */
public class DougouNewCommentListRequest extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/commentList";

    public DougouNewCommentListRequest(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @param url    被评论内容的地址（视频评论时为视频url）
     * @param lastId 上一页最后一条评论的id，0 取最新一页
     */
    public void setParams(String url, int type, long lastId, String srpId, String srpWord, int operflag, String vid) {
        addParams("url", url);
        addParams("type", type);
        addParams("last_id", lastId);
        addParams("srpid", srpId);
        addParams("srpword", srpWord);
        addParams("operflag", operflag);
        // The video id goes out under the camel-case key videoId, unlike the other keys here.
        addParams("videoId", vid);
    }
}
