/*
 * Base of every chat list row. It keeps the row's root view and a shared Properties object. The
 * adapter calls layoutViews on each bind, and subclasses fill the row from the message. Properties
 * is one process-wide instance, so a style set once applies to every row bound afterwards.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.tim.uikit.modules.message.MessageInfo;

/**
 * Row of the chat list. properties holds the chat's look shared by all rows (0 or null = the
 * row's own default).
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * Every holder gets the same instance, so a setter call restyles all rows the next time they
     * are bound.
     */
    public Properties properties = Properties.getInstance();

    public MessageBaseHolder(View itemView) {
        super(itemView);
        // Kept so subclasses can look up views through rootView even while the superclass
        // constructor is still running.
        rootView = itemView;
    }

    /**
     * Called on every bind with the message and its adapter position. It receives null for the
     * header at position 0.
     */
    public abstract void layoutViews(MessageInfo msg, int position);

    /**
     * Text colours and bubbles of sent (right) and received (left) messages.
     */
    public static class Properties {
        /**
         * Created when the class loads, so getInstance never returns null.
         */
        private static final Properties sInstance = new Properties();
        /**
         * A value of 0 means "not set"; the text holder then keeps the color from its layout.
         */
        private int rightChatContentFontColor;
        private int leftChatContentFontColor;
        /**
         * Null until set.
         */
        private Drawable rightBubble;
        private Drawable leftBubble;

        public static Properties getInstance() {
            return sInstance;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        public void setRightChatContentFontColor(int color) {
            rightChatContentFontColor = color;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public void setLeftChatContentFontColor(int color) {
            leftChatContentFontColor = color;
        }

        public Drawable getRightBubble() {
            return rightBubble;
        }

        public void setRightBubble(Drawable bubble) {
            rightBubble = bubble;
        }

        public Drawable getLeftBubble() {
            return leftBubble;
        }

        public void setLeftBubble(Drawable bubble) {
            leftBubble = bubble;
        }
    }
}
