/*
 * Holds a CODE, a MSG and two URL strings, indexUrl and linkUrl, in public fields. Each getter
 * returns its field and each setter overwrites it without checks, so any value never set reads as
 * null.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

public class MeiTuanBean implements DontObfuscateInterface {
    public String CODE;
    public String MSG;
    public String indexUrl;
    public String linkUrl;

    public String getCODE() {
        return this.CODE;
    }

    public String getIndexUrl() {
        return this.indexUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getMSG() {
        return this.MSG;
    }

    public void setCODE(String str) {
        this.CODE = str;
    }

    public void setIndexUrl(String str) {
        this.indexUrl = str;
    }

    public void setLinkUrl(String str) {
        this.linkUrl = str;
    }

    public void setMSG(String str) {
        this.MSG = str;
    }
}
