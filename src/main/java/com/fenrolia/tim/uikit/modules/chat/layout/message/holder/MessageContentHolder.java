/*
 * Shared skeleton for rows that show a message with an avatar. The constructor finds the common
 * views, inflates the subclass's layout into the content frame, and then lets the subclass find
 * its own views. On each bind, layoutViews first sets the avatar, name and alignment, and only
 * then hands off to layoutVariableViews, so subclasses handle only their content.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.veldania.im.R;

/**
 * Row of one message: the sender's avatar (left for received, right for sent), the sender's
 * name in group chats, and the message's own layout (getVariableLayout) in msgContentFrame.
 */
public abstract class MessageContentHolder extends MessageBaseHolder {
    public ImageView leftUserIcon;
    public ImageView rightUserIcon;
    public TextView usernameText;
    public LinearLayout msgContentLinear;
    public FrameLayout msgContentFrame;

    public MessageContentHolder(View itemView) {
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        // This runs inside the superclass constructor, before any field initializers of the
        // subclass. A subclass field assigned in initVariableViews must therefore have no
        // initializer, or that initializer would overwrite it to null afterwards.
        View.inflate(itemView.getContext(), getVariableLayout(), msgContentFrame);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // A sent message shows only the right avatar, and a received one shows only the left. Both
        // visibilities are set on every bind because rows are recycled.
        boolean self = msg.isSelf();
        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        ImageView icon = self ? rightUserIcon : leftUserIcon;
        // An empty or null face URL shows the bundled default head. Any other URL is loaded with
        // 10 px rounded corners.
        if (TextUtils.isEmpty(msg.getFaceUrl())) {
            icon.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadCornerImage(icon, msg.getFaceUrl(), null, 10f);
        }
        // The sender's name appears only for messages from others in group chats. In one-to-one
        // chats the other person is already known.
        usernameText.setVisibility(msg.isGroup() && !self ? View.VISIBLE : View.GONE);
        usernameText.setText(msg.getFromName());
        msgContentLinear.setVisibility(View.VISIBLE);
        // Sent messages align to the end (right) and received ones to the start (left).
        msgContentLinear.setGravity(self ? Gravity.END : Gravity.START);
        msgContentFrame.setVisibility(View.VISIBLE);
        // Called last, so a subclass can change anything set above.
        layoutVariableViews(msg, position);
    }
}
