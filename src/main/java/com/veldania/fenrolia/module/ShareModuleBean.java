/*
 * Carries a list of share templates next to CODE and MSG strings, and each ShareBean pairs a
 * picUrl with a title. The list starts as an empty ArrayList, and its getter hands back that live
 * list, so edits made by callers change the bean.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型 - 分享模板
 *
 */

public class ShareModuleBean implements DontObfuscateInterface {

    public List<ShareBean> shareTplList = new ArrayList<>();
    public String CODE;
    public String MSG;

    public String getCODE() {
        return CODE;
    }

    public String getMSG() {
        return MSG;
    }

    public List<ShareBean> getShareTplList() {
        return shareTplList;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setShareTplList(List<ShareBean> shareTplList) {
        this.shareTplList = shareTplList;
    }

    /**
     * Non-static inner class, so each ShareBean is tied to an enclosing ShareModuleBean and is
     * created as outer.new ShareBean().
     */
    public class ShareBean {

        public String picUrl; // 背景图片

        public String title; // 文字模板

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
