/*
 * Holder class for OnExpressionListener, the single callback an expression panel uses to report
 * taps on network expressions, emoji and local GIFs.
 */
package com.veldania.view;

import com.veldania.common.module.ExpressionBean;
import com.veldania.common.module.GifBean;

import app.emoji.EmojiItem;

/**
 * 表情面板的回调定义
 */
public class ExpressionView {

    public interface OnExpressionListener {
        /** 点击网络表情 */
        void onExpressionClick(ExpressionBean expressionBean);

        /** 点击emoji（含删除键） */
        void onEmojiClick(EmojiItem emojiItem);

        /** 点击本地gif */
        void onGifClick(GifBean gifBean);
    }
}
