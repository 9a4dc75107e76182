/*
 * Holds a list of TemplateWidgetNavData entries and a menu flag; getNavDataList and setNavDataList
 * read and write the field nav, and the flag is false until set.
 */
package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

public class TemplateWidgetData implements DontObfuscateInterface {

    public List<TemplateWidgetNavData> getNavDataList() {
        return nav;
    }

    public void setNavDataList(List<TemplateWidgetNavData> navList) {
        this.nav = navList;
    }

    public List<TemplateWidgetNavData> nav;

    public void setIsMenuShow(boolean isMenuShow) {
        this.isMenuShow = isMenuShow;
    }

    public boolean isMenuShow() {
        return isMenuShow;
    }

    public boolean isMenuShow;// 是否显示菜单栏

}
