/*
 * Praise request for a comment. It reuses DougouPraiseCancelReq's parameter setup and only swaps
 * the URL to Interface/commentPraise.
 */
package com.req;

import com.fenrolia.shortvideo.publish.req.DougouPraiseCancelReq;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 评论点赞：参数与取消点赞相同，另带作者id
 */
public class DougouAddCommentUpReq extends DougouPraiseCancelReq {

    public String praiseUrl = ServerUrls.getYdyBaseUrl() + "Interface/commentPraise";

    public DougouAddCommentUpReq(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return praiseUrl;
    }

    public void setVideoParams(String username, String srpId, String shareUrl, String token,
                               int operflag, int type, long commentId, String title, String pic,
                               String desc, String date, String source, long uerid, String vid, String authId) {
        // Fills every parameter the inherited overload adds, then appends authId on top. The
        // inherited overload decides which keys the other arguments go out under.
        setVideoParams(username, srpId, shareUrl, token, operflag, type, commentId, title, pic, desc, date, source, uerid, vid);
        addParams("authId", authId);
    }
}
