/*
 * Returns a new default TUIKitConfigs on each call, with no setting changed, for the app to start
 * IM with.
 */
package com.fenrolia.tim.yun.helper;

import com.fenrolia.tim.uikit.config.TUIKitConfigs;

/**
 * Builds the TUIKit settings the app starts IM with.
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
