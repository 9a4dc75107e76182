/*
 * Robolectric tests run the community photo gallery against the backend. They cover day groups
 * loaded page by page, pull-refresh, opening a day in the big-image browser, uploading picked
 * files through the gallery's OSS service, and deleting or saving photos in the browser. Each test
 * gets a new backend from fresh() and opens the gallery through gallery(). Loading is
 * asynchronous, so every check first waits on backend requests, adapter counts or toasts. An
 * upload runs from the picker intent, to a result carrying file paths, to the OSS upload and a
 * PhotoAlbum/addPic request, and ends in a toast that the tests read.
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.CommunityTesting.*;
import static org.junit.Assert.*;
import static testsupport.TestSupport.latestToast;
import static testsupport.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.module.CommunityPhotoBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.core.AppConfig;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The community gallery, its upload and the big-image browser. */
@RunWith(RobolectricTestRunner.class)
public class CommunityGalleryActivityTest {
    /**
     * A new backend is made per test in setUp. Tests read the requests it received and can queue a
     * one-off answer for a path.
     */
    StandInBackend backend;

    @Before
    public void setUp() {
        backend = fresh();
    }

    /** The gallery of a community, opened from its home (which leaves its alias in AppConfig). */
    private CommunityGalleryActivity gallery(String alias, boolean manager) {
        // Set before the activity is created so the state the home screen leaves is in place when
        // the gallery starts loading.
        AppConfig.lastRecordPath = alias;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityGalleryActivity.class);
        // isManager is passed on to the browser the gallery opens, as the first test shows.
        return open(intent.putExtra("org_alias", alias).putExtra("isManager", manager));
    }

    /** Picks these files in the picture picker the gallery opens, and waits for the upload to end in a message. */
    private void upload(CommunityGalleryActivity gallery, String... names) throws Exception {
        // The upload button must open the picture picker for a result in mode 1, and the assertion
        // ties the test to that mode.
        gallery.tvUpload.performClick();
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(1, picker.getIntExtra("type", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Each name becomes a real file in the cache directory whose bytes are the name
            // itself, so every upload has content.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            paths.add(file.getAbsolutePath());
        }
        // The result is sent only once the OSS client exists, so the upload runs with it.
        waitFor(() -> gallery.mOssService.ossClient != null);
        // Clearing earlier toasts lets the wait below react only to the message from this upload.
        org.robolectric.shadows.ShadowToast.reset();
        // Request code 512 and the imgseldata list form the picker's answer. Calling upload with
        // no names sends an empty list.
        shadowOf(gallery).receiveResult(picker, 512, new Intent().putStringArrayListExtra("imgseldata", paths));
        waitFor(() -> latestToast() != null);
    }

    private static void confirmDelete(CommunityGalleryBigImageActivity browser) {
        // Asks to delete the current photo, checks the confirm dialog's title, then confirms.
        // Callers wait for the resulting toast themselves.
        browser.onDelClick(browser.images_del);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除图片？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void galleryShowsDaysPagesOnAndRefreshesWithoutDuplicates() {
        CommunityGalleryActivity gallery = gallery("zsdemo", true);
        // Paging is proven by a later picList request whose lasttime cursor carries the time from
        // the first page.
        waitFor(() -> backend.requests("PhotoAlbum/picList").stream().anyMatch(r -> "2024-05-02 10:00".equals(r.params.get("lasttime"))));
        waitFor(() -> gallery.mDelegateAdapter.getItemCount() == 9);
        // Day titles come newest first across both pages.
        assertEquals(List.of("2024-05-03", "2024-05-02", "2024-04-20"), List.of(gallery.data.get(0).title, gallery.data.get(1).title, gallery.data.get(2).title));
        pass(100);
        assertEquals("2024-05-03", text(row(gallery.mRecyclerView, 0), R.id.tv_title));

        // The count is taken first so the refresh can be shown to issue at least two more picList
        // calls.
        int asked = backend.requests("PhotoAlbum/picList").size();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(gallery.refreshLayout, "mListener")).onRefresh();
        // The listener is read from SwipeRefreshLayout's private mListener field and called as a
        // pull gesture would call it. Afterwards there must still be nine items and three days, so
        // refreshed pages replace the old ones rather than being added to them.
        waitFor(() -> backend.requests("PhotoAlbum/picList").size() >= asked + 2 && gallery.mDelegateAdapter.getItemCount() == 9);
        pass(300);
        assertEquals(9, gallery.mDelegateAdapter.getItemCount());
        assertEquals(3, gallery.data.size());

        // Row 1 holds the first photo of the first day. Its click passes position 0, the manager
        // flag and only that day's two photos, with p6 first.
        row(gallery.mRecyclerView, 1).findViewById(R.id.imageview).performClick();
        Intent big = next();
        assertEquals(0, big.getIntExtra("position", -1));
        assertTrue(big.getBooleanExtra("isManager", false));
        ArrayList<CommunityPhotoBean> day = big.getParcelableArrayListExtra("data");
        assertEquals("p6", day.get(0).getId());
        assertEquals(2, day.size());

        // A new intent with another alias makes the same activity load that community's list.
        gallery.onNewIntent(new Intent().putExtra("org_alias", "qyclub"));
        waitFor(() -> "qyclub".equals(backend.last("PhotoAlbum/picList").params.get("org_alias")));
    }

    @Test
    public void uploadedPhotosAppearInTheGalleryOneBatchAtATime() throws Exception {
        CommunityGalleryActivity gallery = gallery("readers", false);
        // The OSS answers are set to succeed for this gallery's service.
        TestSupport.ossAnswers(gallery.mOssService, true);
        upload(gallery, "a.jpg");
        assertEquals("图片上传成功", latestToast());
        String sent = backend.last("PhotoAlbum/addPic").params.get("photos");
        // The registered URL is a fixed prefix, then a year-month-day folder, then the file name.
        assertTrue(sent, sent.matches("http://yyvod\\.example/fenrolia/image/\\d{4}-\\d\\d-\\d\\d/a\\.jpg"));
        // After addPic the gallery reloads, and the new photo appears as the only day's first
        // picture with exactly the URL that was sent.
        waitFor(() -> gallery.data != null && gallery.data.size() == 1);
        assertEquals(sent, gallery.data.get(0).getPiclist().get(0).getImg_url());

        // A second upload sends only the new file, so the first batch is not sent again. The day
        // then holds two photos, and the first listed belongs to user 10001.
        upload(gallery, "b.jpg");
        assertTrue(backend.last("PhotoAlbum/addPic").params.get("photos").endsWith("/b.jpg"));
        assertFalse(backend.last("PhotoAlbum/addPic").params.get("photos").contains("a.jpg"));
        waitFor(() -> gallery.data.get(0).getPiclist().size() == 2);
        assertEquals("10001", gallery.data.get(0).getPiclist().get(0).getUserid());
    }

    @Test
    public void uploadFailsWithoutNetworkServerOrPictures() throws Exception {
        CommunityGalleryActivity gallery = gallery("hy02", false);
        // The OSS answers are set to fail, so the upload never reaches addPic.
        TestSupport.ossAnswers(gallery.mOssService, false);
        // addPic is counted first to show that a failed OSS upload registers nothing.
        int registered = backend.requests("PhotoAlbum/addPic").size();
        upload(gallery, "c.jpg");
        assertEquals("图片上传失败", latestToast());
        assertEquals(registered, backend.requests("PhotoAlbum/addPic").size());

        // An empty pick still reaches addPic exactly once.
        upload(gallery);
        waitFor(() -> backend.requests("PhotoAlbum/addPic").size() == registered + 1);
        // The empty pick's own toast, then the refused request's one.
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == 2);
        assertEquals("图片上传失败", latestToast());

        // With no active network, the upload ends in the network error toast.
        shadowOf((ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        upload(gallery, "d.jpg");
        assertEquals("网络异常", latestToast());
    }

    @Test
    public void browserShowsEachPhotoAndDeletesOrSavesTheOwnOnes() {
        // qyclub is opened without manager rights, so the delete button's visibility depends on
        // who owns the photo.
        CommunityGalleryActivity gallery = gallery("qyclub", false);
        waitFor(() -> gallery.mDelegateAdapter.getItemCount() == 3);
        pass(100);
        row(gallery.mRecyclerView, 1).findViewById(R.id.imageview).performClick();
        CommunityGalleryBigImageActivity browser = open(next());
        // The indicator is the position plus one, over the number of photos in the day.
        assertEquals("1/2", str(browser.numberIndicator));
        assertEquals("测试用户", str(browser.tvName));
        assertEquals("午餐会", str(browser.tv_desc));
        // Delete shows for a non-manager because this photo belongs to the signed-in user.
        assertEquals(View.VISIBLE, browser.images_del.getVisibility());

        // Saving shows a progress toast at once and a done toast later. It also broadcasts a media
        // scan for the written file, and that file's non-zero length proves the image was written.
        browser.onSaveToSdClick(null);
        assertEquals("正在保存图片，请稍候", latestToast());
        waitFor(() -> "图片已经存至相册".equals(latestToast()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertTrue(new File(scan.getData().getPath()).length() > 0);

        // The next delPic gets a 500 envelope, so the first confirm fails and keeps the photo. The
        // second confirm gets the normal answer.
        backend.answerNext("PhotoAlbum/delPic", StandInBackend.envelope(500, new com.google.gson.JsonObject()).toString());
        confirmDelete(browser);
        waitFor(() -> "删除失败".equals(latestToast()));
        confirmDelete(browser);
        waitFor(() -> "删除成功".equals(latestToast()));
        // q2 was the photo shown. After it is deleted the browser moves to the remaining photo, so
        // the indicator reads 1/1.
        assertEquals("q2", backend.last("PhotoAlbum/delPic").params.get("id"));
        assertEquals("1/1", str(browser.numberIndicator));
        assertEquals("开场", str(browser.tv_desc));
        // Deleting the last photo closes the browser.
        confirmDelete(browser);
        waitFor(browser::isFinishing);

        int asked = backend.requests("PhotoAlbum/picList").size();
        // A deletion makes the gallery's resume ask picList once more and clears the static
        // IS_DEL_PIC flag.
        gallery.onResume();
        waitFor(() -> backend.requests("PhotoAlbum/picList").size() == asked + 1);
        assertFalse(CommunityGalleryBigImageActivity.IS_DEL_PIC);
    }

    @Test
    public void browserHidesDeleteOnOthersPhotosAndFailsWithoutAnImage() {
        // zsdemo without manager rights: the day's first photo belongs to someone else, so delete
        // is hidden. Moving to the second photo, which is the user's own, shows it again.
        CommunityGalleryActivity gallery = gallery("zsdemo", false);
        waitFor(() -> gallery.mDelegateAdapter.getItemCount() >= 3);
        pass(100);
        row(gallery.mRecyclerView, 1).findViewById(R.id.imageview).performClick();
        CommunityGalleryBigImageActivity browser = open(next());
        assertEquals(View.GONE, browser.images_del.getVisibility());
        browser.mViewPager.setCurrentItem(1);
        assertEquals("2/2", str(browser.numberIndicator));
        assertEquals(View.VISIBLE, browser.images_del.getVisibility());
        // The close icon finishes the browser.
        browser.findViewById(R.id.iv_close).performClick();
        assertTrue(browser.isFinishing());

        // This photo has an id and an owner but no image. Saving fails with the download error,
        // and deleting fails at once, checked without waiting for the backend.
        CommunityPhotoBean blank = new CommunityPhotoBean();
        blank.id = "x1";
        blank.userid = "10002";
        ArrayList<CommunityPhotoBean> one = new ArrayList<>(List.of(blank));
        // Opened directly with isManager true and no position extra.
        CommunityGalleryBigImageActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), CommunityGalleryBigImageActivity.class)
                .putParcelableArrayListExtra("data", one).putExtra("isManager", true));
        empty.onSaveToSdClick(null);
        assertEquals("下载失败", latestToast());
        confirmDelete(empty);
        assertEquals("删除失败", latestToast());
    }
}
