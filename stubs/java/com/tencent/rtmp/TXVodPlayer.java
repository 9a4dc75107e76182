// Stand-in for Tencent LiteAV TXVodPlayer: plays a URL on a clock (length and size read with MediaMetadataRetriever) and reports the play events.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.util.HashMap;

public class TXVodPlayer {
    private enum State { STOPPED, PREPARED, PLAYING, PAUSED, ENDED }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private boolean autoPlay = true;
    private State state = State.STOPPED;
    private boolean firstFrame;
    private boolean begun;
    /** 0 while the length of the video is not known: it then plays until stopped. */
    private long durationMs;
    private int width;
    private int height;
    private long positionMs;
    private long resumedAt;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /**
     * The view here only collects the event log through appendEventLog, and nothing is drawn on
     * it. The real TXVodPlayer renders the decoded video into its TXCloudVideoView.
     */
    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    /**
     * Loads the URL; the first frame (and the size, when known) is reported from the main looper,
     * then playback begins at once with auto-play, else on resume(). 0 when taken, -1 for an empty URL.
     */
    public int startPlay(String playUrl) {
        stopPlay(true);
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        readMedia(playUrl);
        state = autoPlay ? State.PLAYING : State.PREPARED;
        post(() -> {
            firstFrame = true;
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
            if (width > 0 && height > 0) {
                Bundle size = new Bundle();
                size.putInt("EVT_PARAM1", width);
                size.putInt("EVT_PARAM2", height);
                event(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, size);
            }
            if (state == State.PLAYING) {
                begin();
            }
        }, 0);
        return 0;
    }

    public void pause() {
        if (state == State.PLAYING) {
            positionMs = position();
            state = State.PAUSED;
            main.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (state == State.PREPARED || state == State.PAUSED) {
            state = State.PLAYING;
            if (!firstFrame) {
                return; // the pending first frame begins playback
            }
            if (begun) {
                resumedAt = SystemClock.uptimeMillis();
                post(tick, interval());
            } else {
                begin();
            }
        }
    }

    /** Stops and forgets the video; pending events are dropped. Always 0. */
    public int stopPlay(boolean clearLastFrame) {
        main.removeCallbacksAndMessages(this);
        main.removeCallbacks(tick);
        state = State.STOPPED;
        firstFrame = false;
        begun = false;
        positionMs = 0;
        return 0;
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        return position() / 1000f;
    }

    /** Seconds the video lasts, 0 when not known. */
    public float getDuration() {
        return durationMs / 1000f;
    }

    private void begin() {
        begun = true;
        resumedAt = SystemClock.uptimeMillis();
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        post(tick, interval());
    }

    private void tick() {
        if (state != State.PLAYING) {
            return;
        }
        long position = position();
        Bundle progress = new Bundle();
        progress.putInt("EVT_PLAY_PROGRESS_MS", (int) position);
        progress.putInt("EVT_PLAY_DURATION_MS", (int) durationMs);
        if (durationMs > 0 && position >= durationMs) {
            positionMs = durationMs;
            state = State.ENDED;
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
            event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            return;
        }
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
        post(tick, interval());
    }

    /**
     * The position comes from the uptime clock, not from decoded media. While playing, it is the
     * saved positionMs plus the time since resumedAt, capped at durationMs when the length is
     * known. For example, positionMs 3000 plus 1500 ms since resuming gives 4500, or 4000 for a
     * 4000 ms video. It therefore advances even when the source cannot be fetched, unlike the real
     * player, which reports the position of the stream it has decoded.
     */
    private long position() {
        long position = state == State.PLAYING ? positionMs + SystemClock.uptimeMillis() - resumedAt : positionMs;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    private int interval() {
        return Math.max(config.progressInterval, 100);
    }

    private void post(Runnable runnable, long delayMs) {
        main.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMs);
    }

    private void event(int event, Bundle param) {
        if (view != null) {
            view.appendEventLog(event, param.toString());
        }
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }

    /** Length and size of the video; left 0 when the source cannot be read. */
    private void readMedia(String url) {
        durationMs = 0;
        width = 0;
        height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, config.headers == null ? new HashMap<>() : config.headers);
            } else {
                retriever.setDataSource(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
            }
            durationMs = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // An unreadable source plays with unknown length and size.
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
