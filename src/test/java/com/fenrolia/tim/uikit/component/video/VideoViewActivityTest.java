/*
 * Robolectric tests of VideoViewActivity, the chat's video player. invoke builds the launch intent
 * from a URL, a cover and a size, and setUp waits until mStartPlay is set so every test starts
 * with the video playing. A tap on the video toggles pause (cover and start button shown) and
 * resume. With no network, resuming and downloading both end in toasts. Download saves the body
 * into the DCIM folder under a video_ name and reports completion. offline drops the active
 * network through the ConnectivityManager shadow.
 */
package com.fenrolia.tim.uikit.component.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.veldania.im.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** The chat's video player plays, pauses and resumes, and downloads the video to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private static final String URL = "http://ydytest.portal.example/video/chat.mp4";
    private VideoViewActivity video;
    private Application app;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        VideoViewActivity.invoke(app, URL, "http://static.example/img/cover.png", 1280, 720);
        // invoke starts the activity from the application context, so the intent is taken from the
        // application's shadow.
        video = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> video.mStartPlay);
    }

    private void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void theVideoPlaysPausesAndResumes() {
        assertTrue(video.mPlayer.isPlaying());
        assertEquals(View.GONE, video.flCover.getVisibility());
        assertEquals("http://ydytest.portal.example", VideoViewActivity.HEADER.get("referer"));

        // Pausing shows the cover and the start button; the start button resumes.
        video.videoView.performClick();
        assertFalse(video.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, video.flCover.getVisibility());
        assertEquals(View.VISIBLE, video.ivStartButton.getVisibility());
        video.ivStartButton.performClick();
        assertTrue(video.mPlayer.isPlaying());

        video.videoView.performClick();
        offline();
        // The first tap pauses; after the network is dropped, the tap that would resume shows the
        // no-network toast and the player stays paused.
        video.videoView.performClick();
        assertEquals("当前无网络可用,请检查网络!", ShadowToast.getTextOfLatestToast());
        assertFalse(video.mPlayer.isPlaying());

        video.findViewById(R.id.iv_chat_play_video_back).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void downloadSavesTheVideoToTheGallery() throws Exception {
        View download = video.findViewById(R.id.iv_chat_play_video_download);
        download.performClick();
        // Two quick taps still leave one file, so the second does not start another download; the
        // toast checked right after is the in-progress one.
        download.performClick();
        assertEquals("正在下载", TestSupport.latestToast());
        TestSupport.waitFor(() -> "下载完成".equals(TestSupport.latestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles((d, n) -> n.startsWith("video_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        // The saved bytes equal the backend's answer for the URL.
        assertEquals("stand-in chat video", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));

        offline();
        download.performClick();
        assertEquals("请检测当前网络", TestSupport.latestToast());
    }

    @Test
    public void downloadOfALocalFileFails() {
        // A path in the cache directory instead of an http URL makes the download end in the
        // failure toast.
        VideoViewActivity.invoke(app, new File(app.getCacheDir(), "preview.mp4").getPath(), "", 1280, 720);
        VideoViewActivity preview = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.iv_chat_play_video_download).performClick();
        TestSupport.waitFor(() -> "下载失败".equals(TestSupport.latestToast()));
    }
}
