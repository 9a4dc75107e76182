/*
 * Fills the shared message row with a single text view. The row shows the message's extra as text,
 * colors it from the shared Properties, and picks the background by side.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.veldania.im.R;

/**
 * Text message row, also used for custom messages that are not a card (their raw text).
 */
public class MessageTextHolder extends MessageContentHolder {
    public TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Uses the extra object's string form, so non-card custom messages show their raw text
        // here.
        msgBodyText.setText(String.valueOf(msg.getExtra()));
        int color = msg.isSelf() ? properties.getRightChatContentFontColor() : properties.getLeftChatContentFontColor();
        // A value of 0 means no color was configured, so the color from the layout stays.
        if (color != 0) {
            msgBodyText.setTextColor(color);
        }
        // The background is set on every bind, so a recycled row never keeps the other side's
        // bubble.
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.chat_right_live_group_bg : R.drawable.chat_other_bg);
    }
}
