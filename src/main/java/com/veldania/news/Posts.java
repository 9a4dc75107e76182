/*
 * Holds one post record as public fields with matching getters and setters, and implements
 * Serializable so whole objects can go through Java serialization. Nothing is computed: each
 * setter stores its argument as given and each getter returns its field, except getType and
 * getOrg_alias, which turn null into an empty string. Strings and images stay null, ints 0 and
 * has_praised false until set, and no call order is required.
 */
package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * Because of Serializable, every field type must stay serializable; the Strings, ints and boolean
 * are, and images depends on the List implementation assigned to it.
 */
public class Posts implements Serializable, DontObfuscateInterface {
    public String content;
    public String create_time;
    public String user_id;
    public boolean has_praised;
    public String nickname;
    public String mblog_id;
    public String blog_id;
    public String floor_num;
    public String update_time;
    public String type;
    /**
     * setImages stores the caller's list and getImages hands back that same list, with no copy
     * either way, so edits through either reference change this post.
     */
    public List<String> images;
    public String url;
    public String title;
    public String image_url;
    public String voice;
    public String videoId;
    /**
     * This and the other int fields default to 0 and their getters return them as stored, so an
     * unset value cannot be told apart from an explicit 0.
     */
    public int is_prime;
    public String goodsInfo;
    public String good_num;
    public String pfAppName;
    public String sign_id;
    public String srpId;
    public int top_status;
    public int is_mblog;
    public int webInvokeType;
    public int posting_state;
    public String new_srpid;
    public String keyword; // 搜索关键字
    public String org_alias;
    public int text_type;

    public int getPosting_state() {
        return posting_state;
    }

    public void setPosting_state(int posting_state) {
        this.posting_state = posting_state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Uses the is prefix that boolean getters take, so bean-style readers see the property as
     * has_praised.
     */
    public boolean isHas_praised() {
        return has_praised;
    }

    public void setHas_praised(boolean has_praised) {
        this.has_praised = has_praised;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMblog_id() {
        return mblog_id;
    }

    public void setMblog_id(String mblog_id) {
        this.mblog_id = mblog_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getFloor_num() {
        return floor_num;
    }

    public void setFloor_num(String floor_num) {
        this.floor_num = floor_num;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns an empty string in place of null: a new Posts gives "" and after setType("x") it
     * gives "x". The field itself stays null, so code reading type directly still needs its own
     * null check.
     */
    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Accepts null, after which getImages returns null again.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getIs_prime() {
        return is_prime;
    }

    public void setIs_prime(int is_prime) {
        this.is_prime = is_prime;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getPfAppName() {
        return pfAppName;
    }

    public void setPfAppName(String pfAppName) {
        this.pfAppName = pfAppName;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public int getTop_status() {
        return top_status;
    }

    public void setTop_status(int top_status) {
        this.top_status = top_status;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public int getIs_mblog() {
        return is_mblog;
    }

    public void setIs_mblog(int is_mblog) {
        this.is_mblog = is_mblog;
    }

    public int getWebInvokeType() {
        return webInvokeType;
    }

    public void setWebInvokeType(int webInvokeType) {
        this.webInvokeType = webInvokeType;
    }

    public String getNew_srpid() {
        return new_srpid;
    }

    public void setNew_srpid(String new_srpid) {
        this.new_srpid = new_srpid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Same null-to-empty rule as getType: org_alias comes back as is when set and as "" when null,
     * which setOrg_alias(null) brings back.
     */
    public String getOrg_alias() {
        return org_alias == null ? "" : org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public int getText_type() {
        return text_type;
    }

    public void setText_type(int text_type) {
        this.text_type = text_type;
    }
}
