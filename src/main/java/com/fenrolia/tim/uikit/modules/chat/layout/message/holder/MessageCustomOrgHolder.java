/*
 * Renders an organization message as a card with an HTML title, an image, an optional description
 * and a source, and opens the community home for the message type when tapped. layoutViews saves
 * the message and position, and addMessageContentView replays them into the base layout, so
 * layoutViews must run first. layoutVariableViews fills the card from the CustomMessage in the
 * message extra, then applies the title color and bubble background chosen by whether the current
 * user sent the message.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.veldania.im.R;

import app.util.StringUtils;
import app.common.RouteNavigator;

/**
 * 组织消息界面
 */
public class MessageCustomOrgHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    public TextView msgBodyText;
    public ImageView msg_custom_body_image;
    public TextView msg_custom_body_source;
    public TextView msg_custom_desc_tv;
    /**
     * Saved by layoutViews for addMessageContentView, which calls super.layoutViews again with
     * this and mPosition.
     */
    public MessageInfo mMessageInfo;
    public int mPosition;

    public MessageCustomOrgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void addMessageContentView(View view) {
        // Hides every child of rootView, then redraws the base layout; rootView must be a
        // RelativeLayout or the cast in hideAll throws ClassCastException.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view == null) {
            return;
        }
        int size = msgContentFrame.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = msgContentFrame.getChildAt(i);
            child.setVisibility(View.GONE);
        }
        // Removing the view first moves it to the end of the frame instead of adding it a second
        // time.
        msgContentFrame.removeView(view);
        msgContentFrame.addView(view);
    }

    @Override
    public void addMessageItemView(View view) {
        // Hides all of rootView's children without re-running the base layout, then attaches the
        // view.
        hideAll();
        if (view == null) {
            return;
        }
        ((RelativeLayout) rootView).removeView(view);
        ((RelativeLayout) rootView).addView(view);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_custom_org_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_custom_body_tv);
        msg_custom_body_image = rootView.findViewById(R.id.msg_custom_body_image);
        msg_custom_body_source = rootView.findViewById(R.id.msg_custom_body_source);
        msg_custom_desc_tv = rootView.findViewById(R.id.msg_custom_desc_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Without an extra, the title, image, description, source and click listener keep whatever
        // a previous bind left, though the color and bubble below are still applied.
        if (msg.getExtra() != null) {
            final CustomMessage message = (CustomMessage) msg.getExtra();
            msgBodyText.setText(Html.fromHtml(message.getTitle()));
            GlideEngine.loadCornerImage(msg_custom_body_image, message.getImage(),
                    null, 20.0f);

            // Hidden first so that a recycled holder does not show an earlier message's
            // description when this one has none; unlike the title, it is set as plain text and
            // not parsed as HTML.
            msg_custom_desc_tv.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(message.getDesc())) {
                msg_custom_desc_tv.setVisibility(View.VISIBLE);
                msg_custom_desc_tv.setText(message.getDesc());
            }

            msg_custom_body_source.setText(message.getSource());

            msgContentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message type is passed as the target of the community home route.
                    RouteNavigator.openCommunityHome(message.getMessageType());
                }
            });
        }

        // A configured color of 0 counts as unset, so the title keeps its current color.
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }
        }

        if (msg.isSelf()) {
            // A configured bubble is rebuilt through its constant state so each frame gets its own
            // Drawable object. Re-setting the frame's own layout params requests a new layout.
            // Without a bubble, built-in drawables are used.
            if (properties.getRightBubble() != null && properties.getRightBubble().getConstantState() != null) {
                msgContentFrame.setBackground(properties.getRightBubble().getConstantState().newDrawable());
                msgContentFrame.setLayoutParams(msgContentFrame.getLayoutParams());
            } else {
                msgContentFrame.setBackgroundResource(R.drawable.chat_right_live_group_bg);
            }
        } else {
            if (properties.getLeftBubble() != null && properties.getLeftBubble().getConstantState() != null) {
                msgContentFrame.setBackground(properties.getLeftBubble().getConstantState().newDrawable());
                msgContentFrame.setLayoutParams(msgContentFrame.getLayoutParams());
            } else {
                msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
            }
        }
    }

    /**
     * Sets every direct child of rootView to GONE, and both add methods call it first.
     */
    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
