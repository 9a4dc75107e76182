/*
 * Robolectric tests of ShortVideoListActivity in its three modes: the community list (empty or no
 * USERID), one user's works (USERID set), and the ShortVideoListFragment tab inside
 * CommunityHomeActivity. They also check the ib_right publish menu, which appears only when the
 * community allows videos and the list is the member's own or the community's. A tap opens
 * ShortVideoActivity with the list, the SELECT position and an INDEX. setUp resets singletons,
 * backend and login, then picks "qyclub"; some tests switch the alias before they build the
 * screen. titles is public static because ShortVideoCheckTest reads its grids with it too.
 */
package com.fenrolia.shortvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldania.fenrolia.activity.CommunityHomeActivity;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppConfig;
import testsupport.TestSupport;

/** The short-video list and its tab. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListActivityTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        AppConfig.lastRecordPath = "qyclub";
    }

    public static List<String> titles(RecyclerView list) {
        // This waits for at least one item, so a list that stays empty never returns from here.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Exact measure and layout at 1080 by 5000 pixels bind the rows, so
        // findViewHolderForAdapterPosition finds holders; positions that fall outside that height
        // get none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_video_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void communityListShowsPassedVideosAndATapOpensThePlayer() {
        ShortVideoListActivity activity = Robolectric.buildActivity(ShortVideoListActivity.class,
                new Intent().putExtra("USERID", "")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_short_video_list);
        assertEquals(List.of("我的第一条视频", "春天的樱花"), titles(list));
        // The publish button appears only after an asynchronous check, so it is polled for.
        TestSupport.waitFor(() -> activity.findViewById(R.id.ib_right).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.none_data_ll).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // The tapped position becomes SELECT. INDEX is 2 here, the same value the community tab
        // holds in tab.index.
        assertEquals(1, next.getIntExtra("SELECT", -1));
        assertEquals(2, next.getIntExtra("INDEX", -1));
    }

    @Test
    public void aUsersListShowsTheirWorksAndOnlyTheirOwnHasThePublishMenu() {
        ShortVideoListActivity own = Robolectric.buildActivity(ShortVideoListActivity.class,
                new Intent().putExtra("USERID", "10001")).setup().get();
        assertEquals("我的作品", ((TextView) own.findViewById(R.id.common_title)).getText().toString());
        List<String> mine = titles(own.findViewById(R.id.recycler_view_short_video_list));
        assertTrue(mine.contains("我的第一条视频") && !mine.contains("春天的樱花"));
        assertEquals("10001", TestSupport.backend().last("Interface/getShortVideoInfoByUid").params.get("userid"));
        own.findViewById(R.id.ib_right).performClick();
        assertTrue(own.mMenu.isShowing());

        ShortVideoListActivity other = Robolectric.buildActivity(ShortVideoListActivity.class,
                new Intent().putExtra("USERID", "10002")).setup().get();
        assertEquals("TA的作品", ((TextView) other.findViewById(R.id.common_title)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.ib_right).getVisibility());
        assertEquals(List.of("春天的樱花"), titles(other.findViewById(R.id.recycler_view_short_video_list)));
    }

    @Test
    public void thePublishMenuNeedsTheCommunitysLeaveAndALogin() {
        // "org-other" is a community whose isSetVideo check keeps the menu hidden and whose list
        // shows the empty view.
        AppConfig.lastRecordPath = "org-other";
        ShortVideoListActivity closed = Robolectric.buildActivity(ShortVideoListActivity.class).setup().get();
        // The isSetVideo request, the adapter and the end of loading all happen asynchronously;
        // the checks run only after all three.
        TestSupport.waitFor(() -> TestSupport.backend().requests("VideoCheckApi/isSetVideo").size() > 0 && closed.mAdapter != null && !closed.isLoading);
        assertEquals(View.GONE, closed.findViewById(R.id.ib_right).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.none_data_ll).getVisibility());

        AppConfig.lastRecordPath = "qyclub";
        ShortVideoListActivity open = Robolectric.buildActivity(ShortVideoListActivity.class).setup().get();
        TestSupport.waitFor(() -> open.findViewById(R.id.ib_right).getVisibility() == View.VISIBLE);
        // Once the current user's type is "0", the tap opens LoginAccountActivity instead of
        // showing the menu.
        com.veldania.common.db.SYUserManager.getInstance().getCurrentUser().setUserType("0");
        open.findViewById(R.id.ib_right).performClick();
        assertFalse(open.mMenu.isShowing());
        // peek waits for the start without consuming it, so the following getNextStartedActivity
        // still returns the same intent.
        TestSupport.waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.veldania.login.LoginAccountActivity",
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommunityTabPagesThroughPassedVideos() {
        // The home activity is given the alias directly. Its second fragment is the video tab,
        // which sends the alias as org_alias to getVideosByCid.
        CommunityHomeActivity home = Robolectric.buildActivity(CommunityHomeActivity.class, new Intent().putExtra("org_alias", "qyclub")).setup().get();
        TestSupport.waitFor(() -> home.fragments.size() == 2);
        ShortVideoListFragment tab = (ShortVideoListFragment) home.fragments.get(1);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view_short_video_list);
        assertEquals(List.of("我的第一条视频", "春天的樱花"), titles(list));
        assertEquals("qyclub", TestSupport.backend().last("Interface/getVideosByCid").params.get("org_alias"));
        assertEquals(2, tab.index);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // The tap hands the whole list of two to the player, not only the tapped video.
        assertEquals(2, ((List<?>) next.getSerializableExtra("SHORT_VIDEO")).size());
    }
}
