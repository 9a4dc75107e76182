/*
 * Row for group notices. It has no avatar and shows only the message's extra as text in one view.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.veldania.im.R;

/**
 * Group notice row (joined, left, info changed), centred without avatar.
 */
public class MessageTipsHolder extends MessageBaseHolder {
    public TextView mChatTipsTv;

    public MessageTipsHolder(View itemView) {
        super(itemView);
        mChatTipsTv = itemView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Only the text is set, because the notice layout has nothing else that changes per
        // message.
        mChatTipsTv.setText(String.valueOf(msg.getExtra()));
    }
}
