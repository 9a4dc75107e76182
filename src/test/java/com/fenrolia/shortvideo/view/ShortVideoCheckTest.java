/*
 * Robolectric tests of video review: the community route opens ShortVideoCheckListActivity, a tap
 * there opens ShortVideoCheckActivity, and its pass and refuse buttons confirm through a dialog.
 * Each confirmed choice sends VideoCheckApi/checkVideo with the video id and a status, and removes
 * that video from the pager. setUp resets singletons, backend, login and the shared players; each
 * test sets AppConfig.lastRecordPath itself, because the two communities hold different pending
 * videos. openList and confirm are the shared steps, and ShortVideoActivityTest.playing and
 * ShortVideoListActivityTest.titles are reused for waiting on playback and reading grid titles.
 */
package com.fenrolia.shortvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldania.im.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.RouteNavigator;
import app.core.AppConfig;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The review list and the review player. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCheckTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        com.fenrolia.shortvideo.core.PlayerManager.getInstance(RuntimeEnvironment.getApplication()).releasePlayer();
    }

    /** Opens the review list as the community page's route does. */
    static ShortVideoCheckListActivity openList() {
        // The route starts the activity from the application context, so the intent is taken from
        // the application's shadow and then built as a real activity with the same extras.
        RouteNavigator.openShortVideoCheckList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortVideoCheckListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShortVideoCheckListActivity.class, intent).setup().get();
    }

    /** Confirms the dialog that asks the question. */
    static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title first ensures that btn_pos confirms the expected action and not an
        // older dialog.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void theReviewListShowsTheVideosWaitingAndATapOpensTheReviewPlayer() {
        AppConfig.lastRecordPath = "qyclub";
        ShortVideoCheckListActivity list = openList();
        assertEquals("内容列表", ((TextView) list.findViewById(R.id.common_title)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.recycler_view_short_video_list);
        assertEquals(List.of("待审核的街景"), ShortVideoListActivityTest.titles(grid));
        // In the review grid, the like field shows the pending label instead of a count.
        assertEquals("待审核", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_like)).getText().toString());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShortVideoCheckActivity.class.getName(), next.getComponent().getClassName());
        // SELECT carries the tapped position, here 0.
        assertEquals(0, next.getIntExtra("SELECT", -1));
    }

    @Test
    public void passingAndRefusingTheLastVideoEmptiesTheReviewWithoutACrash() {
        // This community has two pending videos: sv-5 (sunset) first, then sv-4.
        AppConfig.lastRecordPath = "org-review";
        ShortVideoCheckListActivity list = openList();
        RecyclerView grid = list.findViewById(R.id.recycler_view_short_video_list);
        assertEquals(List.of("待审核的日落", "待审核的日出"), ShortVideoListActivityTest.titles(grid));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShortVideoCheckActivity review = Robolectric.buildActivity(ShortVideoCheckActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        SuperShortVideoCheckView pager = review.mSuperShortVideoView;
        assertEquals("sv-5", ShortVideoActivityTest.playing(pager).mBean.getId());

        // Refuse is opened and cancelled with btn_neg; the single sv-5 request counted below shows
        // that the cancel sent nothing.
        pager.check_refuse.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        pager.check_access.performClick();
        confirm("确定审核通过？");
        // Passing removes sv-5, so the data source goes from 2 to 1 and the pager moves on to
        // sv-4, which must start playing.
        TestSupport.waitFor(() -> pager.getDataSource().size() == 1);
        StandInBackend.Received passed = TestSupport.backend().last("VideoCheckApi/checkVideo");
        assertEquals("sv-5", passed.params.get("vid"));
        // Status "1" means passed; the refusal further down sends "2".
        assertEquals("1", passed.params.get("status"));
        assertEquals(1, TestSupport.backend().requests("VideoCheckApi/checkVideo").stream().filter(r -> "sv-5".equals(r.params.get("vid"))).count());
        TestSupport.waitFor(() -> "sv-4".equals(pager.mBaseItemView.mBean.getId()));
        ShortVideoActivityTest.playing(pager);

        pager.check_refuse.performClick();
        confirm("确定审核未通过？");
        // Refusing the last video empties the pager; both buttons are hidden so nothing is left to
        // act on.
        TestSupport.waitFor(() -> pager.getDataSource().isEmpty());
        assertEquals("2", TestSupport.backend().last("VideoCheckApi/checkVideo").params.get("status"));
        assertEquals(View.GONE, pager.check_access.getVisibility());
        assertEquals(View.GONE, pager.check_refuse.getVisibility());

        ShortVideoListActivity community = Robolectric.buildActivity(ShortVideoListActivity.class).setup().get();
        // Only sv-5, passed above, reaches the community list; the refused sv-4 does not.
        assertEquals(List.of("待审核的日落"), ShortVideoListActivityTest.titles(community.findViewById(R.id.recycler_view_short_video_list)));
    }
}
