/*
 * Carries the shown fields of a template item as strings, plus a list of image strings. Every
 * accessor passes its value straight through with no parsing, checks or defaults, so unset fields
 * read as null.
 */
package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

public class TemplateShowData implements DontObfuscateInterface {

    public String title;
    public String url;
    /**
     * datetime and visitCount are kept as text and nothing here parses or validates them, so any
     * format check falls to the caller.
     */
    public String datetime;
    public String source;
    public String visitCount;
    public List<String> imageList;
    public String content;
    public String templateVersion;// 模版版本号


    public String getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {

        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list change this object
     * too.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

}
