/*
 * Fills the parameters for a like or dislike call at the dogoodpc delete endpoint under the API3
 * base URL. All four setters add the same keys (srpword, srpid, url, token, operflag, type,
 * comment_id, main_title, the other main_ fields and blog_user_id). They differ only in whether
 * token and operflag come from the caller or are fixed, and whether videoId is added. setSignID is
 * a separate call that adds signId.
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

import java.net.URLEncoder;

/**
 * 视频 点赞、取消点赞
 */
public class DougouPraiseCancelReq extends BaseRequst {

    /**
     * The vc query parameter is part of the fixed URL, so it is sent whichever setter runs.
     */
    public String url = ServerUrls.getApi3BaseUrl() + "interest/interest.comment.dogoodpc.delete.groovy?vc=5.6.5";

    public DougouPraiseCancelReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }

    // operflag 固定为 "3"，token 取当前登录用户
    public void setParams(String username, String srpId, String shareUrl, int type, long commentId, String title, String pic, String desc, String date, String source, long uerid) {
        addParams("srpword", username);
        addParams("srpid", srpId);
        addParams("url", shareUrl);
        addParams("token", SYUserManager.getInstance().getUserToken());
        addParams("operflag", "3");
        addParams("type", type + "");
        addParams("comment_id", commentId + "");
        try {
            // Only the title is URL-encoded as UTF-8; a null title makes URLEncoder throw, the
            // catch prints the trace and main_title is left out while the later fields are still
            // added.
            addParams("main_title", URLEncoder.encode(title, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParams("main_images", pic);
        addParams("main_decsription", desc);
        addParams("main_date", date);
        addParams("main_source", source);
        // Numeric ids are sent as decimal strings, so a uerid of 1024 becomes "1024".
        addParams("blog_user_id", uerid + "");
    }

    public void setSignID(String signID) {
        addParams("signId", signID);
    }


    /**
     * 摔跤视频点赞和踩
     */
    public void setParamsWrestleVideoUpVote(String userId, String qcb, String shareUrl, String token, int operflag, int type, long commentId, String title, String pics, String desc, String date, String source, long blog_user_id, String videoId) {
        addParams("srpword", userId);
        addParams("srpid", qcb);
        addParams("url", shareUrl);
        addParams("token", token);
        // Here operflag comes from the caller as an int, so 1 is sent as "1", instead of the fixed
        // "3" used by the first setParams.
        addParams("operflag", operflag + "");
        addParams("type", type + "");
        addParams("comment_id", commentId + "");
        try {
            addParams("main_title", URLEncoder.encode(title, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParams("main_images", pics);
        addParams("main_decsription", desc);
        addParams("main_date", date);
        addParams("main_source", source);
        addParams("blog_user_id", blog_user_id + "");
        // videoId is already a String, so appending "" changes nothing except that a null is sent
        // as the text "null".
        addParams("videoId", videoId + "");
    }

    /**
     * Same keys as the first setParams, but token and operflag are taken from the caller instead
     * of the current user and the fixed "3", and no videoId is added.
     */
    public void setParams(String username, String srpId, String shareUrl, String token, int operflag, int type, long commentId, String title, String pic, String desc, String date, String source, long uerid) {
        addParams("srpword", username);
        addParams("srpid", srpId);
        addParams("url", shareUrl);
        addParams("token", token);
        addParams("operflag", operflag + "");
        addParams("type", type + "");
        addParams("comment_id", commentId + "");
        try {
            addParams("main_title", URLEncoder.encode(title, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParams("main_images", pic);
        addParams("main_decsription", desc);
        addParams("main_date", date);
        addParams("main_source", source);
        addParams("blog_user_id", uerid + "");
    }

    /**
     * Adds exactly the same keys as setParamsWrestleVideoUpVote, with vid sent as videoId; a null
     * vid is sent as the text "null".
     */
    public void setVideoParams(String username, String srpId, String shareUrl, String token,
                               int operflag, int type, long commentId, String title, String pic,
                               String desc, String date, String source, long uerid, String vid) {
        addParams("srpword", username);
        addParams("srpid", srpId);
        addParams("url", shareUrl);
        addParams("token", token);
        addParams("operflag", operflag + "");
        addParams("type", type + "");
        addParams("comment_id", commentId + "");
        try {
            addParams("main_title", URLEncoder.encode(title, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParams("main_images", pic);
        addParams("main_decsription", desc);
        addParams("main_date", date);
        addParams("main_source", source);
        addParams("blog_user_id", uerid + "");
        addParams("videoId", vid + "");
    }
}
