/*
 * Plain data holder in which every field is public and has a getter; nothing is checked or
 * converted here.
 */
package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

/**
 * Fields of a template that the page uses but does not show (the "notShowData" part); numbers in
 * the JSON are read as text.
 */
public class TemplateKeyData implements DontObfuscateInterface {

    public String blogId;
    public List<String> imageList;
    /**
     * Kept as text, so any check on it must compare strings rather than booleans.
     */
    public String hasFollow;
    public String authorId;
    public String authorType;

    public String getBlogId() {
        return blogId;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getHasFollow() {
        return hasFollow;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorType() {
        return authorType;
    }
}
