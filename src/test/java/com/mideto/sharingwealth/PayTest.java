/*
 * Exercises the mixed pay screen, which takes part of an order from the member's coin balance and
 * leaves the rest to Alipay or WeChat, together with the two WeChat callback activities. Every
 * test starts from reset singletons, the backend and a signed-in member. openPay starts the screen
 * through PayLauncher the same way the app does, then waits for the balance text, which appears
 * only after the pay settings have loaded. enterCoins, submit and checkStatus drive the screen,
 * and the tests check the request parameters the backend recorded, toasts, activity fields and
 * started intents. Real sleeps are used because the submit button and the status check are timed
 * by the clock, not by the looper.
 */
package com.mideto.sharingwealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.common.R;
import com.mideto.sharingwealth.pay.WXState;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.veldania.common.module.JSClick;
import com.veldania.common.view.WebSrcViewX5Activity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PayLauncher;
import backend.StandInBackend;
import backend.WalletRoutes;
import testsupport.TestSupport;

/** The mixed pay screen and the two WeChat callback screens. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A flow card order as the card purchase hands it to the pay screen. */
    static JSClick flowCardOrder(String outTradeNo, String fee) {
        // Sets only the fields the tests depend on; the FLOW_CARD type is what distinguishes these
        // orders from the mall and other-app orders built later.
        JSClick click = new JSClick();
        click.out_trade_no = outTradeNo;
        click.total_fee = fee;
        click.subject = "视频季卡";
        click.body = "视频季卡 13800000001";
        click.setType("FLOW_CARD");
        return click;
    }

    /** Launches the pay screen the way PayLauncher does and waits until the pay settings are shown. */
    static ActivityController<MixPayNewActivity> openPay(JSClick click) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher starts the screen from a plain host activity; its intent is then taken from
        // the host's shadow and the pay screen is built from it.
        PayLauncher.launchMixPay(host, click, 83);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<MixPayNewActivity> controller = Robolectric.buildActivity(MixPayNewActivity.class, intent).setup();
        MixPayNewActivity pay = controller.get();
        // The balance text contains the coin unit only once the settings reply has been shown, so
        // waiting on it ensures the later reads see loaded amounts.
        TestSupport.waitFor(() -> text(pay, R.id.tv_edit_benbi_balance).contains("共富豆"));
        return controller;
    }

    /** Types an amount into the coin input dialog and confirms it. */
    static void enterCoins(MixPayNewActivity pay, String amount) {
        pay.findViewById(R.id.et_input_benbi).performClick();
        // The coin dialog is found as the newest AlertDialog, and its view is the EditText that
        // the amount is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the toast and the recalculated amounts appear before the
        // caller's assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void submit(MixPayNewActivity pay) throws InterruptedException {
        Thread.sleep(1100); // the submit button ignores a second tap within a second
        pay.findViewById(R.id.tv_pay_submit).performClick();
    }

    /** Lets the delayed order status check run (after the 1.2 s debounce of the previous one). */
    static void checkStatus(ActivityController<MixPayNewActivity> controller) throws InterruptedException {
        // Sleeping 1300 ms clears the 1.2 s window with some margin, and pause then resume
        // triggers the check.
        Thread.sleep(1300);
        controller.pause().resume();
        // Advances the main looper's clock by 600 ms so the posted check actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void payScreenShowsTheModesAndTheMemberChoosesModeAndCoins() {
        MixPayNewActivity pay = openPay(flowCardOrder("PT1001", "50")).get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ydy_scroll).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_mode_zfb).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_mode_wx).getVisibility());
        // A 50 order with 30 coins available shows a 30.00 deduction and leaves ¥20.00 (50 − 30)
        // to pay, and Alipay is the default mode.
        assertEquals("50.00", text(pay, R.id.tv_order_price));
        assertEquals("可用30.0个共富豆", text(pay, R.id.tv_edit_benbi_balance));
        assertEquals("-¥30.00", text(pay, R.id.tv_benbi_amount));
        assertEquals("¥20.00", text(pay, R.id.tv_coin_amount));
        assertEquals("ALIPAY-WAP-P2P", pay.paymentModeCode);
        assertEquals("13800000001", TestSupport.backend().last("PayforApp/getPayInfoNew").params.get("userName"));
        assertEquals("10001", TestSupport.backend().last("StbApi/orderSetting").params.get("userid"));
        // Both the coin mode and the password flag are set asynchronously, so the test waits for
        // both before checking the other coin mode is hidden.
        TestSupport.waitFor(() -> pay.rl_mode_benbi.getVisibility() == View.VISIBLE && pay.isSetPassWord);
        assertEquals(View.GONE, pay.findViewById(R.id.rl_mode_lianmengbi).getVisibility());

        pay.findViewById(R.id.rl_mode_wx).performClick();
        // WeChat sets checkflag to 2 and its mode code; tapping Alipay again restores the Alipay
        // code.
        assertEquals(2, pay.checkflag);
        assertEquals("MINIAPPS-WEIXIN_PAY", pay.paymentModeCode);
        pay.findViewById(R.id.rl_mode_zfb).performClick();
        assertEquals("ALIPAY-WAP-P2P", pay.paymentModeCode);

        pay.findViewById(R.id.tv_cbx_benbi).performClick();
        // The first tap turns the coin deduction off, so the full ¥50.00 is due; the second tap
        // turns it back on before coins are typed.
        assertEquals("¥50.00", text(pay, R.id.tv_coin_amount));
        pay.findViewById(R.id.tv_cbx_benbi).performClick();
        enterCoins(pay, "40");
        // 40 is more than the 30 available, so the entry is rejected with a toast and the ¥20.00
        // remainder stays.
        assertEquals("您最大可以使用30.0个币用来抵扣", TestSupport.latestToast());
        assertEquals("¥20.00", text(pay, R.id.tv_coin_amount));
        enterCoins(pay, "0.001");
        // 0.001 is below the 0.01 minimum and is also rejected.
        assertEquals("最小输入0.01个币用来抵扣", TestSupport.latestToast());
        enterCoins(pay, "10");
        // An accepted entry of 10 leaves 50 − 10 = ¥40.00 to pay, with a −¥10.00 deduction.
        assertEquals("¥40.00", text(pay, R.id.tv_coin_amount));
        assertEquals("-¥10.00", text(pay, R.id.tv_benbi_amount));
    }

    @Test
    public void alipayPaymentStaysUnpaidAndTheOrderIsOfferedAgain() throws Exception {
        ActivityController<MixPayNewActivity> controller = openPay(flowCardOrder("PT1002", "50"));
        MixPayNewActivity pay = controller.get();
        submit(pay);
        // The unfreeze request for this order is the last step of the submit flow this test waits
        // on; before it arrives, the h5pay and pre-operate records may not be complete.
        TestSupport.waitFor(() -> TestSupport.backend().last("PayforApp/unfreezeOrder") != null
                && "PT1002".equals(TestSupport.backend().last("PayforApp/unfreezeOrder").params.get("out_trade_no")));
        StandInBackend.Received h5pay = TestSupport.backend().last("StbApi/h5pay");
        assertEquals("PT1002", h5pay.params.get("orderid"));
        assertEquals("ALIPAY-WAP-P2P", h5pay.params.get("paymentModeCode"));
        // h5pay carries the split of the 50 order, 30.0 in coins and 20.0 in money; only the
        // length of the sign is checked.
        assertEquals("30.0", h5pay.params.get("jfb_scale_num"));
        assertEquals("20.0", h5pay.params.get("rmb_scale_num"));
        assertEquals(32, h5pay.params.get("sign").length());
        StandInBackend.Received preOperate = TestSupport.backend().last("PayforApp/payPreOperate");
        // Alipay is pay_type 1 with the remainder sent as 20.0; the WeChat test below sends the
        // same remainder times 100.
        assertEquals("1", preOperate.params.get("pay_type"));
        assertEquals("20.0", preOperate.params.get("pay_money"));
        assertFalse(pay.isFinishing());

        checkStatus(controller);
        TestSupport.waitFor(() -> TestSupport.backend().requests("StbApi/selstatus").size() >= 1);
        assertFalse(pay.isFinishing());
        // The status check found the order unpaid, so the screen stays open and isPaySuccess
        // remains false.
        assertFalse(pay.isPaySuccess);

        // the order was submitted: opened again, it shows its deductions and offers to continue
        MixPayNewActivity again = openPay(flowCardOrder("PT1002", "50")).get();
        TestSupport.waitFor(() -> text(again, R.id.tv_pay_submit).equals("继续支付"));
        assertEquals("-¥30.00", text(again, R.id.tv_benbi_amount));
    }

    @Test
    public void wechatPaymentReportsThatWechatIsNotInstalled() throws Exception {
        MixPayNewActivity pay = openPay(flowCardOrder("PT1003", "50")).get();
        pay.findViewById(R.id.rl_mode_wx).performClick();
        submit(pay);
        // Robolectric's package manager has no WeChat installed, so the submit ends with this
        // toast.
        TestSupport.waitFor(() -> "支付失败，您还没有安装微信！".equals(TestSupport.latestToast()));
        StandInBackend.Received preOperate = TestSupport.backend().last("PayforApp/payPreOperate");
        assertEquals("2", preOperate.params.get("pay_type"));
        // 2000.0 is the 20.00 remainder times 100, where the Alipay case sends 20.0; WeChat is
        // pay_type 2.
        assertEquals("2000.0", preOperate.params.get("pay_money"));
        assertEquals("MINIAPPS-WEIXIN_PAY", TestSupport.backend().last("StbApi/h5pay").params.get("paymentModeCode"));
        TestSupport.waitFor(() -> "PT1003".equals(TestSupport.backend().last("PayforApp/unfreezeOrder").params.get("out_trade_no")));
    }

    @Test
    public void ordersTheCoinsCoverArePaidOnlyWhenTheServerSaysSo() throws Exception {
        ActivityController<MixPayNewActivity> first = openPay(flowCardOrder("PT1004", "20"));
        MixPayNewActivity unpaid = first.get();
        // A 20 order is fully covered by the 30 coins: nothing is left to pay and checkflag is 0,
        // meaning no external mode is chosen.
        assertEquals("¥0.00", text(unpaid, R.id.tv_coin_amount));
        assertEquals(0, unpaid.checkflag);
        submit(unpaid);
        // The screen finishes even though isPaySuccess stays false, because the server has not
        // marked this order paid.
        TestSupport.waitFor(unpaid::isFinishing);
        assertFalse(unpaid.isPaySuccess);
        assertEquals("0.0", TestSupport.backend().last("StbApi/h5pay").params.get("rmb_scale_num"));
        // The first screen is destroyed so that only the second pay screen is live when the paid
        // order is submitted.
        first.pause().stop().destroy();

        // Only after the backend marks the order paid does the same kind of submit end in the
        // success toast.
        WalletRoutes.markPaid("PT1005");
        MixPayNewActivity paid = openPay(flowCardOrder("PT1005", "20")).get();
        submit(paid);
        TestSupport.waitFor(paid::isFinishing);
        assertEquals("支付成功", TestSupport.latestToast());

    }

    @Test
    public void anotherAppsOrderOpensTheH5PayPageTheServerNamesAndStaysUnpaid() throws Exception {
        JSClick order = new JSClick();
        order.out_trade_no = "PH5001"; // seeded with the H5 page it is paid on
        order.total_fee = "50";
        order.subject = "商城订单";
        // An order with pfAppName set and no FLOW_CARD type is paid on the cashier page the server
        // names, built from the order id.
        order.pfAppName = "otherapp";
        ActivityController<MixPayNewActivity> controller = openPay(order);
        MixPayNewActivity pay = controller.get();
        submit(pay);
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ydytest.portal.example/StbApi/h5cashier?orderid=PH5001", page.getStringExtra("source_url"));
        assertEquals(1, page.getIntExtra("pay_way", 0)); // the page the pay screen waits on (result 201)
        assertEquals("1", TestSupport.backend().last("StbApi/h5pay").params.get("make_channel"));

        // back from the page, the status check finds the order unpaid and the screen stays open
        checkStatus(controller);
        // Matches on the order id, because checks for this order are the ones that show the page
        // flow came back to the screen.
        TestSupport.waitFor(() -> TestSupport.backend().requests("StbApi/selstatus").stream().anyMatch(r -> "PH5001".equals(r.params.get("orderid"))));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayResultsAreCheckedAndAPaymentEndsTheScreen() {
        ActivityController<MixPayNewActivity> controller = openPay(flowCardOrder("PT1007", "50"));
        MixPayNewActivity pay = controller.get();
        // Alipay SDK results are fed straight into the handler under SDK_PAY_FLAG, with no SDK
        // call; status 8000 gives the pending toast and leaves the screen open.
        pay.mHandler.obtainMessage(MixPayNewActivity.SDK_PAY_FLAG, "resultStatus={8000};memo={处理中};result={}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付结果确认中", TestSupport.latestToast());

        WalletRoutes.markPaid("PT1007");
        pay.mHandler.obtainMessage(MixPayNewActivity.SDK_PAY_FLAG, "resultStatus={9000};memo={};result={out_trade_no=PT1007&success=true}").sendToTarget();
        TestSupport.waitFor(pay::isFinishing);
        // verifyPay receives the text inside the result braces unchanged.
        assertEquals("out_trade_no=PT1007&success=true", TestSupport.backend().last("PayforApp/verifyPay").params.get("result"));
        assertEquals("支付成功", TestSupport.latestToast());
        // Once the order is paid, the screen finishes with RESULT_CODE_PAY and sends a
        // com.paysuccess broadcast that names the order.
        assertEquals(MixPayNewActivity.RESULT_CODE_PAY, shadowOf(pay).getResultCode());
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.paysuccess".equals(i.getAction())).findFirst().get();
        assertEquals("PT1007", broadcast.getStringExtra("out_trade_no"));
    }

    @Test
    public void statusCheckKeepsAnUnpaidOrderOpenAndRoutesAPaidOne() throws Exception {
        ActivityController<MixPayNewActivity> controller = openPay(flowCardOrder("PT1008", "50"));
        MixPayNewActivity pay = controller.get();
        // The next selstatus reply is replaced with one the screen cannot use, so the check shows
        // a network-error toast and the screen stays open.
        TestSupport.backend().answerNext("StbApi/selstatus", "unavailable");
        checkStatus(controller);
        TestSupport.waitFor(() -> "网络异常".equals(TestSupport.latestToast()));
        assertFalse(pay.isFinishing());

        WalletRoutes.markPaid("PT1008");
        // After markPaid, the same resume-driven check finishes the screen with the success toast.
        checkStatus(controller);
        TestSupport.waitFor(pay::isFinishing);
        assertEquals("支付成功", TestSupport.latestToast());

        // an order that is no flow card opens its return page once paid
        JSClick mall = new JSClick();
        mall.out_trade_no = "PT1009";
        mall.total_fee = "50";
        mall.return_url = "http://ydytest.portal.example/order/PT1009";
        WalletRoutes.markPaid("PT1009");
        ActivityController<MixPayNewActivity> mallPay = openPay(mall);
        checkStatus(mallPay);
        TestSupport.waitFor(mallPay.get()::isFinishing);
        Intent page = shadowOf(mallPay.get()).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ydytest.portal.example/order/PT1009", page.getStringExtra("source_url"));
    }

    @Test
    public void wechatPayResultsCancelOrCloseThePayScreen() {
        MixPayNewActivity pay = openPay(flowCardOrder("PT1010", "50")).get();
        // The count is taken first, so the wait below can tell a new isorder request apart from
        // the ones the screen made while opening.
        int orderChecks = TestSupport.backend().requests("StbApi/isorder").size();
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The entry activity is given no order, yet the later requests carry PT1010, so it acts on
        // the order of the pay screen that is still open.
        cancelled.onResp(cancel);
        assertEquals("您已取消支付", TestSupport.latestToast());
        assertTrue(cancelled.isFinishing());
        TestSupport.waitFor(() -> TestSupport.backend().requests("StbApi/isorder").size() > orderChecks);
        // A cancel shows a toast, closes the entry activity, checks the order again and unfreezes
        // it.
        TestSupport.waitFor(() -> "PT1010".equals(TestSupport.backend().last("PayforApp/unfreezeOrder").params.get("out_trade_no")));

        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        paid.onResp(ok);
        TestSupport.waitFor(pay::isFinishing);
        // A successful response checks the order with wxSyncCheck and closes the pay screen.
        assertEquals("PT1010", TestSupport.backend().last("Wxpay/wxSyncCheck").params.get("out_trade_no"));
    }

    @Test
    public void wechatEntryClosesAfterAMiniProgramOrShareAnswer() {
        WXEntryActivity miniProgram = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "paid";
        miniProgram.onResp(resp);
        // A mini-program response closes the entry activity whatever its extMsg contains.
        assertTrue(miniProgram.isFinishing());

        // wxState is static and is read by the entry activity, so it is set before that activity
        // is built.
        WXState.wxState = 2;
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        share.onResp(shared);
        assertTrue(share.isFinishing());
    }
}
