/*
 * Wraps one VOD player so a pager can load a short video ahead of time and play it later.
 * preStartPlay starts loading with autoplay off, setPlayerView binds the picture to a view, and
 * resumePlay starts it. onPlayEvent reacts to player events: the first key frame marks the player
 * prepared, play begin goes to the listener, and play end reloads the same URL with autoplay on,
 * which makes the video loop. mUrl is shared by preStartPlay, stopForPlaying and the loop restart,
 * so preStartPlay must run before the other two can do anything.
 */
package com.fenrolia.shortvideo.core;

import android.content.Context;
import android.os.Bundle;

import com.fenrolia.shortvideo.TXCSDKService;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One player kept for one short video: it loads the video ahead without playing (preStartPlay),
 * then plays it into a view, loops at the end, pauses and stops. The listener hears when the
 * picture starts.
 */
public class TXVodPlayerWrapper implements ITXVodPlayListener {
    public final TXVodPlayer mVodPlayer;
    public String mUrl;
    public boolean mPrepared;
    public OnPlayEventListener mListener;

    public TXVodPlayerWrapper(Context context) {
        mVodPlayer = new TXVodPlayer(context);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // The cache path is set only when a folder is known; the limit of 5 cached items applies
        // either way.
        if (TXCSDKService.getCacheFolder() != null) {
            config.setCacheFolderPath(TXCSDKService.getCacheFolder());
        }
        config.setMaxCacheItems(5);
        mVodPlayer.setConfig(config);
        // Registering this object as listener is what lets onPlayEvent update mPrepared, call the
        // listener and loop.
        mVodPlayer.setVodListener(this);
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Loads the bean's video without playing it.
     */
    public void preStartPlay(ShortVideoBean bean) {
        mUrl = bean.getVideo_url();
        // Cleared on every load and set again only when that load's first key frame arrives, so it
        // always refers to the current URL.
        mPrepared = false;
        mVodPlayer.setAutoPlay(false);
        mVodPlayer.startPlay(mUrl);
    }

    public void setPlayerView(TXCloudVideoView view) {
        mVodPlayer.setPlayerView(view);
    }

    public void setListener(OnPlayEventListener listener) {
        mListener = listener;
    }

    public void resumePlay() {
        mVodPlayer.resume();
    }

    public void pausePlay() {
        mVodPlayer.pause();
    }

    /**
     * Stops and loads the video again from its start, ready for the next resumePlay.
     */
    public void stopForPlaying() {
        if (mUrl != null) {
            mVodPlayer.setAutoPlay(false);
            mVodPlayer.startPlay(mUrl);
        }
    }

    public void stopPlay() {
        mVodPlayer.stopPlay(true);
    }

    public boolean isPlaying() {
        return mVodPlayer.isPlaying();
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            mPrepared = true;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            if (mListener != null) {
                mListener.onPlayBegin();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Autoplay is on here, unlike in preStartPlay and stopForPlaying, so the reload plays
            // at once and the video loops without a resumePlay call.
            mVodPlayer.setAutoPlay(true);
            mVodPlayer.startPlay(mUrl);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
        // The short-video pages show no network figures.
    }

    public interface OnPlayEventListener {
        void onPlayBegin();
    }
}
