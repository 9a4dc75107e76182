/*
 * Exercises CommentDialogFragment shown over a plain Activity, with the test backend serving
 * comment lists per video URL. show passes the video, ids and title as arguments and idles the
 * main looper so the dialog exists. loaded and showing wait until the loading flag is clear and
 * the expected rows are held. row scrolls the RecyclerView to a comment, lays it out at a fixed
 * size and returns its holder, so item views can be read and clicked. click zeroes
 * NetworkChecker.lastClickTime first so back-to-back taps are not dropped by the fast-click check.
 */
package com.veldania.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veldania.common.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core2.AppPreferences;
import app.network.NetworkChecker;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The comment sheet of a video. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogFragmentTest {
    private static final String VIDEO = "http://lvtest.media.example/video/501.mp4", OTHER = "http://lvtest.media.example/video/504.mp4";
    private Activity host;
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CommentDialogFragment show(String video, String videoId) {
        CommentDialogFragment f = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("videoUrl", video);
        args.putString("videoId", videoId);
        args.putString("authId", "20001");
        args.putString("videoTitle", "植树");
        args.putString("getComm_num", "");
        f.setArguments(args);
        f.show(host.getFragmentManager(), "comments");
        // Idling runs the pending show transaction, so the fragment's views and first list request
        // exist on return.
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private static void loaded(CommentDialogFragment f, int rows) {
        // Both conditions must hold: the request has finished and exactly rows comments are held.
        // A list left from before a page load cannot pass.
        TestSupport.waitFor(() -> !f.loading && f.comments.size() == rows);
    }

    private static void showing(CommentDialogFragment f, long id) {
        TestSupport.waitFor(() -> !f.loading && f.comments.stream().anyMatch(c -> c.getComment_id() == id));
    }

    private static RecyclerView.ViewHolder row(CommentDialogFragment f, long id) {
        for (int i = 0; i < f.comments.size(); i++) {
            if (f.comments.get(i).getComment_id() == id) {
                // Scrolling, then measuring and laying out at 1080x1500, binds a holder to the
                // row. Without the layout pass, findViewHolderForAdapterPosition can return null
                // for rows not yet placed.
                f.commentList.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                f.commentList.measure(1080, 1500);
                f.commentList.layout(0, 0, 1080, 1500);
                return f.commentList.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    private static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        NetworkChecker.lastClickTime = 0;
        v.performClick();
    }

    @Test
    public void theSheetPagesThroughAVideosComments() {
        TestSupport.loginMember();
        // Counts earlier list requests so this sheet's first request can be picked out by index.
        int lists = backend.requests("Interface/commentList").size();
        CommentDialogFragment f = show(VIDEO, "v501");
        TestSupport.waitFor(() -> f.comments.size() >= 5);
        StandInBackend.Received first = backend.requests("Interface/commentList").get(lists);
        assertEquals(VIDEO, first.params.get("url"));
        // The first page is asked for with last_id 0, and the newest comment, id 6, comes first.
        assertEquals("0", first.params.get("last_id"));
        assertEquals(6L, f.comments.get(0).getComment_id());
        // Bringing comment 2 into view loads the next page, asked for with last_id 2. After it, 6
        // rows are held and hasMore is false.
        row(f, 2);
        loaded(f, 6);
        assertEquals("2", backend.last("Interface/commentList").params.get("last_id"));
        assertFalse(f.hasMore);
        TestSupport.waitFor(() -> "6条评论".equals(f.commentCountView.getText().toString()));
        // Comment 4 has one reply, shown in its nested list, which is VISIBLE with one item.
        RecyclerView.ViewHolder reply = row(f, 4);
        assertEquals("树苗哪里领？", text(reply, R.id.tv_comment_content));
        RecyclerView replies = reply.itemView.findViewById(R.id.rcy_sub_comment_list);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals(1, replies.getAdapter().getItemCount());
        assertEquals("匿名用户", text(row(f, 5), R.id.tv_sender_name));

        int counts = backend.requests("getVideoLCNum").size();
        // This video has no comments. Once its count request returns, the header reads 0 and the
        // empty view shows.
        CommentDialogFragment empty = show("http://lvtest.media.example/video/502.mp4", "v502");
        TestSupport.waitFor(() -> backend.requests("getVideoLCNum").size() > counts);
        TestSupport.waitFor(() -> "0条评论".equals(empty.commentCountView.getText().toString()));
        assertEquals(View.VISIBLE, empty.noCommentView.getVisibility());
    }

    @Test
    public void writingACommentPostsItAndShowsItFirst() {
        TestSupport.loginMember();
        CommentDialogFragment f = show("http://lvtest.media.example/video/503.mp4", "v503");
        TestSupport.waitFor(() -> backend.requests("getVideoLCNum").size() > 0);
        // The input bar opens an input dialog. Cancelling it with text typed keeps that text, and
        // the reopened dialog shows it again.
        click(f.inputLayout);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.circle_follow_edit_text)).setText("下次带孩子来");
        input.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(f.inputLayout);
        input = ShadowDialog.getLatestDialog();
        assertEquals("下次带孩子来", ((EditText) input.findViewById(R.id.circle_follow_edit_text)).getText().toString());
        input.findViewById(R.id.circle_follow_send).performClick();
        TestSupport.waitFor(() -> "评论成功".equals(TestSupport.latestToast()));
        StandInBackend.Received sent = backend.last("Interface/commentAdd");
        assertEquals("http://lvtest.media.example/video/503.mp4", sent.params.get("url"));
        assertEquals("下次带孩子来", sent.params.get("content"));
        // The logged-in member's token is sent with the post.
        assertEquals("token-10001", sent.params.get("token"));
        // Waits until the list is reloaded and its first entry carries a user id. That entry is
        // the new comment, with the member's nickname.
        TestSupport.waitFor(() -> !f.loading && !f.comments.isEmpty() && f.comments.get(0).getUser_id() != null);
        assertEquals("下次带孩子来", f.comments.get(0).getContent());
        assertEquals("测试用户", f.comments.get(0).getNickname());
        // A successful post clears the stored draft.
        assertEquals("", AppPreferences.getInstance().getString("draft_key_text"));

        // An answer with status 200 but an empty data object is treated as a failure, so this
        // second post shows the failure toast.
        backend.answerNext("Interface/commentAdd", StandInBackend.envelope(200, new JsonObject()).toString());
        click(f.inputLayout);
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.circle_follow_edit_text)).setText("再来一条");
        input.findViewById(R.id.circle_follow_send).performClick();
        TestSupport.waitFor(() -> "评论失败".equals(TestSupport.latestToast()));
    }

    @Test
    public void praisingCountsOnceAndNeedsAMemberOnline() {
        TestSupport.loginMember();
        CommentDialogFragment f = show(OTHER, "v504");
        // Waits for comment 11 to be loaded before its row is read.
        showing(f, 11);
        RecyclerView.ViewHolder h = row(f, 11);
        click(h.itemView.findViewById(R.id.ll_praise));
        // The praise count in that row goes from empty to 1 after the request.
        TestSupport.waitFor(() -> "1".equals(text(h, R.id.tv_praise_count)));
        // After one praise the button is disabled, so the same row cannot praise twice.
        assertFalse(h.itemView.findViewById(R.id.ll_praise).isEnabled());
        StandInBackend.Received sent = backend.last("Interface/commentPraise");
        assertEquals("11", sent.params.get("comment_id"));
        assertEquals("20001", sent.params.get("authId"));
        // A fresh reload must return comment 11 flagged as praised by this member.
        f.refreshComments();
        TestSupport.waitFor(() -> !f.loading && f.comments.stream().anyMatch(c -> c.getComment_id() == 11 && c.isHas_praised()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the praise is refused at once with a network-error toast; the
        // assertion needs no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row(f, 13).itemView.findViewById(R.id.ll_praise));
        assertEquals("网络异常", TestSupport.latestToast());
    }

    @Test
    public void guestsAreSentToLoginAndOwnCommentsCanBeDeleted() {
        // No member is logged in, so praising a comment opens the login screen instead of sending
        // a request.
        CommentDialogFragment guest = show(OTHER, "v504");
        showing(guest, 13);
        click(row(guest, 13).itemView.findViewById(R.id.ll_praise));
        assertEquals("com.veldania.login.LoginAccountActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Tapping the avatar starts a screen carrying the sender's IM user id, 10003 for comment
        // 13.
        row(guest, 13).itemView.findViewById(R.id.iv_sender_photo).performClick();
        assertEquals("10003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("tim_im_user_id"));
        guest.dismiss();

        TestSupport.loginMember();
        CommentDialogFragment f = show(OTHER, "v504");
        showing(f, 12);
        // The delete control shows only on the member's own comment, 12; comment 11 keeps it GONE.
        assertEquals(View.GONE, row(f, 11).itemView.findViewById(R.id.ll_del).getVisibility());
        RecyclerView.ViewHolder mine = row(f, 12);
        assertEquals(View.VISIBLE, mine.itemView.findViewById(R.id.ll_del).getVisibility());
        // A long press on a comment opens a menu with three entries.
        mine.itemView.performLongClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        assertEquals(3, menu.getAdapter().getCount());
        // Deleting sends comment_id 12, and the reloaded list no longer holds it.
        mine.itemView.findViewById(R.id.ll_del).performClick();
        TestSupport.waitFor(() -> !f.loading && f.comments.stream().noneMatch(c -> c.getComment_id() == 12));
        assertEquals("12", backend.last("Interface/commentDelete").params.get("comment_id"));
    }
}
