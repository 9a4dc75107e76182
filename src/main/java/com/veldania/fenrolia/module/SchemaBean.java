/*
 * Carries a list of schema URL entries together with CODE and MSG strings. urlList starts empty,
 * so its getter returns an empty list until a setter replaces it, and each SchemaListBean holds
 * one schemaUrl string.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型 - schema url 列表
 *
 */

public class SchemaBean implements DontObfuscateInterface {

    public List<SchemaListBean> urlList = new ArrayList<>();
    public String CODE;
    public String MSG;

    public String getCODE() {
        return CODE;
    }

    public String getMSG() {
        return MSG;
    }

    public List<SchemaListBean> getUrlList() {
        return urlList;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setUrlList(List<SchemaListBean> urlList) {
        this.urlList = urlList;
    }

    /**
     * Non-static inner class, so instances are created through an enclosing SchemaBean, as
     * outer.new SchemaListBean().
     */
    public class SchemaListBean {
        public String schemaUrl;

        public String getSchemaUrl() {
            return schemaUrl;
        }

        public void setSchemaUrl(String schemaUrl) {
            this.schemaUrl = schemaUrl;
        }
    }
}
