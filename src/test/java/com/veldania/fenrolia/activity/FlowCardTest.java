/*
 * Exercises the flow-card catalogue and the card purchase screen under Robolectric, against the
 * backend that TestSupport provides. Each test starts with app singletons cleared and a member
 * logged in. It then drives the screens by clicks and reads their public fields, list rows and
 * started intents. Loading finishes asynchronously, so every check first waits with
 * TestSupport.waitFor. The purchase tests follow one chain: load the card named by sourceId,
 * select a goods row, type an account, confirm the dialog, then check the order request and the
 * pay intent.
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.WalletTest.row;
import static com.veldania.fenrolia.activity.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mideto.sharingwealth.MixPayNewActivity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.fragment.FlowCardListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/** The flow-card catalogue and buying a card. */
@RunWith(RobolectricTestRunner.class)
public class FlowCardTest {

    @Before
    public void setUp() {
        // Singletons are cleared first so no state left by an earlier test reaches this one. The
        // backend is then obtained before the member is logged in.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
    }

    /**
     * A tap on a list row. BaseQuickAdapter 3.0.14's own row click reads ViewHolder.getBindingAdapterPosition, which
     * the recyclerview 1.1.0 of the build lacks (NoSuchMethodError), so the tap is handed to the row listener as the
     * adapter would.
     */
    static void tapItem(BaseQuickAdapter<?, ?> adapter, RecyclerView list, int position) {
        // The listener must already have been set by the screen under test. Otherwise the call on
        // the null returned here throws, and the test fails at the tap.
        adapter.getOnItemClickListener().onItemClick(adapter, WalletTest.item(list, position), position);
    }

