/*
 * Checks the wallet screen, the withdrawal list and the income-list screens against the answers
 * the test backend gives. The screens fill from backend calls that finish on the main looper after
 * setup returns, so each test waits for one loaded value before it asserts anything. Taps are
 * checked through the next started intent: its target class and its extras. The helpers read text
 * from TextViews, force a layout pass so RecyclerView rows exist, and trigger load-more paging.
 */
package com.veldania.fenrolia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldania.common.module.User;
import com.veldania.common.view.WebSrcViewX5Activity;

import com.veldania.fenrolia.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The wallet, the withdrawal list and the income lists. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The manager and partner flags are set on the User that loginMember returns, so every test
     * starts with the same member role.
     */
    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        User member = TestSupport.loginMember();
        member.setIsManeger("1");
        member.setIsPartner("0");
    }

    /**
     * findViewById returns null for an id that is not in the layout, so a wrong id fails here with
     * a NullPointerException from getText.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row {@code position} of the list, after a layout pass. */
    static View item(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out. Here it is 1080
        // wide and up to 4000 tall. A position that does not fit in that space has no holder, and
        // itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view with this id in row {@code position} of the list. */
    static View row(RecyclerView list, int position, int id) {
        return item(list, position).findViewById(id);
    }

    @Test
    public void walletShowsTheMembersBalancesAndOpensTheirScreens() {
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        // The description is the last thing waited on. Once it matches, the response has been
        // applied and the balances below can be read.
        TestSupport.waitFor(() -> text(wallet, R.id.tvGfDes).equals("每月1-5日双月会员可提"));
        assertEquals("1,288.50", text(wallet, R.id.tvWalletTotalIncome));
        assertEquals("¥128.75", text(wallet, R.id.tvDrawSelfNew));
        assertEquals("¥62.50", text(wallet, R.id.tvDrawgfNew));
        assertEquals("¥300.00", text(wallet, R.id.tvDrawArea));
        assertEquals("¥45.00", text(wallet, R.id.tvDrawHeHuo));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.linDrawArea).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.linHeHuo).getVisibility());

        // Tapping the eye icon masks the total, and the check covers only the total income label.
        wallet.findViewById(R.id.ivWalletShow).performClick();
        assertEquals("****", text(wallet, R.id.tvWalletTotalIncome));

        wallet.findViewById(R.id.linDrawSelfNew).performClick();
        Intent draw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(DrawMoneyActivity.class.getName(), draw.getComponent().getClassName());
        // The extra is a bare number with no currency sign and no trailing zero. It differs from
        // the ¥128.75 on the card, so it is not taken from that label.
        assertEquals("120.5", draw.getStringExtra("gfBlance"));
        assertEquals("提现个人收益", draw.getStringExtra("title"));
        assertEquals("1", draw.getStringExtra("transferType"));

        RecyclerView incomes = wallet.findViewById(R.id.recyclerViewMineIncome);
        assertEquals("自购收益(元)", ((TextView) row(incomes, 0, R.id.tvIncomeInfoTitle)).getText().toString());
        row(incomes, 0, R.id.linItemIncomeWallet).performClick();
        Intent income = shadowOf(wallet).getNextStartedActivity();
        assertEquals(InComeListActivity.class.getName(), income.getComponent().getClassName());
        // The default of -9 makes a missing extra fail the check instead of matching any real type
        // constant.
        assertEquals(InComeListActivity.SELF, income.getIntExtra("type", -9));
        assertEquals("520.40", income.getStringExtra("amount"));
        // The first row of the partner list opens its own screen class, not InComeListActivity.
        row(wallet.findViewById(R.id.recyclerViewMineHeHuo), 0, R.id.linItemIncomeWallet).performClick();
        Intent partner = shadowOf(wallet).getNextStartedActivity();
        assertEquals(InComeListHeHuoActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals("90.00", partner.getStringExtra("amount"));

        wallet.findViewById(R.id.linDrawST).performClick();
        Intent web = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), web.getComponent().getClassName());
        // The query carries the member's id, phone, token and app name. It is compared as one
        // string, so parameter order matters.
        assertEquals("http://ydytest.portal.example/Wallet/index?userid=10001&username=13800000001&pfAppName=fenrolia&appid=fenrolia"
                + "&osType=Android&token=token-10001", web.getStringExtra("source_url"));
    }

    @Test
    public void withdrawalListShowsEachBalanceAndHandsItToTheWithdrawal() {
        DrawListActivity list = Robolectric.buildActivity(DrawListActivity.class).setup().get();
        TestSupport.waitFor(() -> text(list, R.id.tvMineIncome).equals("¥128.75"));
        assertEquals("提现列表", text(list, R.id.common_title));
        assertEquals("¥62.50", text(list, R.id.tvCommonIncome));
        assertEquals("¥300.00", text(list, R.id.tvAreaIncome));
        assertEquals(View.VISIBLE, list.findViewById(R.id.linAreaIncome).getVisibility());
        // On this screen the area row shows and the partner row is hidden, while on the wallet
        // screen both show for the same member, so each screen's visibility rule is checked on its
        // own.
        assertEquals(View.GONE, list.findViewById(R.id.linHeHuoIncome).getVisibility());

        list.findViewById(R.id.linCommonIncome).performClick();
        Intent draw = shadowOf(list).getNextStartedActivity();
        assertEquals("62.5", draw.getStringExtra("gfBlance"));
        // The common-income row sends transferType "3", where the personal row on the wallet sends
        // "1".
        assertEquals("3", draw.getStringExtra("transferType"));
        list.findViewById(R.id.right_btn).performClick();
        assertEquals(DrawMoneyHistoryActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    static void loadMore(SmartRefreshLayout refresh) {
        // autoLoadMore starts the load-more action. Idling the looper for two seconds lets its
        // delayed steps run, so the listener asks for the next page.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void incomeListPagesThroughTheRecordsOfItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InComeListActivity.class)
                .putExtra("type", InComeListActivity.SELF).putExtra("amount", "520.40");
        InComeListActivity income = Robolectric.buildActivity(InComeListActivity.class, intent).setup().get();
        RecyclerView rows = income.findViewById(R.id.recyclerViewInfomationList);
        // A first page of 20 rows shows that the response has been bound to the adapter.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("自购收益明细", text(income, R.id.common_title));
        assertEquals("520.40 元", text(income, R.id.money_num_tv));
        assertEquals("T1001", ((TextView) row(rows, 0, R.id.tvWalletOrder)).getText().toString());
        assertEquals("3.20", ((TextView) row(rows, 0, R.id.tvWalletMount)).getText().toString());
        // The SELF type is sent to the backend as type "0".
        assertEquals("0", TestSupport.backend().last("wallet.detail.groovy").params.get("type"));

        loadMore(income.findViewById(R.id.refreshLayoutShopList));
        // The second page adds 2 rows (20 to 22), and the request asks for pageNo "2".
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 22);
        assertEquals("2", TestSupport.backend().last("wallet.detail.groovy").params.get("pageNo"));
    }

    @Test
    public void incomeListsOfOtherKindsMaskTheSourceAndShowEmptyPages() {
        Intent rich = new Intent(RuntimeEnvironment.getApplication(), InComeListActivity.class)
                .putExtra("type", InComeListActivity.RICH).putExtra("amount", "410.10");
        InComeListActivity income = Robolectric.buildActivity(InComeListActivity.class, rich).setup().get();
        RecyclerView rows = income.findViewById(R.id.recyclerViewInfomationList);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("共富收益", text(income, R.id.money_desc));
        // For the RICH type, the source column shows a masked phone number instead of an order
        // number.
        assertEquals("139****5678", ((TextView) row(rows, 0, R.id.tvWalletState)).getText().toString());

        // no extra type: the coin records and the coin balance
        InComeListActivity coins = Robolectric.buildActivity(InComeListActivity.class).setup().get();
        RecyclerView coinRows = coins.findViewById(R.id.recyclerViewInfomationList);
        // The wait covers both the rows and the balance label, so neither is read before it is
        // filled.
        TestSupport.waitFor(() -> coinRows.getAdapter().getItemCount() == 2 && text(coins, R.id.money_num_tv).equals("30"));
        assertEquals("共富余额", text(coins, R.id.common_title));
        assertEquals("共富豆", text(coins, R.id.money_desc));
        // The second coin record keeps its minus sign, so outgoing records show as negative.
        assertEquals("-5.00", ((TextView) row(coinRows, 1, R.id.tvWalletMount)).getText().toString());

        Intent none = new Intent(RuntimeEnvironment.getApplication(), InComeListActivity.class)
                .putExtra("type", InComeListActivity.ALL).putExtra("amount", "0");
        // answerNext changes only the next reply from this endpoint, so the empty list reaches
        // just the screen built below.
        TestSupport.backend().answerNext("wallet.detail.groovy", "{\"head\":{\"status\":200},\"body\":{\"list\":[]}}");
        InComeListActivity empty = Robolectric.buildActivity(InComeListActivity.class, none).setup().get();
        // With no records the loading panel stays visible and shows the empty message instead of a
        // list.
        TestSupport.waitFor(() -> empty.findViewById(R.id.linHomeLoading).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据~", text(empty, R.id.tvHomeLoadContent));
    }

    @Test
    public void partnerIncomeListShowsThePartnerRecords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InComeListHeHuoActivity.class)
                .putExtra("amount", "90.00").putExtra("type", "1");
        InComeListHeHuoActivity partner = Robolectric.buildActivity(InComeListHeHuoActivity.class, intent).setup().get();
        RecyclerView rows = partner.findViewById(R.id.recyclerViewInfomationList);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("合伙收益明细", text(partner, R.id.common_title));
        assertEquals("90.00 元", text(partner, R.id.money_num_tv));
        assertEquals("合伙收益", ((TextView) row(rows, 0, R.id.tvWalletOrder)).getText().toString());
        // The time column shows the date only, as year-month-day.
        assertEquals("2024-04-25", ((TextView) row(rows, 0, R.id.tvWalletTime)).getText().toString());
    }
}
