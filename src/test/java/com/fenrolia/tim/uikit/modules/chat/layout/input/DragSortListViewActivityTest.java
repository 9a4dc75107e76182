/*
 * Robolectric tests of DragSortListViewActivity, which manages a group's IM apps in three
 * adapters: dragSort_move (fixed apps), dragSortAdapter (shown apps, in order) and dragSort_add
 * (hidden apps). open starts the screen for group g1001 and org_demo and waits until
 * ZsorgCli/imNavList has filled the adapters. Tapping a row's state icon moves an app between
 * shown and hidden. onDrop reorders the shown list. The title button saves through
 * ZsorgCli/imNavAdd and finishes only on success. types reads an adapter as "type:isPaychannel"
 * strings, which makes each state easy to compare.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.veldania.base.TestScreenActivity;
import com.veldania.im.R;
import com.veldania.subscribe.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;
import testsupport.TestSupport;

/** A group's IM apps are shown, hidden and put in order, and the order is saved. */
@RunWith(RobolectricTestRunner.class)
public class DragSortListViewActivityTest {
    private StandInBackend backend;
    private TestScreenActivity opener;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        TestSupport.loginMember();
        opener = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
    }

    private DragSortListViewActivity open() {
        DragSortListViewActivity.invoke(opener, "g1001", "org_demo");
        DragSortListViewActivity screen = Robolectric.buildActivity(DragSortListViewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        // The list loads asynchronously, so the adapter only exists after the answer has been
        // handled.
        TestSupport.waitFor(() -> screen.dragSortAdapter != null);
        return screen;
    }

    private static List<String> types(DragSortAdapter adapter) {
        List<String> types = new ArrayList<>();
        for (HomeBallBean app : adapter.getData()) types.add(app.getType() + ":" + app.getIsPaychannel());
        return types;
    }

    /** Taps the state icon of an app's row. */
    private static void tapState(DragSortAdapter adapter, android.widget.ListView list, int position) {
        // getView with no convert view builds a row bound to the current data outside the
        // ListView's layout, so its click acts on that position's app.
        adapter.getView(position, null, list).findViewById(R.id.drag_sort_state).performClick();
    }

    @Test
    public void appsAreShownHiddenReorderedAndSaved() {
        DragSortListViewActivity screen = open();
        assertEquals("管理IM应用", ((TextView) screen.findViewById(R.id.common_title)).getText().toString());
        assertEquals("g1001", backend.last("ZsorgCli/imNavList").params.get("group_id"));
        // At first, apps 1 and 2 are fixed, 5 and 6 are shown and 8 is hidden. drag_add_text stays
        // visible while the hidden list has an entry.
        assertEquals("[1:1, 2:1]", types(screen.dragSort_move).toString());
        assertEquals("[5:2, 6:2]", types(screen.dragSortAdapter).toString());
        assertEquals("[8:]", types(screen.dragSort_add).toString());
        assertEquals(View.VISIBLE, screen.drag_add_text.getVisibility());

        // Show 课程, hide 直播, then drag 课程 to the top.
        tapState(screen.dragSort_add, screen.drag_list_add, 0);
        assertEquals(View.GONE, screen.drag_add_text.getVisibility());
        tapState(screen.dragSortAdapter, screen.dragSortListView, 0);
        screen.onDrop.drop(1, 0);
        assertEquals("[8:2, 6:2]", types(screen.dragSortAdapter).toString());
        assertEquals("[5:]", types(screen.dragSort_add).toString());

        // Only the shown list is saved, comma-joined in order ("8,6"), together with the org
        // alias; fixed apps are not sent.
        screen.findViewById(R.id.page_title_right_group).performClick();
        TestSupport.waitFor(screen::isFinishing);
        StandInBackend.Received saved = backend.last("ZsorgCli/imNavAdd");
        assertEquals("8,6", saved.params.get("types"));
        assertEquals("org_demo", saved.params.get("org_alias"));

        // Reopening the screen must return the saved order and the hidden 5 from the backend.
        DragSortListViewActivity again = open();
        assertEquals("[8:2, 6:2]", types(again.dragSortAdapter).toString());
        assertEquals("[5:]", types(again.dragSort_add).toString());
    }

    @Test
    public void aFailedSaveKeepsTheScreenOpen() {
        DragSortListViewActivity screen = open();
        int saves = backend.requests("ZsorgCli/imNavAdd").size();
        // Only the next save is answered with a 500, and the screen must stay open after it.
        backend.answerNext("ZsorgCli/imNavAdd", StandInBackend.envelope(500, new com.google.gson.JsonObject()).toString());
        screen.findViewById(R.id.page_title_right_group).performClick();
        TestSupport.waitFor(() -> backend.requests("ZsorgCli/imNavAdd").size() == saves + 1);
        TestSupport.waitFor(() -> true);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void savingWhenTheListFailedToLoadSendsNothing() {
        int lists = backend.requests("ZsorgCli/imNavList").size();
        int saves = backend.requests("ZsorgCli/imNavAdd").size();
        // The list load fails, so the screen is built here rather than through open(), which waits
        // for dragSortAdapter; saving then sends no request and the screen stays open.
        backend.answerNext("ZsorgCli/imNavList", StandInBackend.envelope(500, new com.google.gson.JsonObject()).toString());
        DragSortListViewActivity.invoke(opener, "g1001", "org_demo");
        DragSortListViewActivity screen = Robolectric.buildActivity(DragSortListViewActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> backend.requests("ZsorgCli/imNavList").size() == lists + 1);
        screen.findViewById(R.id.page_title_right_group).performClick();
        assertEquals(saves, backend.requests("ZsorgCli/imNavAdd").size());
        assertTrue(!screen.isFinishing());
    }
}
