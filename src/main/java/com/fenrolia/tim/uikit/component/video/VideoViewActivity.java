/*
 * Shows one video full screen, with its URL or file path passed in intent extras. Playback runs on
 * a Tencent TXVodPlayer drawn into a TXCloudVideoView, with a cover image, tap-to-pause, a start
 * button and a button that downloads the video to the gallery. onCreate reads the extras and binds
 * the views, then shows the cover and calls startVideoPlay. startVideoPlay sets the referer
 * header, prepares the player and its listener, then calls startPlay. Player events then drive the
 * UI. The click handlers, lifecycle callbacks and the event listener all share the flags mPaused,
 * mClickPaused and mEndPlay.
 */
package com.fenrolia.tim.uikit.component.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrolia.common.ProgressView;
import com.huawei.hms.utils.NetWorkUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.base.BaseActivity;
import com.veldania.common.download.DownloadUtil;
import com.veldania.common.image.ImgLoader;
import com.veldania.im.R;
import com.veldania.version.UpdateNewVersion;

import ui.notice.ToastHelper;
import app.util.CommonUtils;
import app.util.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: both invoke overloads write them and onCreate reads them back.
     */
    public static final String          COVER_PATH     = "cover_path";
    public static final String          VIDEO_PATH     = "video_path";

    public ImageView                    ivStartButton;
    public FrameLayout                  flCover;
    public FrameLayout                  flLoading;
    public ImageView                    ivCover;
    public View                         chatVideoBack;
    public TXVodPlayer                  mPlayer;
    public TXCloudVideoView             videoView;
    public ProgressView                 progress;

    public TXVodPlayConfig              mTXVodPlayConfig;

    public String                       mVideoPath;
    public String                       mCoverPath;
    /**
     * Set true by PLAY_EVT_PLAY_BEGIN and cleared by startPlay; no other code in this class reads
     * it.
     */
    public boolean                      mStartPlay;
    /**
     * True after PLAY_EVT_PLAY_END. While set, tapping the video does nothing and the start button
     * restarts playback from the beginning instead of resuming.
     */
    public boolean                      mEndPlay;
    /**
     * Only ever assigned false, in startPlay. pausePlay skips the player call while it is true.
     */
    public boolean                      mClickPaused;
    /**
     * Records that a pause was asked for. resumePlay calls player.resume only when it is set, and
     * the first-frame event pauses again if it is set.
     */
    public boolean                      mPaused;
    /**
     * Size from the WIDTH/HEIGHT extras, or 0 when those extras are absent. When both are above 1
     * they take the place of the size reported by the player.
     */
    public int                          width;
    public int                          height;
    public String                       mCachePath;
    /**
     * Guards the download button so that only one download runs at a time.
     */
    public boolean                      isDownLoading;
    /**
     * Static, so it is shared by every instance of the activity. setHead overwrites its referer
     * entry before each playback.
     */
    public static final Map<String, String> HEADER = new HashMap<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. No size extras are
     * passed, so the layout follows the size reported by the player.
     */
    public static void invoke(Context context, String path, String mCoverPath) {
        Intent intent = new Intent();
        intent.setClass(context, VideoViewActivity.class);
        intent.putExtra(VIDEO_PATH, path);
        intent.putExtra(COVER_PATH, mCoverPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the text after the last dot, for example "clip.mp4" gives "mp4". A name with no dot
     * gives lastIndexOf -1, so the whole name comes back.
     */
    public static String getFileExtension(String fileName) {
        int extensionPos = fileName.lastIndexOf(".");
        return fileName.substring(extensionPos + 1);
    }

    private void initListener() {
        chatVideoBack.setOnClickListener(this);
    }

    private void initView() {
        progress = findView(R.id.progress);
        chatVideoBack = findViewById(R.id.iv_chat_play_video_back);
        videoView = findView(R.id.video_view);
        flCover = (FrameLayout) findViewById(R.id.fl_cover);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        ivStartButton = (ImageView) findViewById(R.id.iv_start_btn);
        ivStartButton.setOnClickListener(this);

        // Tapping the video toggles playback. Pausing shows the cover and the start button again,
        // and resuming hides them.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    pausePlay();
                    progress.pause();

                    flCover.setVisibility(View.VISIBLE);
                    ivStartButton.setVisibility(View.VISIBLE);
                } else {
                    // A network type of 0 is handled as offline: a toast is shown and playback
                    // does not resume.
                    if (NetWorkUtil.getNetworkType(VideoViewActivity.this) == 0) {
                        Toast.makeText(VideoViewActivity.this, "当前无网络可用,请检查网络!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Tapping the video never restarts a finished video; only the start button
                    // does that, through startVideoPlay.
                    if (mEndPlay) {
                        return;
                    }
                    flCover.setVisibility(View.GONE);
                    ivStartButton.setVisibility(View.GONE);

                    resumePlay();
                    progress.resume();
                }
            }
        });
    }

    private void setCover() {
        if (TextUtils.isEmpty(mCoverPath)) {
            return;
        }

        // Any path containing "http" goes to the image loader as a remote URL. Other paths are
        // shown only if the file exists, with the file scheme put in front.
        if (mCoverPath.contains("http")) {
            ImgLoader.display(this, mCoverPath, ivCover);
        } else {
            File file = new File(mCoverPath);
            if (file.exists()) {
                ImgLoader.display(this, "file:/" + file.getPath(), ivCover);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startVideoPlay() {
        // Runs first so that HEADER already holds the referer when the config takes it.
        setHead(mVideoPath);

        // On a restart after the end, the existing player is stopped and reused with its config.
        // Otherwise the player and its config are built once here.
        if (mPlayer != null) {
            release();
        } else {
            mPlayer = new TXVodPlayer(mContext);

            mTXVodPlayConfig = new TXVodPlayConfig();
            //配置边下边播的缓存文件最多个数
            mTXVodPlayConfig.setMaxCacheItems(15);
            mTXVodPlayConfig.setProgressInterval(400);
            //配置 HTTP 请求头
            mTXVodPlayConfig.setHeaders(HEADER);
        }
        //配置VodPlayer的播放参数
        mPlayer.setConfig(mTXVodPlayConfig);
        // With auto-play on, the startPlay call at the end begins playback without a separate
        // start call.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                try {
                    // Resolution changes are handled outside the switch. Example: a launch with
                    // WIDTH 720 and HEIGHT 1280 always resizes to 720x1280, whatever the event
                    // bundle holds.
                    if (event != TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                        switch (event) {
                            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                                //已处于暂停状态时，收到首帧后保持暂停
                                if (mPaused && mPlayer != null) {
                                    mPlayer.pause();
                                }
                                break;

                            // Playback has really begun: the progress view restarts from 0 and the
                            // cover and loading overlays are hidden.
                            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                                mStartPlay = true;
                                progress.cancelAnimation();
                                progress.setProgress(0, mPlayer);
                                flCover.setVisibility(View.GONE);
                                ivCover.setVisibility(View.GONE);
                                flLoading.setVisibility(View.GONE);
                                mEndPlay = false;
                                break;

                            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                                //进度偏移
                                float ff = mPlayer.getCurrentPlaybackTime();
                                progress.setProgress(ff, mPlayer);
                                break;

                            // Shows the cover and start button again. mEndPlay makes the next
                            // start-button press go through startVideoPlay.
                            case TXLiveConstants.PLAY_EVT_PLAY_END:
                                flCover.setVisibility(View.VISIBLE);
                                ivCover.setVisibility(View.VISIBLE);
                                ivStartButton.setVisibility(View.VISIBLE);
                                mEndPlay = true;
                                break;

                            default:
                                break;
                        }
                    } else {
                        if (width > 1 && height > 1) {
                            onVideoSizeChanged(width, height);
                        } else {
                            onVideoSizeChanged(bundle.getInt("EVT_PARAM1", 0), bundle.getInt("EVT_PARAM2", 0));
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are printed and not rethrown, so a failing UI update does not
                    // propagate back into the player callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle bundle) {

            }
        });

        //必须要在 startPlay 之前 设置player view
        mPlayer.setPlayerView(videoView);
        startPlay();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back view closes the screen. The start button either restarts a finished video or
        // resumes a paused one.
        if (viewId == R.id.iv_chat_play_video_back) {
            finish();
        } else if (viewId == R.id.iv_start_btn) {
            if (mEndPlay) {
                startVideoPlay();
            } else {
                flCover.setVisibility(View.GONE);
                ivStartButton.setVisibility(View.GONE);
                resumePlay();
                progress.resume();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_chat_video);

        mVideoPath = getIntent().getExtras().getString(VIDEO_PATH);
        mCoverPath = getIntent().getExtras().getString(COVER_PATH);
        // getInt returns 0 when the extra is missing, which makes the size override inactive.
        height = getIntent().getExtras().getInt("HEIGHT");
        width = getIntent().getExtras().getInt("WIDTH");

        findView(R.id.iv_chat_play_video_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastHelper.showShortToast(mContext, "请检测当前网络");
                    return;
                }
                // Only one download runs at a time; onError and onSuccess clear the flag.
                if (isDownLoading) {
                    ToastHelper.showShortToast(mContext, "正在下载");
                    return;
                }
                // Set before the download starts. Both onError and onSuccess clear it.
                isDownLoading = true;
                // The extension keeps its dot, so ".../a.mp4" is saved as "video_<millis>.mp4" in
                // the DCIM directory.
                String extention = mVideoPath.substring(mVideoPath.lastIndexOf("."));
                DownloadUtil downloadUtil = new DownloadUtil();
                downloadUtil.downloadFileToDir("video", UpdateNewVersion.getDCIMPath(VideoViewActivity.this),
                        "video_" + System.currentTimeMillis() + extention, mVideoPath,
                        new DownloadUtil.Callback() {
                            @Override
                            public void onError(Throwable e) {
                                ToastHelper.showShortToast(mContext, "下载失败");
                                isDownLoading = false;
                            }

                            @Override
                            public void onProgress(int progress) {
                                Log.e("getToFile", " 进度   progress  = " + progress);
                            }

                            @Override
                            public void onSuccess(final File file) {
                                ToastHelper.showShortToast(mContext, "下载完成");
                                // Errors from the gallery scan are printed and not rethrown, so
                                // isDownLoading is still cleared afterwards.
                                try {
                                    CommonUtils.scanVideoFile(VideoViewActivity.this, file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isDownLoading = false;
                            }
                        });
            }
        });

        // Views must be bound first: initListener, setCover and startVideoPlay all use fields that
        // initView fills in.
        initView();
        initListener();
        setCover();
        startVideoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true); //停止播放
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pausing sets mPaused, so a first frame that arrives later keeps the video paused. Playback
     * stays paused until the user taps the video or the start button.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
    }

    /**
     * Fits the view height to the video. Wider than 9:16 (ratio above 0.5625): a 1280x720 video in
     * a 1080-pixel-wide view gets height (int)(1080/1280*720)=607. A 720x1280 video has ratio
     * exactly 0.5625, so it gets MATCH_PARENT. Zero or negative sizes are ignored. Layout is
     * requested only when the height actually changes.
     */
    public void onVideoSizeChanged(float videoWidth, float videoHeight) {
        RelativeLayout.LayoutParams params;
        if (videoView != null && videoWidth > 0f && videoHeight > 0f) {
            params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

            float ratioView = 1.0f * videoWidth / videoHeight;

            int height;
            if (ratioView > 0.5625f) {
                height = (int) (videoView.getWidth() / videoWidth * videoHeight);
            } else {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (height != params.height) {
                params.height = height;
                videoView.requestLayout();
            }
        }
    }

    /**
     * 暂停播放视频
     */
    public void pausePlay() {
        // The flag is set even when the player is null, so a player created later still honours
        // the pause.
        mPaused = true;
        if (!mClickPaused && mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 销毁
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
    }

    /**
     * 继续播放
     */
    public void resumePlay() {
        // resume is called only after an earlier pause. The flag is cleared in every case.
        if (mPaused && mPlayer != null) {
            mPlayer.resume();
        }
        mPaused = false;
    }

    /**
     * 设置头部信息
     */
    public void setHead(String videoUrl) {
        Pattern pattern = Pattern.compile("^((\\w+://)([\\w\\d]+\\.)*([\\w\\d]+\\.[\\w\\d]+))(:\\d+)?/");
        Matcher matcher = pattern.matcher(videoUrl);
        String referer = null;
        if (matcher.find()) {
            referer = matcher.group(1);
        }
        HEADER.put("referer", referer);
    }

    /**
     * 执行播放逻辑
     */
    public void startPlay() {
        // Clears all playback flags, so every start begins from the not-paused, not-ended state.
        mStartPlay = false;
        mClickPaused = false;
        mPaused = false;
        mEndPlay = false;
        // Builds a fresh config that caches under txcache on external storage. The .nomedia
        // directory inside it marks that folder for media scanners to skip.
        mTXVodPlayConfig = new TXVodPlayConfig();
        mTXVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        String noMediaPath = Environment.getExternalStorageDirectory().getPath() + "/txcache/.nomedia/";
        if (!new File(noMediaPath).exists()) {
            new File(noMediaPath).mkdirs();
        }
        mTXVodPlayConfig.setMaxCacheItems(15);
        mTXVodPlayConfig.setProgressInterval(400);
        mTXVodPlayConfig.setHeaders(HEADER);
        mPlayer.setConfig(mTXVodPlayConfig);

        // With an empty path the config is still applied, but nothing is played.
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.startPlay(mVideoPath);
        }
    }

    /**
     * Same as the shorter invoke, but also passes WIDTH and HEIGHT. When both are above 1 they
     * override the size reported in resolution-change events.
     */
    public static void invoke(Context context, String path, String mCoverPath, int width, int height) {
        Intent intent = new Intent();
        intent.setClass(context, VideoViewActivity.class);
        intent.putExtra(VIDEO_PATH, path);
        intent.putExtra(COVER_PATH, mCoverPath);
        intent.putExtra("WIDTH", width);
        intent.putExtra("HEIGHT", height);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
