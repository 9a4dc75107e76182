package com.fenrolia.tim.uikit.config;

/**
 * Settings handed to TUIKit.init. The app uses the defaults, so it sets nothing on it.
 */
public class TUIKitConfigs {
}
