/*
 * Renders a custom chat message as a card with a cover image, description, source and optional
 * logo, and opens either a live room or a short-video screen when the card is tapped. layoutViews
 * records the message and position, and addMessageContentView later reuses them to lay the holder
 * out again, so layoutViews must run first. layoutVariableViews fills the card from the
 * CustomMessage in the message extra and picks the tap action by business ID: "LIVE" goes through
 * enterRoom, and "SHORT_VIDEO" starts ShortVideoActivity with one bean. enterRoom enters through
 * the shared TUILiveRoom instance and, on a login timeout, logs in again and retries, counted by a
 * field shared across all calls on this holder.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.message.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolia.TimApplication;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.view.ShortVideoActivity;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.message.MessageInfo;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.fenrolia.tim.yun.utils.Constants;
import com.tencent.liteav.liveroom.TUILiveRoom;
import com.tencent.liteav.liveroom.TUILiveRoomListener;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.veldania.im.R;

import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.StringUtils;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播消息界面
 */
public class MessageCustomLiveHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    public ImageView content_image_iv;
    public ImageView video_play_btn;//点击播放
    public ImageView video_live_btn;//点击进入直播间
    public TextView video_desc_tv;
    public TextView video_source_tv;
    public ImageView msg_body_image;
    /**
     * Saved by layoutViews and replayed into super.layoutViews by addMessageContentView, so this
     * is null and mPosition is 0 until layoutViews has run.
     */
    public MessageInfo mMessageInfo;
    public int mPosition;
    /**
     * Counts enterRoom login timeouts. It starts at 1 and is raised before the check, so at most
     * two re-logins happen.
     */
    private int enterReCount = 1;

    public MessageCustomLiveHolder(View itemView) {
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
        // Hides every child of rootView, then redraws the base layout from the saved message;
        // rootView must be a RelativeLayout or the cast in hideAll throws ClassCastException.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view == null) {
            return;
        }
        // Every child already in the content frame is set to GONE before the given view is
        // attached.
        int size = msgContentFrame.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = msgContentFrame.getChildAt(i);
            child.setVisibility(View.GONE);
        }
        // Removing first means a view already in this frame is moved to the end instead of being
        // added a second time.
        msgContentFrame.removeView(view);
        msgContentFrame.addView(view);
    }

    @Override
    public void addMessageItemView(View view) {
        // Unlike addMessageContentView, this does not re-run the base layout: it hides every child
        // of rootView and then attaches the given view at the end.
        hideAll();
        if (view == null) {
            return;
        }
        ((RelativeLayout) rootView).removeView(view);
        ((RelativeLayout) rootView).addView(view);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_custom_live;
    }

    @Override
    public void initVariableViews() {
        content_image_iv = rootView.findViewById(R.id.content_image_iv);
        video_play_btn = rootView.findViewById(R.id.video_play_btn);
        video_live_btn = rootView.findViewById(R.id.video_live_btn);
        video_desc_tv = rootView.findViewById(R.id.video_desc_tv);
        video_source_tv = rootView.findViewById(R.id.video_source_tv);
        msg_body_image = rootView.findViewById(R.id.msg_body_image);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // With no extra, the card fields and click listener are not set and keep whatever a
        // previous bind left; only the transparent background below still applies.
        if (msg.getExtra() != null) {
            final CustomMessage message = (CustomMessage) msg.getExtra();
            video_desc_tv.setText(Html.fromHtml(message.getDesc()));
            video_source_tv.setText(Html.fromHtml(message.getSource()));
            // Exactly one overlay icon is shown: the live icon for "LIVE", and the play icon for
            // any other business ID, including null.
            if ("LIVE".equals(message.getBusinessID())) {
                video_play_btn.setVisibility(View.GONE);
                video_live_btn.setVisibility(View.VISIBLE);
            } else {
                video_play_btn.setVisibility(View.VISIBLE);
                video_live_btn.setVisibility(View.GONE);
            }

            // The cover falls back to the message URL when the image is empty; 20 is the corner
            // radius given to GlideEngine, against 5 for the logo.
            GlideEngine.loadCornerImage(content_image_iv, StringUtils.isEmpty(message.getImage()) ? message.getUrl() : message.getImage(),
                    null, 20.0f);

            if (StringUtils.isNotEmpty(message.getOrgLogoUrl())) {
                GlideEngine.loadCornerImage(msg_body_image, message.getOrgLogoUrl(),
                        null, 5.0f);
                msg_body_image.setVisibility(View.VISIBLE);
            } else {
                msg_body_image.setVisibility(View.GONE);
            }

            // The listener captures this bind's message, so a recycled holder replaces it on each
            // bind that has an extra.
            msgContentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("LIVE".equals(message.getBusinessID())) {
                        try {
                            // Room and live IDs arrive as strings. A non-numeric value such as
                            // "abc" makes parseInt throw, the catch prints the trace, and the tap
                            // does nothing. The URL is passed as the face URL, and the title
                            // serves as both title and nick name.
                            enterRoom(Integer.parseInt(message.getRoomId()),
                                    Integer.parseInt(message.getLiveId()),
                                    message.getImage(),
                                    message.getTitle(),
                                    message.getUserId(),
                                    message.getUrl(),
                                    message.getTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("SHORT_VIDEO".equals(message.getBusinessID())) {
                        // The short-video screen takes a list; here it gets a single bean with
                        // only the good ID and image set.
                        List<ShortVideoBean> ts2 = new ArrayList<>();
                        ShortVideoBean bean = new ShortVideoBean();
                        bean.setId(message.getGoodId());
                        bean.setImg_url(message.getImage());
                        ts2.add(bean);
                        ShortVideoActivity.invoke(rootView.getContext(), ts2);
                    }

                }
            });


        }

        // Runs even without an extra, so this card's bubble background is always transparent.
        msgContentFrame.setBackgroundResource(R.color.transparent);
    }

    /**
     * The parameter order differs from TUILiveRoom.enterRoom below, which takes roomId, nickName,
     * liveId, faceUrl, pic, title; the int liveId from the click handler is widened to long here.
     */
    private void enterRoom(int roomId, long liveId, String pic, String title, String userId, String faceUrl, String nickName) {
        // A non-empty userId is stored under KEY_ROOM_USERID before entering; an empty one leaves
        // any earlier stored value in place.
        if (!StringUtils.isEmpty(userId)) {
            AppPreferences.getInstance().putString("KEY_ROOM_USERID", userId);
        }
        //进入直播间
        TUILiveRoom tuiLiveRoom = TUILiveRoom.sharedInstance(TimApplication.instance());
        // A listener is set on the shared instance on each call, so a retry installs a fresh
        // listener that captures the same arguments.
        tuiLiveRoom.setListener(new TUILiveRoomListener() {
            @Override
            public void onRoomCreate(int result, String msg) {

            }

            @Override
            public void onRoomEnter(int result, String msg) {
                // Only -100 is handled. It triggers a login followed by a fresh enterRoom with the
                // same arguments, until enterReCount exceeds the retry limit, and every other
                // result is ignored.
                if (result == -100) {//登陆超时
                    //登陆
                    ToastHelper.showShortToast(TimApplication.instance(), "登陆超时");
                    enterReCount++;
                    if (enterReCount > 3)
                        return;
                    // Logs in with the SDK app ID, AppConstants.lastState and
                    // AppConstants.userName. On success enterRoom runs again with the same
                    // arguments; on error only a toast with the error text is shown.
                    TUILogin.login(TimApplication.instance(), Constants.GET_SDK_APPID(TimApplication.instance()), AppConstants.lastState, AppConstants.userName, new TUICallback() {
                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            ToastHelper.showShortToast(TimApplication.instance(), errorInfo);
                        }

                        @Override
                        public void onSuccess() {
                            enterRoom(roomId, liveId, pic, title, userId, faceUrl, nickName);
                        }

                        ;
                    });
                }
            }

        });
        // The listener is set before this call, so a -100 result from this entry reaches the retry
        // handling above.
        tuiLiveRoom.enterRoom(roomId, nickName, liveId, faceUrl, pic, title);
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
