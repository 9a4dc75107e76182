/*
 * Drives CommunitySubscribeActivity under Robolectric against the backend from TestSupport, and
 * checks the presenter's channel grid and its add-channel path. Each test logs a fresh member in
 * through SYUserManager and builds the activity. It then waits for the presenter's adapter to fill
 * before reading its lists. setUp must clear the app singletons and start the backend before any
 * of that happens.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.subscribe.CommunitySubscribeActivity;
import com.veldania.subscribe.HomeBallBean;
import com.veldania.subscribe.UserSubscribeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The channel editor's presenter, on the community channels of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSubscribePresenterTest {
    /**
     * Kept by open() so that a test can reach both the presenter and the RecyclerView of the same
     * screen whose adapter it was handed.
     */
    private CommunitySubscribeActivity screen;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
    }

    /** Opens the editor for a member with no channels yet (the seeded member's channels are other tests' to change). */
    private UserSubscribeAdapter open() {
        // nanoTime makes the user name unique on every call, so no earlier save can leave channels
        // behind for this member.
        String userName = "ui-" + System.nanoTime();
        SYUserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":\"10001\",\"token\":\"token-10001\",\"userType\":\"1\","
                + "\"userName\":\"" + userName + "\"}", User.class));
        screen = Robolectric.buildActivity(CommunitySubscribeActivity.class).setup().get();
        UserSubscribeAdapter adapter = screen.mPresenter.subscribeAdapter;
        // Loading is asynchronous. The adapter counts as ready once either list has an entry,
        // since the member's own list is expected to start empty.
        TestSupport.waitFor(() -> adapter.shownOtherItems.size() + adapter.getMyChannelItems().size() > 0);
        return adapter;
    }

    private static List<String> titles(List<HomeBallBean> channels) {
        List<String> titles = new ArrayList<>();
        for (HomeBallBean c : channels) titles.add(c.getTitle());
        return titles;
    }

    private static HomeBallBean channel(String uuid) {
        return new Gson().fromJson("{\"id\":99,\"uuid\":\"" + uuid + "\",\"title\":\"x\",\"type\":\"1\"}", HomeBallBean.class);
    }

    /** CommunitySubscribeActivityTest walks add, remove and save; these are the grid and filter rules it leaves out. */
    @Test
    public void gridSpansKeepOnlyShownCategoriesAndARefusedAddReloads() {
        UserSubscribeAdapter adapter = open();
        assertEquals(List.of("短视频", "课程", "好物", "活动", "官网"), titles(adapter.shownOtherItems));
        GridLayoutManager grid = (GridLayoutManager) screen.recy_content.getLayoutManager();
        // Span sizes on the three-column grid: positions 0 and 1 take all three columns, and
        // position 2 takes one.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));

        List<HomeBallBean> mine = adapter.getMyChannelItems();
        screen.mPresenter.onAddChannel(channel("ch-news"));
        // Waits on reference identity: the adapter's list object is expected to be replaced on
        // reload, so a new reference means the add round trip has finished.
        TestSupport.waitFor(() -> adapter.getMyChannelItems() != mine);
        assertEquals("ch-news", TestSupport.backend().last("Interface/userNavAdd").params.get("uuid"));
        // The list is still expected to be empty after the reload, even though the add request
        // carried the uuid.
        assertTrue(adapter.getMyChannelItems().isEmpty());

        // Counts the userNavList requests made so far, so the refused add can be shown to cause
        // exactly one more load rather than being matched against the first one.
        int loads = TestSupport.backend().requests("Interface/userNavList").size();
        screen.mPresenter.onAddChannel(channel("ch-gone"));
        // The backend refuses the uuid ch-gone. The presenter is expected to toast the refusal
        // text and then reload the list.
        TestSupport.waitFor(() -> "频道不可添加".equals(TestSupport.latestToast()));
        TestSupport.waitFor(() -> TestSupport.backend().requests("Interface/userNavList").size() > loads);
    }
}
