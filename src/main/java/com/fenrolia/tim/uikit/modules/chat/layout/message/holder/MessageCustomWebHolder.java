/*
 * Renders a chat message that carries a link card, with a title, description, cover image,
 * optional organization logo and source, and opens one of three screens when the card is tapped,
 * chosen by the message type. initVariableViews binds the card's views from the layout given by
 * getVariableLayout, and must run before layoutVariableViews fills them. layoutViews stores the
 * message and position before calling the base layout. addMessageContentView depends on that: it
 * re-runs the base layout with those stored values, so it needs layoutViews to have run first.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.veldania.base.BaseUniApp;
import com.veldania.common.module.UniAppMessage;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.im.R;
import com.veldania.news.DetailModuleActivity;

import app.core.AppConfig;
import app.util.StringUtils;

/**
 * 网页链接自定义消息界面
 */
public class MessageCustomWebHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    /**
     * Position from the last layoutViews call, reused by addMessageContentView together with
     * mMessageInfo.
     */
    public int mPosition;
    public MessageInfo mMessageInfo;

    public MessageCustomWebHolder(View itemView) {
        super(itemView);
    }

    public TextView msgBodyText;
    public TextView msg_custom_body_source;
    public TextView msg_custom_title_tv;
    public ImageView msg_custom_body_image;
    public ImageView msg_body_image;

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // The extra is cast to CustomMessage without a type check. If there is no extra, the text,
        // images and click listener keep whatever they were last set to.
        if (msg.getExtra() != null) {
            final CustomMessage message = (CustomMessage) msg.getExtra();
            msgBodyText.setText((StringUtils.isNotEmpty(message.getDesc()) ? message.getDesc() : ""));
            // The title is parsed as HTML, so markup in it is rendered instead of shown as text.
            msg_custom_title_tv.setText(Html.fromHtml(message.getTitle()));
            // When the message has no cover image, a fixed icon URL is loaded instead, with corner
            // radius 20.
            GlideEngine.loadCornerImage(msg_custom_body_image, StringUtils.isNotEmpty(message.getImage()) ? message.getImage() : "https://static.example/icons/logo.png", null, 20.0F);
            // The logo view is hidden when there is no logo URL, so a reused view does not keep
            // the previous message's logo.
            if (StringUtils.isNotEmpty(message.getOrgLogoUrl())) {


                GlideEngine.loadCornerImage(msg_body_image, message.getOrgLogoUrl(), null, 5.0F);
                msg_body_image.setVisibility(View.VISIBLE);

            } else msg_body_image.setVisibility(View.GONE);
            msg_custom_body_source.setText(message.getSource());

            // The whole content frame is clickable. The type string picks the destination, and any
            // other type does nothing.
            msgContentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("COURSE".equals(message.getMessageType())) {
                        if (StringUtils.isNotEmpty(message.getOrgId())) {
                            // The logo URL, source and org id are written into static AppConfig
                            // fields before the app opens, but only when an org id is present.
                            AppConfig.lastCachePath = message.getOrgLogoUrl();
                            AppConfig.lastMusicPath = message.getSource();
                            AppConfig.lastAudioPath = message.getOrgId();
                        }
                        BaseUniApp.openWithRedirectPath(msgBodyText.getContext(),
                                "__UNI__APP_ID_PLACEHOLDER", message.getOrgId(), message.getUrl());
                    } else if ("WEB".equals(message.getMessageType())) {
                        // A WEB card copies its fields one by one into a UniAppMessage for the web
                        // view screen.
                        UniAppMessage message1 = new UniAppMessage();
                        message1.setImage(message.getImage());
                        message1.setUrl(message.getUrl());
                        message1.setTitle(message.getTitle());
                        message1.setDesc(message.getDesc());
                        message1.setSource(message.getSource());
                        message1.setOrgId(message.getOrgId());
                        message1.setOrgLogoUrl(message.getOrgLogoUrl());
                        WebSrcViewX5Activity.invoke(rootView.getContext(), message1);
                    } else if ("WEB_INFO".equals(message.getMessageType())) {
                        DetailModuleActivity.invokeNewTask(rootView.getContext(), message.getUrl(), message.getTitle(), message.getDesc(), message.getImage());
                    }
                }
            });
        }
        // Own messages use the right bubble and others the left. A configured bubble is cloned
        // with newDrawable, so each item gets its own drawable instance. A built-in drawable is
        // used when the bubble or its constant state is null.
        if (msg.isSelf()) {
            if (properties.getRightBubble() == null || properties.getRightBubble().getConstantState() == null) {
                msgContentFrame.setBackgroundResource(R.drawable.chat_right_live_group_bg);
            } else {
                msgContentFrame.setBackground(properties.getRightBubble().getConstantState().newDrawable());
                msgContentFrame.setLayoutParams(msgContentFrame.getLayoutParams());
            }
        } else {

            if (properties.getLeftBubble() == null || properties.getLeftBubble().getConstantState() == null) {
                msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
            } else {
                msgContentFrame.setBackground(properties.getLeftBubble().getConstantState().newDrawable());
                msgContentFrame.setLayoutParams(msgContentFrame.getLayoutParams());
            }
        }
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Stored before the base call so that addMessageContentView can later lay out the same
        // message again.
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    /**
     * Hides every direct child of rootView. The cast throws if the root is not a RelativeLayout.
     */
    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_custom_web;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = (TextView) rootView.findViewById(R.id.msg_custom_body_tv);
        msg_custom_body_image = rootView.findViewById(R.id.msg_custom_body_image);
        msg_custom_body_source = (TextView) rootView.findViewById(R.id.msg_custom_body_source);
        msg_custom_title_tv = (TextView) rootView.findViewById(R.id.msg_custom_title_tv);
        msg_body_image = rootView.findViewById(R.id.msg_body_image);
    }


    @Override
    public void addMessageContentView(View view) {
        // Everything in the root is hidden first, then the base layout runs again with the stored
        // message, which is null if layoutViews never ran.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view != null) {
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            // Removing the view first means a view already in this frame is not added twice.
            // Re-adding puts it last, as the only visible child.
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        // Unlike addMessageContentView, this does not re-run the base layout. The given view is
        // left as the only visible child of the root.
        hideAll();
        if (view != null) {
            ((RelativeLayout) rootView).removeView(view);
            ((RelativeLayout) rootView).addView(view);
        }
    }
}
