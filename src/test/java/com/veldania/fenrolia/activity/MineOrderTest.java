/*
 * Robolectric tests for the my-orders screen, whose ViewPager holds one OrderListFragment per tab
 * in orders.fragments: all, complete and failed at 0, 1 and 2. Tests wait for each fragment's
 * adapter to fill from order.list.groovy and read rows through rowText. They also cover the empty
 * state's shopping link and the no-network state's retry image.
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.WalletTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.fragment.OrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** My orders. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderTest {

    /**
     * Same reset and login as the other screens' tests: singletons forgotten, backend obtained,
     * member logged in.
     */
    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
    }

    /**
     * Returns the text of view id inside the given row of the fragment's list; the cast requires
     * id to name a TextView.
     */
    static String rowText(OrderListFragment list, int position, int id) {
        return ((TextView) row(list.recyclerViewInfomationList, position, id)).getText().toString();
    }

    @Test
    public void ordersAreListedPerTabWithStatusPlatformAndCommission() {
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        OrderListFragment all = (OrderListFragment) orders.fragments.get(0);
        // The all tab lists three orders, one per status, each with its own return text; row 0
        // also shows its platform icon.
        TestSupport.waitFor(() -> all.listAdapter.getItemCount() == 3);
        assertEquals("保温杯", rowText(all, 0, R.id.tvgoodsName));
        assertEquals("×1", rowText(all, 0, R.id.tvgoodsNum));
        assertEquals("已支付", rowText(all, 0, R.id.tvOrderstatus));
        assertEquals("返¥ 2.5", rowText(all, 0, R.id.tvreturnAmount));
        assertEquals(View.VISIBLE, row(all.recyclerViewInfomationList, 0, R.id.ivplatFromImg).getVisibility());
        assertEquals("已完成", rowText(all, 1, R.id.tvOrderstatus));
        assertEquals("该订单无返佣", rowText(all, 1, R.id.tvreturnAmount));
        assertEquals("已失效", rowText(all, 2, R.id.tvOrderstatus));
        assertEquals("无返佣", rowText(all, 2, R.id.tvreturnAmount));

        // Tapping the complete tab moves the pager to item 1. The failed tab has been loading
        // alongside it, so both lists can be waited on.
        orders.findViewById(R.id.tvMineOrderComplete).performClick();
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewPagerMineOrder)).getCurrentItem());
        OrderListFragment complete = (OrderListFragment) orders.fragments.get(1);
        TestSupport.waitFor(() -> complete.listAdapter.getItemCount() == 2);
        OrderListFragment failed = (OrderListFragment) orders.fragments.get(2);
        TestSupport.waitFor(() -> failed.listAdapter.getItemCount() == 1);
        assertEquals("纸巾", rowText(failed, 0, R.id.tvgoodsName));
    }

    @Test
    public void noOrdersLeadToShoppingAndNoNetworkOffersARetry() {
        // answerNext queues the empty order list for the next order.list.groovy request.
        TestSupport.backend().answerNext("order.list.groovy", "{\"head\":{\"status\":200},\"body\":{\"orderList\":[]}}");
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        // Every tab asks for its list at once; whichever request took the empty answer shows the empty state.
        OrderListFragment[] none = new OrderListFragment[1];
        TestSupport.waitFor(() -> {
            for (Object f : orders.fragments) {
                if (((OrderListFragment) f).linOrderListEmpty.getVisibility() == View.VISIBLE) none[0] = (OrderListFragment) f;
            }
            return none[0] != null;
        });
        // The empty state's shopping link starts MainActivity and finishes the orders screen.
        none[0].tvOrderListGoShoping.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertTrue(orders.isFinishing());

        ConnectivityManager network = (ConnectivityManager) orders.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected NetworkInfo is kept so it can be restored before the retry tap.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        MineOrderActivity offline = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        OrderListFragment first = (OrderListFragment) offline.fragments.get(0);
        TestSupport.waitFor(() -> "网络异常~".equals(first.tvHomeLoadContent.getText().toString()));
        assertEquals(View.VISIBLE, first.linHomeLoading.getVisibility());
        shadowOf(network).setActiveNetworkInfo(connected);
        // Once the network is back, the retry image reloads: three rows arrive and the loading
        // layout is hidden.
        first.ivHomeLoading.performClick();
        TestSupport.waitFor(() -> first.listAdapter.getItemCount() == 3);
        assertEquals(View.GONE, first.linHomeLoading.getVisibility());
    }
}
