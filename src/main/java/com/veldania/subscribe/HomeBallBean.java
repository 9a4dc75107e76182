/*
 * Data for one channel of the home navigation. It is Serializable, so it can be put into an Intent
 * or Bundle as a whole; its fields are public, with getters and some setters.
 */
package com.veldania.subscribe;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.io.Serializable;

/**
 * 频道（导航球）bean
 */
public class HomeBallBean implements Serializable, DontObfuscateInterface {

    /**
     * UserSubscribeAdapter matches channels by this id alone, so two beans with the same id count
     * as the same channel whatever their other fields hold.
     */
    public long id;
    public String uuid;
    public String title;
    /**
     * 频道类型，"1".."4" 为固定频道
     */
    public String type;
    /**
     * orgShortVideo, course, shop, orgActivity, orgSquare, otherweb ...
     */
    public String category;
    public String url;
    public String icon;
    public String keyword;
    public String image;
    public String org_alias;
    public String sy_channel;
    /**
     * Has a setter but no getter; readers use the public field.
     */
    public String cid;
    /**
     * "1" 不可移除，"2" 可移除
     */
    public String isPaychannel;

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public String getSy_channel() {
        return sy_channel;
    }

    public void setSy_channel(String sy_channel) {
        this.sy_channel = sy_channel;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIsPaychannel() {
        return isPaychannel;
    }

    public void setIsPaychannel(String isPaychannel) {
        this.isPaychannel = isPaychannel;
    }
}
