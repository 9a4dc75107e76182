/*
 * Page view for one short video that binds a player wrapper to its video surface and shows the
 * bean's like and forward counts. setTXVodPlayer sends the player's picture into tcv_video_view
 * and hides the cover on play begin. startPlay resumes the player and fetches fresh counts, and
 * stopForPlaying rewinds the video and shows the cover again. The child views are found in
 * onFinishInflate, so the page must be inflated from a layout before setTXVodPlayer or showNums
 * can work.
 */
package com.fenrolia.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.core.TXVodPlayerWrapper;
import com.fenrolia.shortvideo.publish.req.GetVideoInfoNumsReq;
import com.google.gson.JsonObject;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;

/**
 * Page of one short video: its cover until the picture starts, the video (tcv_video_view) and
 * its like and forward counts. Each startPlay asks the backend for fresh counts and hands the
 * updated bean to the callback.
 */
public class TXVideoBaseView extends RelativeLayout {
    public TXCloudVideoView mVideoView;
    public ImageView mCover;
    public TextView mLikeNum;
    public TextView mForwardNum;
    public TXVodPlayerWrapper mPlayer;
    public ShortVideoBean mBean;
    public CallBackInterface mCallBack;

    public TXVideoBaseView(Context context) {
        super(context);
    }

    public TXVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 12345 → "1.2w"; smaller numbers and text that is no number stay as they are.
     */
    public static String convertBigNum(String num) {
        try {
            long value = Long.parseLong(num);
            // From 10000 up, the value is divided by 10000 and printed with one decimal and a w:
            // 150000 gives 15.0w, while 9999 is returned unchanged. Null also reaches the catch,
            // since Long.parseLong throws NumberFormatException for it. String.format uses the
            // default locale, so the decimal mark follows the device locale.
            return value < 10000 ? num : String.format("%.1fw", value / 10000.0);
        } catch (NumberFormatException e) {
            return num;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVideoView = findViewById(R.id.tcv_video_view);
        mCover = findViewById(R.id.iv_cover);
        mLikeNum = findViewById(R.id.tv_like_num);
        mForwardNum = findViewById(R.id.tv_forward_num);
    }

    public void setTXVodPlayer(TXVodPlayerWrapper player) {
        mPlayer = player;
        // Binding the view here is what lets a later resumePlay draw into this page, even if
        // preStartPlay already loaded the video.
        player.setPlayerView(mVideoView);
        // Replaces any earlier listener, so only the page that was last given this player hides
        // its cover on play begin.
        player.setListener(new TXVodPlayerWrapper.OnPlayEventListener() {
            @Override
            public void onPlayBegin() {
                mCover.setVisibility(View.GONE);
            }
        });
    }

    public void setShortVideoBean(ShortVideoBean bean) {
        mBean = bean;
        showNums();
    }

    public void setCallBack(CallBackInterface callBack) {
        mCallBack = callBack;
    }

    public void startPlay() {
        if (mPlayer != null) {
            mPlayer.resumePlay();
        }
        // Counts are refreshed on every start, even when no player is attached.
        refreshNums();
    }

    public void pausePlayer() {
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
    }

    public void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }

    /**
     * Leaving the page: the video goes back to its start and the cover shows again.
     */
    public void stopForPlaying() {
        if (mPlayer != null) {
            mPlayer.stopForPlaying();
        }
        // The cover covers the reloaded player again until the next play-begin event hides it.
        mCover.setVisibility(View.VISIBLE);
    }

    private void showNums() {
        // mLikeNum stays null until onFinishInflate. A bean set before that is stored but not
        // shown until the next setShortVideoBean call or count refresh.
        if (mBean != null && mLikeNum != null) {
            mLikeNum.setText(convertBigNum(mBean.getLike_num()));
            mForwardNum.setText(convertBigNum(mBean.getForward_num()));
        }
    }

    /**
     * Reads like_num, forward_num and is_like of the reply body into the bean.
     */
    private void refreshNums() {
        if (mBean == null) {
            return;
        }
        // The bean is captured so that a late reply still updates the video it was asked for, even
        // after the page has moved to another bean.
        final ShortVideoBean bean = mBean;
        GetVideoInfoNumsReq req = new GetVideoInfoNumsReq(11212, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                JsonObject body = request.getBaseResponse().getBodyJsonObject();
                if (body == null) {
                    return;
                }
                if (body.has("like_num")) {
                    bean.setLike_num(body.get("like_num").getAsString());
                }
                if (body.has("forward_num")) {
                    bean.setForward_num(body.get("forward_num").getAsString());
                }
                if (body.has("is_like")) {
                    bean.setIs_like(body.get("is_like").getAsString());
                }
                // The labels are redrawn only if the page still shows that bean; the callback gets
                // the updated bean either way.
                if (bean == mBean) {
                    showNums();
                }
                if (mCallBack != null) {
                    mCallBack.callBack(bean);
                }
            }

            @Override
            public void onHttpError(BaseRequst request) {
                // The counts shown stay as listed.
            }
        });
        req.setParams(bean.getId());
        OkHttpHelper.getInstance().doRequestWithParamString(getContext(), req);
    }
}
