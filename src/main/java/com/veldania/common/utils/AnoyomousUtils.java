/*
 * Reads whether a piece of content was marked anonymous, kept as a boolean preference under
 * "anonymous_" followed by its id.
 */
package com.veldania.common.utils;

import app.core2.AppPreferences;

/**
 * 匿名评论状态，按内容id保存
 */
public class AnoyomousUtils {

    public static final String KEY_PREFIX = "anonymous_";

    public static boolean isAnonymous(String contentId) {
        return AppPreferences.getInstance().getBoolean(KEY_PREFIX + contentId);
    }
}
