/*
 * Exercises CircleFollowDialog, the comment input sheet, on a TestScreenActivity. It covers emoji
 * entry through the pager, attaching, reordering, deleting and uploading pictures, the checks made
 * before sending, and restoring a draft. Tests open the dialog the way a video comment opens it,
 * then act through clicks, synthetic touches and drag events. They read results from the dialog's
 * fields, the host Calls recorder, the backend's recorded commentAdd requests, toasts and
 * AppPreferences. A successful send posts to the backend and reports back to host, so tests that
 * expect a post log a member in first.
 */
package app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.style.ImageSpan;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.base.TestScreenActivity;
import com.veldania.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import app.core2.AppPreferences;
import app.network.emoji.EmojiGridAdapter;
import backend.StandInBackend;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CircleFollowDialogTest {
    /**
     * The key the dialog is opened with. Drafts are read back from AppPreferences under this value
     * plus the suffix _text or _img.
     */
    private static final String VIDEO = "http://yyvod.example/v/1.mp4";
    private TestScreenActivity activity;
    /**
     * Records the dialog's callbacks to its host, such as response:200 after a successful send.
     */
    private final TestSupport.Calls host = new TestSupport.Calls();

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        // A fresh activity for every test, since each dialog is built on one.
        activity = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
    }

    /** As CommentDialogFragment.showInputDialog opens it for a video. */
    private CircleFollowDialog open() {
        // Blog id 3 is passed here and is later asserted as the blog_id of the post.
        CircleFollowDialog dialog = new CircleFollowDialog(activity, host, VIDEO, 3, "", "", null);
        dialog.showInputDialog();
        // Idling the main looper runs posted layout and pager setup before the tests touch any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void touch(View v, int action) {
        // Both events share one timestamp and the point (1,1). Only the action differs between the
        // down and up calls.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** Taps the emoji cell at index on the shown emoji page; the finger going down shows its preview. */
    private static EmojiGridAdapter tapEmoji(CircleFollowDialog dialog, int index) {
        // Reads the page view the pager currently shows, so taps land on whatever page is current
        // rather than on a fixed one.
        GridView grid = (GridView) dialog.pageViews.get(dialog.viewPager.getCurrentItem());
        // getView with a null convertView builds a new cell bound to that index, and the touches
        // go to that cell's imageview.
        View cell = grid.getAdapter().getView(index, null, grid).findViewById(R.id.imageview);
        touch(cell, MotionEvent.ACTION_DOWN);
        touch(cell, MotionEvent.ACTION_UP);
        return (EmojiGridAdapter) grid.getAdapter();
    }

    @Test
    public void emojiFromThePagerGoIntoTheCommentSent() {
        TestSupport.loginMember();
        CircleFollowDialog dialog = open();
        dialog.findViewById(R.id.circle_follow_add_emoj).performClick();
        assertEquals(View.VISIBLE, dialog.faceLayout.getVisibility());
        // The emoji pager is expected to have ten pages.
        assertEquals(10, dialog.viewPager.getAdapter().getCount());
        dialog.inputEdit.setText("好看");
        // The caret is placed at the end of the text so that inserted emoji append after it.
        dialog.inputEdit.setSelection(2);
        // Cell 0 is the first emoji name. Its preview text is already set by the time the tap
        // returns, because ACTION_DOWN shows the preview.
        assertEquals("微笑", tapEmoji(dialog, 0).previewText.getText().toString());
        tapEmoji(dialog, 1);
        assertEquals("好看[微笑][撇嘴]", dialog.inputEdit.getText().toString());
        // Each inserted bracketed name carries its own ImageSpan, and the range 0 to 20 covers the
        // whole text.
        assertEquals(2, dialog.inputEdit.getText().getSpans(0, 20, ImageSpan.class).length);
        // Cell 20 acts as delete. It removes the whole trailing bracketed name in one press, so
        // the text drops from two emoji to one.
        tapEmoji(dialog, 20);
        assertEquals("好看[微笑]", dialog.inputEdit.getText().toString());

        dialog.findViewById(R.id.circle_follow_send).performClick();
        TestSupport.waitFor(() -> !host.calls.isEmpty());
        // The send reply reaches host. The post is expected to carry the text, blog id 3,
        // reply_index 1 and an empty images array, and the draft text is saved under the video
        // key.
        assertEquals("response:200", host.calls.get(0));
        StandInBackend.Received sent = TestSupport.backend().last("Interface/commentAdd");
        assertEquals("好看[微笑]", sent.params.get("content"));
        assertEquals("3", sent.params.get("blog_id"));
        assertEquals("1", sent.params.get("reply_index"));
        assertEquals("[]", sent.params.get("images"));
        // The comment data takes the user id of the member logged in by loginMember.
        assertEquals("10001", dialog.getCommentData().getUser_id());
        assertEquals("好看[微笑]", AppPreferences.getInstance().getString(VIDEO + "_text"));
    }

    @Test
    public void deleteKeyAfterABracketWithoutAnOpeningOneRemovesOneCharacter() {
        CircleFollowDialog dialog = open();
        dialog.findViewById(R.id.circle_follow_add_emoj).performClick();
        dialog.inputEdit.setText("好]");
        dialog.inputEdit.setSelection(2);
        // The text has a ] but no [ before it, so delete falls back to removing a single
        // character.
        tapEmoji(dialog, 20);
        assertEquals("好", dialog.inputEdit.getText().toString());
    }

    @Test
    public void aBlankCellReusingAnEmojiCellInsertsNothing() {
        CircleFollowDialog dialog = open();
        // The second-to-last entry of pageViews is taken as the last emoji page, whose later cells
        // are blank.
        GridView lastPage = (GridView) dialog.pageViews.get(dialog.pageViews.size() - 2);
        View reused = lastPage.getAdapter().getView(0, null, lastPage);
        // The view built for cell 0 is passed back as convertView for blank cell 19. This checks
        // that a recycled emoji cell is cleared when it is rebound to an empty slot.
        View blank = lastPage.getAdapter().getView(19, reused, lastPage).findViewById(R.id.imageview);
        touch(blank, MotionEvent.ACTION_DOWN);
        touch(blank, MotionEvent.ACTION_UP);
        // Touching the rebound blank cell must leave the input empty.
        assertEquals("", dialog.inputEdit.getText().toString());
    }

    /**
     * Writes n PNG files into the cache directory with widths 40, 41 and so on, so that every file
     * differs. Returns their paths in the order written.
     */
    private List<String> pictures(int n) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(activity.getCacheDir(), "pick" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    private static String text(CircleFollowDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesAreListedDeletedAndUploadedThenSentWithTheComment() throws Exception {
        TestSupport.loginMember();
        CircleFollowDialog dialog = open();
        dialog.findViewById(R.id.circle_follow_add).performClick();
        assertEquals(View.VISIBLE, dialog.attachLayout.getVisibility());
        // Three pictures against a limit of nine, so the counter reads 3 chosen and 6 left.
        dialog.addImages(pictures(3));
        assertEquals("已选3张，还可以选6张", text(dialog, R.id.tv_img_num));
        assertEquals(3, dialog.mainPicLayout.getChildCount());
        // Sending before the thumbnails have loaded is refused with the loading toast.
        dialog.findViewById(R.id.circle_follow_send).performClick();
        assertEquals("图片加载中，请稍后发送", TestSupport.latestToast());
        View first = dialog.mainPicLayout.getChildAt(0);
        // Dropping child 0 onto child 2's image moves the first view to position 2, and imagePaths
        // follows. The order becomes pick1, pick2, pick0.
        dialog.dragListener.onDrag(dialog.mainPicLayout.getChildAt(2).findViewById(R.id.imgBtn_bolg_image),
                DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, first, null, null, null, null, false));
        assertSame(first, dialog.mainPicLayout.getChildAt(2));
        assertTrue(dialog.imagePaths.get(2).endsWith("pick0.png"));
        // Deleting position 1 removes pick2, which leaves pick1 and pick0. The counter reads 2
        // chosen and 7 left.
        dialog.mainPicLayout.getChildAt(1).findViewById(R.id.cicle_follow_delete_img).performClick();
        assertEquals("已选2张，还可以选7张", text(dialog, R.id.tv_img_num));
        assertTrue(dialog.imagePaths.get(0).endsWith("pick1.png"));
        // The image view gets a tag once its thumbnail has loaded, and sending is refused until
        // then.
        TestSupport.waitFor(() -> dialog.mainPicLayout.getChildAt(1).findViewById(R.id.imgBtn_bolg_image).getTag() != null);
        dialog.findViewById(R.id.circle_follow_anonymous).performClick();
        // With uploads failing, the send toasts the upload error and never reaches host.
        TestSupport.ossAnswers(dialog.uploadService, false);
        dialog.findViewById(R.id.circle_follow_send).performClick();
        TestSupport.waitFor(() -> "图片上传失败，请重试！".equals(TestSupport.latestToast()));
        assertTrue(host.calls.isEmpty());
        // With uploads succeeding, the post has is_anonymity 1 because anonymous was clicked. Its
        // images equal the uploaded URLs, one for each of the two remaining pictures.
        TestSupport.ossAnswers(dialog.uploadService, true);
        dialog.findViewById(R.id.circle_follow_send).performClick();
        TestSupport.waitFor(() -> !host.calls.isEmpty());
        StandInBackend.Received sent = TestSupport.backend().last("Interface/commentAdd");
        assertEquals("1", sent.params.get("is_anonymity"));
        assertEquals(dialog.imageUrls, new Gson().fromJson(sent.params.get("images"), List.class));
        assertEquals(2, dialog.imageUrls.size());
        assertTrue(dialog.imageUrls.get(0).startsWith("http://yyvod.example/fenrolia/image/"));
        // The _img draft keeps the local paths as a JSON array that ends with pick0.png, the last
        // picture after the move and the delete.
        assertTrue(AppPreferences.getInstance().getString(VIDEO + "_img").endsWith("pick0.png\"]"));
    }

    @Test
    public void sendRefusesWithoutNetworkTextOrLoginAndPicturesStopAtNine() throws Exception {
        // Collects the calls of both the callback listener and the take-photo listener in one
        // list.
        List<Object> told = new ArrayList<>();
        CircleFollowDialog dialog = open();
        dialog.setCallBackListener(told::add);
        dialog.setOnTakePhotoListener(told::add);
        // Three refused sends in order: empty text, no logged-in member, then no network. Each
        // adds one entry to told, and none of them posts the text.
        dialog.findViewById(R.id.circle_follow_send).performClick();
        assertEquals("请输入内容", TestSupport.latestToast());
        dialog.inputEdit.setText("你好");
        dialog.findViewById(R.id.circle_follow_send).performClick();
        assertEquals("请登录后再评论！", TestSupport.latestToast());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.circle_follow_send).performClick();
        assertEquals("请检查网络", TestSupport.latestToast());
        assertEquals(3, told.size());
        assertTrue(TestSupport.backend().requests("Interface/commentAdd").stream().noneMatch(r -> "你好".equals(r.params.get("content"))));

        // A null picture list is reported with a toast and adds nothing.
        dialog.addImages(null);
        assertEquals("图片获取异常", TestSupport.latestToast());
        // Under nine pictures, take-photo reaches its listener, which makes four entries.
        dialog.findViewById(R.id.circle_follow_take_photo).performClick();
        assertEquals(4, told.size());
        // Nine pictures hide the add button. Take-photo then refuses with the limit toast and does
        // not call the listener, so the count stays at four.
        dialog.addImages(pictures(9));
        assertEquals(View.GONE, dialog.addPicButton.getVisibility());
        dialog.findViewById(R.id.circle_follow_take_photo).performClick();
        assertEquals("最多选择9张图片", TestSupport.latestToast());
        assertEquals(4, told.size());
    }

    @Test
    public void savedDraftComesBackWithEmojiImages() {
        CircleFollowDialog dialog = open();
        // Only known names become images. The bracketed smile name spans 1 to 5 (bracket, two
        // characters, bracket), while the unknown bracketed name stays plain text.
        dialog.setInputText("早[微笑]好[没有这个]");
        ImageSpan[] spans = dialog.inputEdit.getText().getSpans(0, 20, ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, dialog.inputEdit.getText().getSpanStart(spans[0]));
        assertEquals(5, dialog.inputEdit.getText().getSpanEnd(spans[0]));
    }
}
