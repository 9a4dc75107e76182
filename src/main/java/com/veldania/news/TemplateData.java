/*
 * Bundles a TemplateKeyData, a TemplateShowData and a TemplateWidgetData for one template. The
 * accessors store and return these references unchanged, so any part left unset reads as null and
 * a change made through a returned object shows up here.
 */
package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

public class TemplateData implements DontObfuscateInterface {

    public TemplateKeyData notShowData;// 不显示数据
    public TemplateShowData showData;// 显示数据
    public TemplateWidgetData widgetData;// 页面小件数据

    public TemplateKeyData getNotShowData() {
        return notShowData;
    }

    public void setNotShowData(TemplateKeyData notShowData) {
        this.notShowData = notShowData;
    }

    public TemplateShowData getShowData() {
        return showData;
    }

    public void setShowData(TemplateShowData showData) {
        this.showData = showData;
    }

    public TemplateWidgetData getWidgetData() {
        return widgetData;
    }

    public void setWidgetData(TemplateWidgetData widgetData) {
        this.widgetData = widgetData;
    }

}
