/*
 * Shared static state: any code may write wxState directly, while getWXState only reads the
 * current value.
 */
package com.mideto.sharingwealth.pay;

/**
 * Why WeChat was last opened, read when WeChat answers: 1 share to Moments, 2 share to a chat, 3 sign-in.
 */
public class WXState {

    public static int wxState;

    public static int getWXState() {
        return wxState;
    }
}
