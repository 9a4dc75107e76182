package com.veldania.news;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * One entry of a template's navigation widget (TemplateWidgetData.nav); the app reads none of its
 * fields.
 */
public class TemplateWidgetNavData implements DontObfuscateInterface {
}
