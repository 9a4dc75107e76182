/*
 * Drives PublishShortVideoActivity and PublishImageActivity under Robolectric with real files in
 * the cache dir, scripting OSS uploads through TestSupport.ossAnswers and backend replies through
 * answerNext. Each test fills the title field, clicks btn_publish and waits for the resulting
 * toast. It then checks the recorded requests: Aliyun/getProfile and Interface/ShortVideoPost for
 * a video, PhotoAlbum/addPic for pictures. AppConfig.lastRecordPath is a static that the picture
 * flow sends as org_alias, so setUp resets it and picturesScreen sets hy01 before building the
 * screen.
 */
package com.fenrolia.shortvideo.publish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.fenrolia.shortvideo.view.ShortVideoListActivity;
import com.fenrolia.shortvideo.view.ShortVideoListActivityTest;
import com.veldania.im.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConfig;
import backend.StandInBackend;
import testsupport.TestSupport;

/** Publishing a short video and publishing pictures. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        // Reset in every test because the static outlives a test; a screen built without
        // picturesScreen runs with this value.
        AppConfig.lastRecordPath = "org-publish";
    }

    /**
     * Writes the content as UTF-8 and returns the absolute path that the screens take as extras;
     * its byte length is what size checks see.
     */
    static String file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    /** The picture publishing screen for community hy01, with one picture file per name. */
    static PublishImageActivity picturesScreen(String... names) throws Exception {
        AppConfig.lastRecordPath = "hy01";
        ArrayList<String> pictures = new ArrayList<>();
        // Each name becomes name.jpg holding the text picture name, so a and b give a.jpg and
        // b.jpg in that order.
        for (String name : names) pictures.add(file(name + ".jpg", "picture " + name));
        return Robolectric.buildActivity(PublishImageActivity.class, new Intent().putExtra("pic_list", pictures)).setup().get();
    }

    static PublishShortVideoActivity publishScreen() throws Exception {
        return Robolectric.buildActivity(PublishShortVideoActivity.class, new Intent()
                .putExtra("mediaInfo_file_path", file("clip.mp4", "stand-in clip")).putExtra("coverPath", file("clip.jpg", "cover"))).setup().get();
    }

    @Test
    public void aPublishedVideoIsUploadedAndShowsInTheUsersWorks() throws Exception {
        PublishShortVideoActivity activity = publishScreen();
        // Must follow setup, since it scripts the OSS service the screen created; true makes the
        // puts succeed.
        TestSupport.ossAnswers(activity.mOssService, true);
        ((EditText) activity.findViewById(R.id.et_title)).setText("海边的风");
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "视频发布成功".equals(TestSupport.latestToast()));

        StandInBackend.Received profile = TestSupport.backend().last("Aliyun/getProfile");
        assertEquals("clip.mp4", profile.params.get("fileName"));
        // fileSize is the byte length of the written clip: 13 ASCII characters give 13.
        assertEquals("13", profile.params.get("fileSize"));
        StandInBackend.Received post = TestSupport.backend().last("Interface/ShortVideoPost");
        // The cover goes up first, and its OSS URL under the image folder is sent as img_url.
        assertTrue(post.params.get("img_url").startsWith("http://yyvod.example/fenrolia/image/"));
        // The clip itself is put to a path ending in its file name, and the body recorded there is
        // the file's content.
        assertEquals("stand-in clip", TestSupport.backend().last("/clip.mp4").body);
        assertEquals("海边的风", post.params.get("title"));
        assertEquals("10001", post.params.get("creator_uid"));
        // On success the screen opens ShortVideoListActivity and finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The user's own list, opened by USERID, must now include the new title, read through
        // ShortVideoListActivityTest.titles.
        ShortVideoListActivity mine = Robolectric.buildActivity(ShortVideoListActivity.class, new Intent().putExtra("USERID", "10001")).setup().get();
        assertTrue(ShortVideoListActivityTest.titles(mine.findViewById(R.id.recycler_view_short_video_list)).contains("海边的风"));
    }

    @Test
    public void anEmptyDescriptionOrAFailedCoverUploadStopsAndAFailedPublishIsSentAgainWithoutUploading() throws Exception {
        PublishShortVideoActivity activity = publishScreen();
        // An empty title is rejected synchronously, before any upload, so the toast is checked
        // without waiting.
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("请填写短视频描述", TestSupport.latestToast());

        TestSupport.ossAnswers(activity.mOssService, false);
        ((EditText) activity.findViewById(R.id.et_title)).setText("山里的雨");
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "上传失败".equals(TestSupport.latestToast()));

        TestSupport.ossAnswers(activity.mOssService, true);
        // Queues one code 700 reply for the post, so the third click fails at the backend after
        // the uploads have succeeded.
        TestSupport.backend().answerNext("Interface/ShortVideoPost", StandInBackend.envelope(700, new com.google.gson.JsonPrimitive("发布失败")).toString());
        // Counted here so the end can show one more profile request in total: the third click
        // uploads, and the retry after the backend failure skips the upload because
        // isUploadAliSuccess is already set.
        int profiles = TestSupport.backend().requests("Aliyun/getProfile").size();
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> activity.isUploadAliSuccess && !TestSupport.backend().requests("Interface/ShortVideoPost").isEmpty()
                && "发布失败".equals(TestSupport.latestToast()));
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "视频发布成功".equals(TestSupport.latestToast()));
        assertEquals(profiles + 1, TestSupport.backend().requests("Aliyun/getProfile").size());
    }

    @Test
    public void publishedPicturesGoToTheCommunityGallery() throws Exception {
        PublishImageActivity activity = picturesScreen("a", "b");
        // Each picture path in pic_list becomes one adapter item, so two names give a count of 2.
        assertEquals(2, activity.mAdapter.getItemCount());
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("请填写图片描述", TestSupport.latestToast());

        ((EditText) activity.findViewById(R.id.et_title)).getText().append("春游");
        // The counter shows characters typed out of 100; two characters give 2/100.
        assertEquals("2/100", ((TextView) activity.findViewById(R.id.tv_input_size)).getText().toString());
        TestSupport.ossAnswers(activity.mOssService, true);
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "图片上传成功".equals(TestSupport.latestToast()));
        StandInBackend.Received add = TestSupport.backend().last("PhotoAlbum/addPic");
        assertEquals("hy01", add.params.get("org_alias"));
        // The photos field joins the URLs with commas in input order, so a's URL comes before b's.
        assertTrue(add.params.get("photos").matches("http://yyvod.example/fenrolia/image/.*/a.jpg,http://yyvod.example/fenrolia/image/.*/b.jpg"));
        assertTrue(activity.isFinishing());
        // The gallery start is recorded on the application and may come after the screen finishes,
        // hence the wait.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veldania.fenrolia.activity.CommunityGalleryActivity", gallery.getComponent().getClassName());
        assertEquals("hy01", gallery.getStringExtra("org_alias"));
    }

    @Test
    public void aPublishRetriedAfterAFailedPictureSendsEachPictureOnce() throws Exception {
        PublishImageActivity activity = picturesScreen("d", "e");
        ((EditText) activity.findViewById(R.id.et_title)).getText().append("湖边");
        TestSupport.ossAnswers(activity.mOssService, false);
        OSS refuses = activity.mOssService.ossClient;
        TestSupport.ossAnswers(activity.mOssService, true);
        OSS takes = activity.mOssService.ossClient;
        // refuses and takes are the two scripted clients; the proxy below routes the second
        // asyncPutObject call to refuses and every other call to takes, and this array lets the
        // lambda count the puts.
        int[] puts = {0};
        // The second picture of the first try fails; every other put succeeds.
        activity.mOssService.ossClient = (OSS) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{OSS.class},
                (proxy, method, args) -> method.invoke(method.getName().equals("asyncPutObject") && ++puts[0] == 2 ? refuses : takes, args));
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "图片上传失败".equals(TestSupport.latestToast()));
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "图片上传成功".equals(TestSupport.latestToast()));
        // [^,]* keeps each URL within its own item, so the list must hold d and e exactly once
        // each after the retry.
        assertTrue(TestSupport.backend().last("PhotoAlbum/addPic").params.get("photos").matches("http://yyvod.example/fenrolia/image/[^,]*/d.jpg,http://yyvod.example/fenrolia/image/[^,]*/e.jpg"));
    }

    @Test
    public void picturesNeedANetworkAndAWorkingUpload() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(file("c.jpg", "picture c"));
        // Built directly, so lastRecordPath stays at the value setUp gave it.
        PublishImageActivity activity = Robolectric.buildActivity(PublishImageActivity.class, new Intent().putExtra("pic_list", pictures)).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).getText().append("夜景");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored, since the shadow is set to null below.
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_publish).performClick();
        // With no network the publish stops at once with a toast, before any upload.
        assertEquals("网络异常", TestSupport.latestToast());

        shadowOf(network).setActiveNetworkInfo(connected);
        TestSupport.ossAnswers(activity.mOssService, false);
        int added = TestSupport.backend().requests("PhotoAlbum/addPic").size();
        activity.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitFor(() -> "图片上传失败".equals(TestSupport.latestToast()));
        // A failed upload adds no addPic request and leaves the screen open.
        assertEquals(added, TestSupport.backend().requests("PhotoAlbum/addPic").size());
        assertTrue(!activity.isFinishing());
    }
}
