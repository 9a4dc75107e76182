/*
 * Tests for the channel editor. Its grid has a header, the member's own channels, a second header
 * and then the other channels. Tapping a channel moves it to the other section and sends
 * userNavAdd or userNavDel. Closing or cancelling saves the order through userNavSort. setUp waits
 * until the adapter holds more than the two headers, so every test starts from a loaded grid.
 */
package com.veldania.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldania.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;
import testsupport.TestSupport;

/** A member manages the community's channels. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySubscribeActivityTest {
    private StandInBackend backend;
    private CommunitySubscribeActivity a;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        TestSupport.loginMember();
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        CommunitySubscribeActivity.invoke(web);
        a = Robolectric.buildActivity(CommunitySubscribeActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> a.mPresenter.subscribeAdapter.getItemCount() > 2);
    }

    /** The titles in the grid, headers as "|". */
    private List<String> grid() {
        UserSubscribeAdapter adapter = a.mPresenter.subscribeAdapter;
        RecyclerView list = a.recy_content;
        // A fixed measure and layout make the RecyclerView bind a holder for every position.
        // Without them, findViewHolderForAdapterPosition returns null and the cast fails. The size
        // must be large enough to fit the whole grid.
        list.measure(1080, 2400);
        list.layout(0, 0, 1080, 2400);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            titles.add(h instanceof UserSubscribeAdapter.HeaderHolder ? "|" : ((TextView) h.itemView.findViewById(R.id.tv_channel_title)).getText().toString());
        }
        return titles;
    }

    private void tap(String title) {
        List<String> titles = grid();
        // A title missing from the grid gives index -1 and a null holder, so the test fails here
        // rather than tapping the wrong row.
        a.recy_content.findViewHolderForAdapterPosition(titles.indexOf(title)).itemView.performClick();
    }

    @Test
    public void addingRemovingAndClosingSavesTheChannels() {
        assertEquals(List.of("|", "短视频", "课程", "|", "好物", "活动", "官网"), grid());
        // Positions 1 and 2, both in the top section, report different view types, 1 and 4.
        assertEquals(1, a.mPresenter.getSubscribeAdapter(a.mPresenter).getItemViewType(1));
        assertEquals(4, a.mPresenter.getSubscribeAdapter(a.mPresenter).getItemViewType(2));
        // Tapping a lower channel appends it to the top section at index 3 and sends its uuid to
        // userNavAdd.
        tap("好物");
        TestSupport.waitFor(() -> grid().indexOf("好物") == 3);
        assertEquals("ch-shop", backend.last("Interface/userNavAdd").params.get("uuid"));
        // Tapping a top channel moves it to the front of the lower section and deletes it by id
        // 31.
        tap("短视频");
        TestSupport.waitFor(() -> grid().equals(List.of("|", "课程", "好物", "|", "短视频", "活动", "官网")));
        assertEquals("31", backend.last("Interface/userNavDel").params.get("id"));
        tap("课程");
        // The last userNavDel still carries 31, so tapping 课程 sent no new delete.
        assertEquals("31", backend.last("Interface/userNavDel").params.get("id"));

        // The count is taken before closing, so the wait can tell that the close sent a new save.
        int saves = backend.requests("Interface/userNavSort").size();
        a.findViewById(R.id.btn_close).performClick();
        assertTrue(a.isFinishing());
        TestSupport.waitFor(() -> backend.requests("Interface/userNavSort").size() > saves);
        // The saved order lists the remaining top channels with their display_order and id. The
        // username sent is the member's mobile.
        assertEquals("[{\"display_order\":\"3\",\"id\":32},{\"display_order\":\"2\",\"id\":33}]", backend.last("Interface/userNavSort").params.get("sort"));
        assertEquals("13800000001", backend.last("Interface/userNavSort").params.get("username"));
    }

    @Test
    public void aRefusedSaveTellsWhyAndReloads() {
        int loads = backend.requests("Interface/userNavList").size();
        StandInBackend.Received before = backend.last("Interface/userNavSort");
        // answerNext makes only the next userNavSort return status 500 with this message.
        backend.answerNext("Interface/userNavSort", "{\"head\":{\"status\":500,\"msg\":\"频道已变化，请重试\"},\"body\":{}}");
        a.findViewById(R.id.cancel).performClick();
        TestSupport.waitFor(() -> "频道已变化，请重试".equals(TestSupport.latestToast()));
        // After the refusal the screen stays open and reloads userNavList until its own channels
        // are filled again.
        TestSupport.waitFor(() -> backend.requests("Interface/userNavList").size() > loads && a.mPresenter.subscribeAdapter.getMyChannelItems().size() > 0);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.cancel).performClick();
        TestSupport.waitFor(a::isFinishing);
        // The records are compared by reference, so this proves that the second cancel sent a new
        // save.
        assertTrue(backend.last("Interface/userNavSort") != before);
    }
}