    @Test
    public void catalogueShowsOneTabPerCardTypeAndACardOpensItsPurchase() {
        // setup() runs create, start and resume, which is what sets the catalogue loading.
        FlowCardActivity catalogue = Robolectric.buildActivity(FlowCardActivity.class).setup().get();
        ViewPager pager = catalogue.findViewById(R.id.viewPagerMineOrder);
        // Waiting for an adapter whose count is 2 ensures both type tabs exist before
        // catalogue.fragments and tittles are indexed below.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("视频会员", catalogue.tittles.get(0));
        FlowCardListFragment videos = (FlowCardListFragment) catalogue.fragments.get(0);
        TestSupport.waitFor(() -> videos.listAdapter != null && videos.listAdapter.getItemCount() == 2);
        // The second fragment's list is awaited only after the pager moves to it. A count of 1,
        // with source 音乐季卡, shows that the tab holds only its own type.
        pager.setCurrentItem(1);
        FlowCardListFragment music = (FlowCardListFragment) catalogue.fragments.get(1);
        TestSupport.waitFor(() -> music.listAdapter != null && music.listAdapter.getItemCount() == 1);
        assertEquals("音乐季卡", music.listAdapter.getItem(0).getSource());

        // row reads a bound view inside a list row. The first card's title and description come
        // from the catalogue reply.
        RecyclerView cards = videos.recyclerViewInfomationList;
        assertEquals("视频月卡", ((TextView) row(cards, 0, R.id.tvRecommendItemTitle)).getText().toString());
        assertEquals("立减5元", ((TextView) row(cards, 0, R.id.tvRecommendItemDes)).getText().toString());
        // Tapping the first card should start FlowCardPayActivity with that card's id, S01, as
        // sourceId.
        tapItem(videos.listAdapter, cards, 0);
        Intent purchase = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(FlowCardPayActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("S01", purchase.getStringExtra("sourceId"));
    }

    @Test
    public void nothingIsOrderedBeforeTheCardLoadsOrFromATabWithoutGoods() {
        // S99 is an id the backend does not offer. The toast 暂无该卡券 marks the failed load.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), FlowCardPayActivity.class).putExtra("sourceId", "S99");
        FlowCardPayActivity missing = Robolectric.buildActivity(FlowCardPayActivity.class, gone).setup().get();
        TestSupport.waitFor(() -> "暂无该卡券".equals(TestSupport.latestToast()));
        ((EditText) missing.findViewById(R.id.flow_card_account_et)).setText("13800000001");
        // Nothing is asserted after this submit, so the step only has to complete without an
        // exception while bean is still null.
        missing.findViewById(R.id.flow_card_submit).performClick();

        // The next card.list reply is replaced: tab 月卡 holds a single goods, G101, and tab 年卡 has
        // an empty dataList.
        TestSupport.backend().answerNext("eco/rightscard/card.list.groovy", "{\"head\":{\"status\":200},\"body\":{\"sourceInfo\":{\"source\":\"视频月卡\","
                + "\"rechargeDesc\":\"不支持退款\"},\"vipList\":[{\"vipName\":\"月卡\",\"dataList\":[{\"goodsName\":\"视频月卡\",\"goodsNo\":\"G101\","
                + "\"rechargeDesc\":\"<p>月卡权益</p>\"}]},{\"vipName\":\"年卡\",\"dataList\":[]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowCardPayActivity.class).putExtra("sourceId", "S01");
        FlowCardPayActivity buy = Robolectric.buildActivity(FlowCardPayActivity.class, intent).setup().get();
        RecyclerView goods = buy.findViewById(R.id.flow_card_foot_recycle);
        TestSupport.waitFor(() -> buy.bean != null);
        // Fetching row 0 makes the list lay out and bind it, so selectNo reflects the first goods,
        // G101, before it is read.
        row(goods, 0, R.id.flow_card_title);
        assertEquals("G101", buy.selectNo);
        // Switching to the empty 年卡 tab must replace G101's rich text: the web view's last loaded
        // data no longer contains 月卡权益.
        tapItem(buy.mHeadAdapter, buy.findViewById(R.id.flow_card_head_recycle), 1);
        assertFalse(shadowOf(buy.flow_card_tg).getLastLoadDataWithBaseURL().data.contains("月卡权益"));
        ((EditText) buy.findViewById(R.id.flow_card_account_et)).setText("13800000001");
        // Dialogs are counted before the submit, so an unchanged count proves that no confirmation
        // opens when the tab has no goods.
        int shown = ShadowDialog.getShownDialogs().size();
        buy.findViewById(R.id.flow_card_submit).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void buyingACardCreatesTheOrderAndOpensThePayScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowCardPayActivity.class).putExtra("sourceId", "S01");
        FlowCardPayActivity buy = Robolectric.buildActivity(FlowCardPayActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> buy.bean != null);
        // The title and the account description are filled from the loaded card.
        assertEquals("视频月卡", text(buy, R.id.common_title));
        assertEquals("充值到手机号", text(buy, R.id.flow_card_account_desc));
        RecyclerView tabs = buy.findViewById(R.id.flow_card_head_recycle);
        RecyclerView goods = buy.findViewById(R.id.flow_card_foot_recycle);
        assertEquals("年卡", ((TextView) row(tabs, 1, R.id.flow_card_tv_text)).getText().toString());
        assertEquals("视频季卡", ((TextView) row(goods, 1, R.id.flow_card_title)).getText().toString());
        // Tapping goods row 1 and binding it again makes G102 the selection and loads its rich
        // text into flow_card_tg.
        tapItem(buy.mAdapter, goods, 1);
        row(goods, 1, R.id.flow_card_title);
        assertEquals("G102", buy.selectNo);
        assertTrue(shadowOf(buy.flow_card_tg).getLastLoadDataWithBaseURL().data.contains("<p>季卡权益</p>"));

        // An empty account is refused with a toast.
        buy.findViewById(R.id.flow_card_submit).performClick();
        assertEquals("请输入充值账号", TestSupport.latestToast());
        ((EditText) buy.findViewById(R.id.flow_card_account_et)).setText("13800000001");
        buy.findViewById(R.id.flow_card_submit).performClick();
        // Once an account is present, the confirmation dialog shows the message checked next. Its
        // positive button places the order.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("充值成功后24小时内到账，不支持退款", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.btn_pos).performClick();

        // The order is created asynchronously, so the test waits until an activity start is queued
        // before taking it.
        TestSupport.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(MixPayNewActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the amount, the type FLOW_CARD, pay_goods_type 83 and an
        // out_trade_no starting with FC. The order request carried goods G102 and the typed
        // mobile.
        assertEquals("49.9", pay.getStringExtra("total_fee"));
        assertEquals("FLOW_CARD", pay.getStringExtra("type"));
        assertEquals(83, pay.getIntExtra("pay_goods_type", 0));
        assertTrue(pay.getStringExtra("out_trade_no").startsWith("FC"));
        assertEquals("G102", TestSupport.backend().last("order.add.groovy").params.get("goodsNo"));
        assertEquals("13800000001", TestSupport.backend().last("order.add.groovy").params.get("rightsMobile"));

        // a card that is no longer offered closes the loading and shows nothing
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), FlowCardPayActivity.class).putExtra("sourceId", "S99");
        // A second screen in the same test checks that the missing-card path leaves bean null.
        FlowCardPayActivity missing = Robolectric.buildActivity(FlowCardPayActivity.class, gone).setup().get();
        TestSupport.waitFor(() -> "暂无该卡券".equals(TestSupport.latestToast()));
        assertEquals(null, missing.bean);
    }
}
