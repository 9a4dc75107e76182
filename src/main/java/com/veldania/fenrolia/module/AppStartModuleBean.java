/*
 * Holds the parsed start-up popup reply: a status, a message and the list of popups, each with an
 * image and a tap target. Fields are public and are only read through the getters.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

/**
 * Body of the start-up popup reply: CODE "200" on success and the popups to show, in order.
 */
public class AppStartModuleBean implements DontObfuscateInterface {

    /**
     * A string, so it is compared with "200" as text; HomeBean keeps its CODE as an int instead.
     */
    public String CODE;
    public String MSG;
    /**
     * Stays null when the reply leaves it out, so check it before iterating.
     */
    public List<StartBean> popList;

    public String getCODE() {
        return CODE;
    }

    public String getMSG() {
        return MSG;
    }

    public List<StartBean> getPopList() {
        return popList;
    }

    /**
     * One popup: its image and where a tap leads (jumpType "2" the share board, otherwise by
     * jumpUrlType with jumpUrlValue).
     */
    public static class StartBean {
        public String id;
        public String popRange;
        public String imgUrl;
        /**
         * A string code compared as text. Only when it is not "2" do the two jumpUrl fields
         * matter.
         */
        public String jumpType;
        public String jumpUrlType;
        public String jumpUrlValue;

        public String getId() {
            return id;
        }

        public String getPopRange() {
            return popRange;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpUrlType() {
            return jumpUrlType;
        }

        public String getJumpUrlValue() {
            return jumpUrlValue;
        }
    }
}
