/*
 * Robolectric tests that start ShortVideoActivity from different intent extras and check four
 * things: which video plays, the counts fetched for it, that it pauses on stop, and the hand-off
 * to ShortVideoListActivity or the failure toast. setUp runs in a fixed order: it clears app
 * singletons, readies the test backend and logs a member in. It then picks the "qyclub" community
 * through AppConfig.lastRecordPath and releases the players PlayerManager keeps for the whole
 * process. beans builds the serializable lists the intents carry. playing is also used by
 * ShortVideoCheckTest to block until a page really plays.
 */
package com.fenrolia.shortvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.im.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.AppConfig;
import testsupport.TestSupport;

/** The short-video player. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    @Before
    public void setUp() {
        // Singletons are cleared first, so the backend and member login that follow are not mixed
        // with state an earlier test left behind.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        // With no community in the intent, the screens use this alias; the extra-free activity in
        // the second test and the list tests rely on it.
        AppConfig.lastRecordPath = "qyclub";
        // The players are kept per process: drop those an earlier test left playing.
        com.fenrolia.shortvideo.core.PlayerManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).releasePlayer();
    }

    static ArrayList<ShortVideoBean> beans(String json) {
        // Gson parses the loose JSON (single quotes, bare names). The anonymous TypeToken keeps
        // the element type, so the items arrive as ShortVideoBean, and the ArrayList can be cast
        // to Serializable for an intent extra.
        return new Gson().fromJson(json, new TypeToken<ArrayList<ShortVideoBean>>() {}.getType());
    }

    /** Waits until the page shown plays its video, and returns that page. */
    static TXVideoCheckBaseView playing(SuperShortVideoCheckView pager) {
        // A page counts only when its player runs and its cover is GONE; a page that was told to
        // play but still shows its cover is not returned yet.
        TestSupport.waitFor(() -> pager.mBaseItemView != null && pager.mBaseItemView.mPlayer != null && pager.mBaseItemView.mPlayer.isPlaying()
                && pager.mBaseItemView.mCover.getVisibility() == View.GONE);
        return pager.mBaseItemView;
    }

    @Test
    public void theTappedVideoPlaysWithItsCountsAndTheListButtonGoesBack() {
        // Two beans: sv-2 at index 0 and sv-1 at index 1; only sv-1 carries forward_num.
        ArrayList<ShortVideoBean> list = beans("[{id:'sv-2',title:'我的第一条视频',video_url:'http://play.vod.example/sv-2/first.mp4',like_num:'1'},"
                + "{id:'sv-1',title:'春天的樱花',video_url:'http://play.vod.example/sv-1/sakura.mp4',like_num:'12',forward_num:'3'}]");
        // SELECT 1 picks the second bean, sv-1. INDEX 2 is the value the community list passes
        // along; an empty USERID means the community rather than one user's works.
        ActivityController<ShortVideoActivity> controller = Robolectric.buildActivity(ShortVideoActivity.class, new Intent()
                .putExtra("INDEX", 2).putExtra("SELECT", 1).putExtra("USERID", "").putExtra("SHORT_VIDEO", (Serializable) list)).setup();
        ShortVideoActivity activity = controller.get();
        TXVideoCheckBaseView page = playing(activity.mSuperShortVideoView);
        assertEquals("sv-1", page.mBean.getId());
        assertEquals("http://play.vod.example/sv-1/sakura.mp4", page.mPlayer.getUrl());
        // The counts are read only after a getVideoLCNum request for sv-1 has been sent, so the
        // labels are checked after that fetch.
        TestSupport.waitFor(() -> TestSupport.backend().requests("Interface/getVideoLCNum").stream().anyMatch(r -> "sv-1".equals(r.params.get("id"))));
        assertEquals("12", page.mLikeNum.getText().toString());
        assertEquals("3", page.mForwardNum.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.short_video_change).getVisibility());

        // Driving the lifecycle through pause and stop must halt the player.
        controller.pause().stop();
        assertFalse(page.mPlayer.isPlaying());

        // The list button opens ShortVideoListActivity with the same list of two and finishes this
        // activity.
        activity.findViewById(R.id.short_video_change).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(list.size(), ((List<?>) next.getSerializableExtra("SHORT_VIDEO")).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChatCardsVideoIsLoadedByIdAndTheCommunityButtonPlaysTheCommunitysVideos() {
        // A chat card carries only an id and a cover, with no video_url; the URL that plays must
        // come from the getVideoInfoById answer for sv-1.
        Intent card = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShortVideoActivity.class)
                .putExtra("SHORT_VIDEO", (Serializable) beans("[{id:'sv-1',img_url:'http://play.vod.example/sv-1/cover.jpg'}]"));
        ShortVideoActivity fromCard = Robolectric.buildActivity(ShortVideoActivity.class, card).setup().get();
        assertEquals("http://play.vod.example/sv-1/sakura.mp4", playing(fromCard.mSuperShortVideoView).mPlayer.getUrl());
        assertEquals("sv-1", TestSupport.backend().last("Interface/getVideoInfoById").params.get("id"));

        // Without any extras, the activity loads the community's two videos, starts on sv-2 and
        // hides the review pass button check_access.
        ShortVideoActivity community = Robolectric.buildActivity(ShortVideoActivity.class).setup().get();
        assertEquals("sv-2", playing(community.mSuperShortVideoView).mBean.getId());
        assertEquals(2, community.mSuperShortVideoView.getDataSource().size());
        assertEquals(View.GONE, community.mSuperShortVideoView.check_access.getVisibility());
    }

    @Test
    public void aVideoThatIsGoneShowsLoadFailed() {
        // An id the backend does not know ends in the load-failed toast, which is polled for
        // because it arrives after the request.
        Intent card = new Intent().putExtra("SHORT_VIDEO", (Serializable) beans("[{id:'sv-404'}]"));
        Robolectric.buildActivity(ShortVideoActivity.class, card).setup();
        TestSupport.waitFor(() -> "加载失败".equals(TestSupport.latestToast()));
    }
}
