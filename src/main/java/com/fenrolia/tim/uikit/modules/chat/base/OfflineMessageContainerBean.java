package com.fenrolia.tim.uikit.modules.chat.base;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * Wrapper holding an offline message entity.
 */
public class OfflineMessageContainerBean implements DontObfuscateInterface {
    /**
     * Field is public with no default, so readers must allow for a null entity.
     */
    public OfflineMessageBean entity;
}
