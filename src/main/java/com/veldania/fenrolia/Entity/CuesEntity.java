/*
 * Plain data holder for eleven string fields, each with a getter and a setter that only read or
 * store that field. Nothing validates or converts the values, so any field can be null or empty.
 */
package com.veldania.fenrolia.Entity;

public class CuesEntity {
    /**
     * No constructor or initializer sets these fields, so each starts as null. Because they are
     * public, callers can also read or write them directly without the accessors.
     */
    public String advname;
    public String bannerId;
    public String goodsId;
    public String images;
    public String img;
    public String link;
    public String linkType;
    public String showType;
    public String thumb;
    public String url;
    public String wxLink;

    public String getAdvname() {
        return advname;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImages() {
        return images;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getShowType() {
        return showType;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getWxLink() {
        return wxLink;
    }

    /**
     * Like every setter here, this stores the argument as given, null included, with no checks or
     * trimming.
     */
    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWxLink(String wxLink) {
        this.wxLink = wxLink;
    }
}
