/*
 * Request to Interface/commentDelete on the Ydy server. setParams sends the user's token together
 * with the id of the comment to remove, a long sent as comment_id.
 */
package com.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 删除自己的评论
 */
public class CommentDeleteReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/commentDelete";

    public CommentDeleteReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String token, long commentId) {
        addParams("token", token);
        addParams("comment_id", commentId);
    }
}
