/*
 * Request to Interface/commentAdd. setParams adds the comment text, its images and every field
 * naming the source it belongs to, under the key names the server expects. setCommentId adds only
 * comment_id and is called only when the comment replies to another one.
 */
package com.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 发表评论（body: comment_id）
 */
public class CommentDetailReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/commentAdd";

    public CommentDetailReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 回复某条评论时的评论id
     */
    public void setCommentId(String commentId) {
        // Unlike CommentDeleteReq, which sends comment_id as a long, this sends the id as a
        // String.
        addParams("comment_id", commentId);
    }

    /**
     * @param url        被评论内容的地址（视频评论时为视频url）
     * @param images     图片地址的json数组
     * @param replyIndex 楼层，从1开始
     * @param anonymous  是否匿名评论
     */
    public void setParams(String token, String url, String content, String keyword, String images, int type,
                          int blogId, String sourceId, String sourceKind, int replyIndex, String sourceType,
                          String sourceTitle, String sourceUrl, String sourceName, String sourceTag, boolean anonymous) {
        addParams("token", token);
        addParams("url", url);
        addParams("content", content);
        addParams("keyword", keyword);
        addParams("images", images);
        addParams("type", type);
        // blogId and replyIndex are ints, while sourceId and the other source fields go out as
        // text.
        addParams("blog_id", blogId);
        addParams("source_id", sourceId);
        addParams("source_kind", sourceKind);
        addParams("reply_index", replyIndex);
        addParams("source_type", sourceType);
        addParams("source_title", sourceTitle);
        addParams("source_url", sourceUrl);
        addParams("source_name", sourceName);
        addParams("source_tag", sourceTag);
        // The server takes anonymity as a number, so the boolean is mapped here: true sends
        // is_anonymity=1 and false sends 0.
        addParams("is_anonymity", anonymous ? 1 : 0);
    }
}
