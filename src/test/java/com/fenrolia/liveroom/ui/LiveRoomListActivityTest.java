package com.fenrolia.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.liveroom.TUILiveRoom;
import com.tencent.liteav.liveroom.model.LiveRoomManager;
import com.veldania.im.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core2.AppPreferences;
import backend.StandInBackend;
import testsupport.TestSupport;

/** Live rooms and watching, starting a broadcast (closed at the next start) and the live module's backend calls. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomListActivityTest {

    /**
     * Runs before every test; forgetAppSingletons comes first so no singleton left by an earlier
     * test is reused with the new backend and login.
     */
    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        // As the IM login leaves it.
        AppPreferences.getInstance().putString("KEY_USER_SIG", "sig-10001");
    }

    /**
     * Builds the screen for one community alias and runs it through create, start and resume,
     * which sends the first live.list2.0 request carrying that org_alias.
     */
    static LiveRoomListActivity open(String org) {
        return Robolectric.buildActivity(LiveRoomListActivity.class, new Intent().putExtra("org_alias", org)).setup().get();
    }

    /** The anchors' names the list shows, once it shows at least one beyond those it had. */
    static List<String> names(LiveRoomListActivity activity, int atLeast) {
        // The same list the rows are read from below; tap reaches it through the screen's field
        // instead.
        RecyclerView list = activity.findViewById(R.id.recyclerViewLiveList);
        // Waits on the adapter's data rather than the views, because rows arrive asynchronously;
        // atLeast is the count to wait for, e.g. 2 for the two rooms of org-video.
        TestSupport.waitFor(() -> activity.listAdapter.getData().size() >= atLeast);
        // Robolectric does not lay views out on its own, so a fixed 1080x5000 measure and layout
        // makes the RecyclerView bind holders; 5000 px is tall enough that every row in these
        // tests is bound and findViewHolderForAdapterPosition returns non-null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        // Walks the adapter positions in order, so the returned names follow the on-screen order.
        for (int i = 0; i < activity.listAdapter.getData().size(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvLiveName)).getText().toString());
        }
        return names;
    }

    /**
     * A tap on a room. BaseQuickAdapter 3.0.14's own row click reads ViewHolder.getBindingAdapterPosition, which the
     * project's recyclerview 1.1.0 lacks, so the tap goes to the listener the screen set, as that click would.
     */
    static void tap(LiveRoomListActivity activity, int position) {
        // The row must already be bound by a layout, as names does, or
        // findViewHolderForAdapterPosition returns null here.
        View row = activity.recyclerViewInfomationList.findViewHolderForAdapterPosition(position).itemView;
        activity.listAdapter.getOnItemClickListener().onItemClick(activity.listAdapter, row, position);
    }

    /**
     * Queues one reply for the next userinfo request; aliUserInfo is spliced raw into the JSON, so
     * pass an object literal for a bound account or the text null for none.
     */
    static void authInfo(String aliUserInfo) {
        TestSupport.backend().answerNext("eco/alitransfer/userinfo.groovy", "{\"head\":{\"status\":200},\"body\":{\"CODE\":\"200\",\"aliUserInfo\":" + aliUserInfo + "}}");
    }

    @Test
    public void theCommunitysRoomsAreListedAndATapEntersOne() {
        // Taps into the first room, then checks three effects: the shared TUILiveRoom reaches room
        // 80003, KEY_ROOM_USERID holds anchor 10003, and a live.info2.0 request for liveId 90002
        // goes out.
        LiveRoomListActivity activity = open("org-video");
        assertEquals(List.of("书友", "花开"), names(activity, 2));
        assertEquals("直播", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        assertEquals("org-video", TestSupport.backend().last("live/live.list2.0.groovy").params.get("org_alias"));
        assertEquals("10001", com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser());

        tap(activity, 0);
        TestSupport.waitFor(() -> TUILiveRoom.sharedInstance(activity).getRoomId() == 80003);
        assertEquals("10003", AppPreferences.getInstance().getString("KEY_ROOM_USERID"));
        TestSupport.waitFor(() -> TestSupport.backend().requests("live/live.info2.0.groovy").stream().anyMatch(r -> "90002".equals(r.params.get("liveId"))));

        // Loading more asks for the rooms after the last one shown; there are none, so the list stays.
        activity.refreshLayoutHome.autoLoadMore();
        // Waits on sortInfo 1 because the first-page request carries no sortInfo, so only the
        // load-more request can satisfy it; it also asks for page 2.
        TestSupport.waitFor(() -> "1".equals(TestSupport.backend().last("live/live.list2.0.groovy").params.get("sortInfo")));
        assertEquals("2", TestSupport.backend().last("live/live.list2.0.groovy").params.get("page"));
        // An empty later page appends nothing and does not clear the rows already shown.
        assertEquals(List.of("书友", "花开"), names(activity, 2));
    }

    @Test
    public void comingBackToTheListReloadsItFromTheFirstPage() {
        // Kept as an ActivityController rather than through open, so the lifecycle can be driven
        // back through stop and restart.
        ActivityController<LiveRoomListActivity> screen = Robolectric.buildActivity(LiveRoomListActivity.class, new Intent().putExtra("org_alias", "org-video")).setup();
        LiveRoomListActivity activity = screen.get();
        names(activity, 2);
        // Where loading more leaves the screen (set here, so no later page's answer is still on its way).
        activity.page = 3;
        activity.sortInfo = "1";
        // Counts the requests so far, so the wait below passes only on a new request sent after
        // the screen returns.
        int asked = TestSupport.backend().requests("live/live.list2.0.groovy").size();

        // Walks the lifecycle the way a return from another screen does; the checks show the
        // reload resets page to 1 and sends no sortInfo.
        screen.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> TestSupport.backend().requests("live/live.list2.0.groovy").size() > asked);
        assertEquals("1", TestSupport.backend().last("live/live.list2.0.groovy").params.get("page"));
        assertEquals("", TestSupport.backend().last("live/live.list2.0.groovy").params.getOrDefault("sortInfo", ""));
        assertEquals(List.of("书友", "花开"), names(activity, 2));
    }

    @Test
    public void aMemberWithAlipayBoundStartsABroadcastThatIsListedAndKeptAlive() {
        // Copy-on-write so the test thread can read the list while logger lines are added from
        // another thread.
        List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The local variable keeps the delegate reachable for the whole test, which the weak hold
        // needs.
        com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate delegate = log::add; // the logger holds it weakly
        com.tencent.liteav.liveroom.model.impl.base.TRTCLogger.setDelegate(delegate);
        LiveRoomListActivity activity = open("org-live");
        TestSupport.waitFor(() -> !TestSupport.backend().requests("live/live.list2.0.groovy").isEmpty());
        authInfo("{\"realName\":\"测试用户\"}");
        // Starts a broadcast; the asserts show it sends live.roomid with the user id, live.stop2.0
        // for the same room, and live.create2.0 titled with the alipay realName.
        activity.findViewById(R.id.page_title_right_icon).performClick();
        TestSupport.waitFor(() -> TestSupport.backend().last("live/live.create2.0.groovy") != null
                && "org-live".equals(TestSupport.backend().last("live/live.create2.0.groovy").params.get("org_alias")));
        // The room number is chosen by the app, so it is read back from the create request and
        // used for every later check.
        int room = Integer.parseInt(TestSupport.backend().last("live/live.create2.0.groovy").params.get("roomId"));
        assertEquals("10001", TestSupport.backend().last("live/live.roomid.groovy").params.get("userid"));
        assertEquals(String.valueOf(room), TestSupport.backend().last("live/live.stop2.0.groovy").params.get("roomId"));
        assertEquals("测试用户", TestSupport.backend().last("live/live.create2.0.groovy").params.get("title"));
        TestSupport.waitFor(() -> TUILiveRoom.sharedInstance(activity).getRoomId() == room);
        String liveId = LiveRoomManager.getInstance().liveIdOf(room);
        // The exact log text is compared, including the level tag and padded tag, so a change to
        // the logger's prefix breaks this assertion.
        assertTrue(log.contains("[i][TUILiveRoom ] room " + room + " broadcasting as live " + liveId));

        // Advances the main looper's clock by one heartbeat period, so the scheduled keep-alive
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TUILiveRoom.HEART_MS));
        TestSupport.waitFor(() -> TestSupport.backend().requests("live/live.heart2.0.groovy").stream().anyMatch(r -> liveId.equals(r.params.get("liveId"))));

        // A second screen, opened while the broadcast runs, lists the room under the anchor's
        // realName.
        LiveRoomListActivity again = open("org-live");
        assertEquals(List.of("测试用户"), names(again, 1));
        // Opening one's own room that is still open here starts it anew.
        tap(again, 0);
        // The restart shows as LiveRoomManager mapping the same room to a new live id; the stop
        // request then carries the old id.
        TestSupport.waitFor(() -> LiveRoomManager.getInstance().liveIdOf(room) != null && !liveId.equals(LiveRoomManager.getInstance().liveIdOf(room)));
        assertEquals(liveId, TestSupport.backend().last("live/live.stop2.0.groovy").params.get("liveId"));
        LiveRoomListActivity listed = open("org-live");
        assertEquals(List.of("测试用户"), names(listed, 1));
        com.tencent.liteav.liveroom.model.impl.base.TRTCLogger.setDelegate(null);

        // The app's next start closes the room left open and forgets it.
        String open = LiveRoomManager.getInstance().liveIdOf(room);
        // MainActivity's start-up closes the room left in KEY_ROOM_ROOMID; waiting for that key to
        // empty shows the close has finished.
        Robolectric.buildActivity(com.veldania.fenrolia.activity.MainActivity.class).setup();
        TestSupport.waitFor(() -> AppPreferences.getInstance().getString("KEY_ROOM_ROOMID").isEmpty());
        StandInBackend.Received stop = TestSupport.backend().last("live/live.stop2.0.groovy");
        assertEquals(open, stop.params.get("liveId"));
        assertEquals(String.valueOf(room), stop.params.get("roomId"));
        assertEquals("", AppPreferences.getInstance().getString("KEY_ROOM_LIVEID"));
        // The closed broadcast is gone from the list.
        listed.refreshLayoutHome.autoRefresh();
        TestSupport.waitFor(() -> listed.listAdapter.getData().isEmpty());
    }

    @Test
    public void withoutAlipayTheAuthorisationDialogLeadsToBindingIt() {
        LiveRoomListActivity activity = open("org-live");
        // Counted before the click, so the last assert proves no room was requested while alipay
        // is unbound.
        int asked = TestSupport.backend().requests("live/live.roomid.groovy").size();
        // A null aliUserInfo is the unbound case, which opens AuthenDialog instead of starting a
        // broadcast.
        authInfo("null");
        activity.findViewById(R.id.page_title_right_icon).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AuthenDialog));
        AuthenDialog dialog = (AuthenDialog) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AuthenDialog).findFirst().get();
        dialog.tvAgreed.performClick();
        // The start of the binding screen is recorded on the application's shadow, so it is looked
        // up there.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.veldania.fenrolia.activity.BindZfbNumerActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(asked, TestSupport.backend().requests("live/live.roomid.groovy").size());
    }

    @Test
    public void aNumericImSignOrNoNetworkStopsTheScreen() {
        // A sig made only of digits is rejected during create, so only create is run; the screen
        // shows a toast and finishes.
        AppPreferences.getInstance().putString("KEY_USER_SIG", "12345");
        LiveRoomListActivity broken = Robolectric.buildActivity(LiveRoomListActivity.class, new Intent().putExtra("org_alias", "org-video")).create().get();
        assertEquals("数据异常，请重新登录", TestSupport.latestToast());
        assertTrue(broken.isFinishing());

        AppPreferences.getInstance().putString("KEY_USER_SIG", "sig-10001");
        LiveRoomListActivity activity = open("org-video");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the icon click stops at the network check before any userinfo
        // request, which the unchanged count confirms.
        shadowOf(network).setActiveNetworkInfo(null);
        int asked = TestSupport.backend().requests("eco/alitransfer/userinfo.groovy").size();
        activity.findViewById(R.id.page_title_right_icon).performClick();
        assertEquals("当前无网络", TestSupport.latestToast());
        assertEquals(asked, TestSupport.backend().requests("eco/alitransfer/userinfo.groovy").size());
    }
}
