/*
 * Holds one course entry as a plain data object with twelve public string fields. Each field has a
 * matching getter and setter that read or write it unchanged. No value is parsed or checked here.
 * Charge, is_free and user_count therefore stay exactly the strings they were set to, and any
 * field may be null.
 */
package com.veldania.subscribe;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * 课程信息bean
 */
public class CourseBean implements DontObfuscateInterface {
    public String app_name;//app英文名称
    /**
     * The fee stays a string, so callers must parse it before doing any arithmetic.
     */
    public String charge;//费用
    public String id;//课程id
    /**
     * Stored as a raw string; this bean does not decide which values mean free.
     */
    public String is_free;//是否免费
    public String short_description;//描述
    public String sign_id;
    public String sname;
    public String thumb;//缩略图
    public String title;//标题
    public String type;
    /**
     * A count held as text, which can be null or non-numeric until a caller parses it.
     */
    public String user_count;//学习人数
    public String xiao_app_url;//小应用的url

    /**
     * Getters return the field as stored, with no default applied for null.
     */
    public String getApp_name() {
        return app_name;
    }

    public String getCharge() {
        return charge;
    }

    public String getId() {
        return id;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getSign_id() {
        return sign_id;
    }

    public String getSname() {
        return sname;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser_count() {
        return user_count;
    }

    public String getXiao_app_url() {
        return xiao_app_url;
    }

    /**
     * Setters overwrite without checks. Because the fields are public, they can also be written
     * directly.
     */
    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public void setXiao_app_url(String xiao_app_url) {
        this.xiao_app_url = xiao_app_url;
    }
}
