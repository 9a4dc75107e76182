/*
 * Untyped change callback; a listener must allow for a null obj before casting it.
 */
package com.veldania.common.interBean;

/**
 * 变化回调，obj 为变化后的内容（可为 null）
 */
public interface OnChangeListener {
    void onChange(Object obj);
}
