/*
 * Tests for the activity-order detail screen, which loads an order from
 * ActivityApi/getActOrderInfo and fills in the title, time, place, order rows and one row per
 * attendee. Each attendee row's right icon carries a tag for its state: SELECT, UNSELECT or NONE,
 * where NONE means written off. The write-off button sends the ids of the selected tickets to
 * ticketWriteOff. When that succeeds, the list is refreshed and the written-off rows turn to NONE.
 * The last two tests check that an unknown order and an order with no tickets both leave the empty
 * view showing.
 */
package com.veldania.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;
import testsupport.TestSupport;

/** An activity order's tickets are written off. */
@RunWith(RobolectricTestRunner.class)
public class SeaflowerOrderDetailActivityTest {
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
        TestSupport.loginMember();
    }

    /**
     * Each call builds its own launcher, so the intent read back is always the one started for
     * this order.
     */
    private static SeaflowerOrderDetailActivity open(String orderNo) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SeaflowerOrderDetailActivity.invoke(from, orderNo);
        return Robolectric.buildActivity(SeaflowerOrderDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Attendee rows are the children of sea_order_user_ll, in ticket order.
     */
    private static View attendee(SeaflowerOrderDetailActivity a, int i) {
        return ((LinearLayout) a.findViewById(R.id.sea_order_user_ll)).getChildAt(i);
    }

    @Test
    public void theOrderShowsAndSelectedTicketsAreWrittenOff() {
        SeaflowerOrderDetailActivity a = open("SO20240401001");
        // The write-off button becomes visible only after the order has been rendered, so it marks
        // the end of loading.
        TestSupport.waitFor(() -> a.sea_order_verification.getVisibility() == View.VISIBLE);
        assertEquals("订单详情", a.getCommonTitle());
        assertEquals("滨河公园植树日", text(a.getWindow().getDecorView(), R.id.sea_oder_title));
        assertEquals("2024-04-06 09:00-2024-04-06 12:00", text(a.getWindow().getDecorView(), R.id.sea_oder_day));
        assertEquals("滨河公园东门", text(a.getWindow().getDecorView(), R.id.tvRecommendPhone));
        assertEquals(View.GONE, a.findViewById(R.id.sea_flower_none_fl).getVisibility());
        LinearLayout order = a.findViewById(R.id.sea_order_detail);
        // The order section has seven rows. Row 0 holds the order number and row 5 holds the
        // amount, 76.5.
        assertEquals(7, order.getChildCount());
        assertEquals("SO20240401001", text(order.getChildAt(0), R.id.sea_item_right));
        assertEquals("76.5", text(order.getChildAt(5), R.id.sea_item_right));
        assertEquals("李木", text(attendee(a, 1), R.id.sea_item_name));
        assertEquals("身份证110101199001011234", text(attendee(a, 1), R.id.sea_item_id_card));
        // Attendee 0 starts out selected.
        assertEquals("SELECT", attendee(a, 0).findViewById(R.id.sea_item_right).getTag());

        // Attendee 1 is already written off, so tapping it only shows a toast and does not change
        // the selection.
        attendee(a, 1).performClick();
        assertEquals("已核销", TestSupport.latestToast());
        // Tapping attendee 2 while it is selected deselects it.
        attendee(a, 2).performClick();
        assertEquals("UNSELECT", attendee(a, 2).findViewById(R.id.sea_item_right).getTag());
        a.sea_order_verification.performClick();
        TestSupport.waitFor(() -> "核销成功".equals(TestSupport.latestToast()));
        StandInBackend.Received sent = backend.last("ActivityApi/ticketWriteOff");
        // Only attendee 0 was selected, so ticket_ids holds the single id "7", sent along with the
        // order number and the member's token.
        assertEquals("7", sent.params.get("ticket_ids"));
        assertEquals("SO20240401001", sent.params.get("order_id"));
        assertEquals("token-10001", sent.params.get("token"));
        TestSupport.waitFor(() -> "NONE".equals(attendee(a, 0).findViewById(R.id.sea_item_right).getTag()));
        // The refreshed list marks the one ticket still open as selected again.
        assertEquals("SELECT", attendee(a, 2).findViewById(R.id.sea_item_right).getTag());

        a.sea_order_verification.performClick();
        TestSupport.waitFor(() -> "NONE".equals(attendee(a, 2).findViewById(R.id.sea_item_right).getTag()));
        // The second write-off sends the remaining ticket, 9.
        assertEquals("9", backend.last("ActivityApi/ticketWriteOff").params.get("ticket_ids"));
        a.sea_order_verification.performClick();
        // No ticket is left to select, so the button only asks the user to pick someone.
        assertEquals("请选择核销人员", TestSupport.latestToast());
    }

    @Test
    public void anUnknownOrderStaysEmpty() {
        SeaflowerOrderDetailActivity a = open("SO-none");
        TestSupport.waitFor(() -> backend.requests("ActivityApi/getActOrderInfo").stream().anyMatch(r -> "SO-none".equals(r.params.get("order_id"))));
        // Once the request for this order is seen, idling the main looper runs the UI work its
        // answer posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sea_flower_none_fl).getVisibility());
        assertTrue(a.sea_order_verification.getVisibility() != View.VISIBLE);
    }

    @Test
    public void anOrderWithoutTicketsStaysEmpty() throws InterruptedException {
        JsonObject order = JsonParser.parseString("{\"order_info\":{\"order_no\":\"SO20240401001\",\"ticket_num\":\"0\"},\"tickets_list\":[]}").getAsJsonObject();
        // The next order lookup is answered with status 200 and no tickets.
        backend.answerNext("ActivityApi/getActOrderInfo", StandInBackend.envelope(200, order).toString());
        int asked = backend.requests("ActivityApi/getActOrderInfo").size();
        SeaflowerOrderDetailActivity a = open("SO20240401001");
        TestSupport.waitFor(() -> backend.requests("ActivityApi/getActOrderInfo").size() > asked);
        // No view change marks the end of loading here, so the test pauses and then makes one more
        // waitFor pass before checking the empty state.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sea_flower_none_fl).getVisibility());
        assertTrue(a.sea_order_verification.getVisibility() != View.VISIBLE);
    }
}
