/*
 * Plain public-field bag; a new bean is a version 1, one-to-one push with empty strings rather
 * than null, and sendTime 0.
 */
package com.fenrolia.tim.uikit.modules.chat.base;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * What an offline push carries about its message: the chat (chatType 1 C2C, 2 group), the sender
 * and the text shown.
 */
public class OfflineMessageBean implements DontObfuscateInterface {
    public int version = 1;
    public int chatType = 1;
    public String sender = "";
    public String nickname = "";
    public String faceUrl = "";
    public String content = "";
    public long sendTime;
}
