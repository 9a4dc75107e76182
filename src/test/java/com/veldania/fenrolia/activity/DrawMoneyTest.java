/*
 * Tests the withdrawal screen: its limits and notes for each withdrawal type, binding and changing
 * the Alipay account, the consent dialog, and the withdrawal history with its paging. Each test
 * starts from reset singletons with a member logged in. Screens are built with Robolectric, and
 * the test then waits for the screen's own backend loads before checking any text. Every dialog is
 * looked up by the "base_bottom_dialog" tag. answerNext replaces only the next reply to a path,
 * which is how refusals and empty pages are set up.
 */
package com.veldania.fenrolia.activity;

import static com.veldania.fenrolia.activity.WalletTest.row;
import static com.veldania.fenrolia.activity.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veldania.fenrolia.R;

import backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestSupport;

/** Withdrawal and the withdrawal help / Alipay consent dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DrawMoneyTest {

    @Before
    public void setUp() {
        // Singletons are dropped first so that the login below and the backend apply to new
        // instances. Unlike the community tests, only the app login is made, without the IM
        // member.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
    }

    /**
     * Puts the passed balance, title and transfer type into the intent's extras. It returns the
     * controller, not the activity, so a test can pause and resume the screen or read its activity
     * later.
     */
    static ActivityController<DrawMoneyActivity> drawMoney(String max, String title, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawMoneyActivity.class)
                .putExtra("gfBlance", max).putExtra("title", title).putExtra("transferType", type);
        return Robolectric.buildActivity(DrawMoneyActivity.class, intent).setup();
    }

    static View dialogView(FragmentActivity activity) {
        // Dialogs are added asynchronously, so this waits for the tagged fragment before reading
        // its view.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog")).getView();
    }

    static void fillAlipayForm(Activity form, String name, String account, String idCard, String code) {
        ((EditText) form.findViewById(R.id.editFixName)).setText(name);
        ((EditText) form.findViewById(R.id.editFixNumber)).setText(account);
        ((EditText) form.findViewById(R.id.editFixIdCard)).setText(idCard);
        ((EditText) form.findViewById(R.id.editCode)).setText(code);
    }

    @Test
    public void bindingAlipayThenWithdrawingShowsTheRequestInTheHistory() throws Exception {
        ActivityController<DrawMoneyActivity> controller = drawMoney("120.5", "提现个人收益", "1");
        DrawMoneyActivity draw = controller.get();
        // The balance passed in, 120.5, is replaced once the screen's own load finishes, so the
        // test waits for 128.75 instead of reading the field at once.
        TestSupport.waitFor(() -> text(draw, R.id.editDrawMoney).equals("128.75"));
        assertEquals("提现个人收益", text(draw, R.id.tvDrawTitle));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.linBindZfb).getVisibility());
        assertEquals("1、提现手续费2.00%", text(draw, R.id.tvShouXu));
        // Submitting before an Alipay account is bound only shows a toast.
        draw.findViewById(R.id.butDrawMoneySubmit).performClick();
        assertEquals("请绑定支付宝", TestSupport.latestToast());

        draw.findViewById(R.id.linBindZfb).performClick();
        Intent bind = shadowOf(draw).getNextStartedActivity();
        assertEquals(BindZfbNumerActivity.class.getName(), bind.getComponent().getClassName());
        BindZfbNumerActivity form = Robolectric.buildActivity(BindZfbNumerActivity.class, bind).setup().get();
        assertEquals("13800000001", text(form, R.id.editFixZfbPhone));
        // Requesting a code sends the eventType "53", which is checked below.
        form.findViewById(R.id.codeViewBindPhoneGetCode).performClick();
        TestSupport.waitFor(() -> TestSupport.backend().last("sendMobileVerifyForLx.groovy") != null);
        assertEquals("53", TestSupport.backend().last("sendMobileVerifyForLx.groovy").params.get("eventType"));
        fillAlipayForm(form, "张小三", "zxs@example.com", "110101199001011234", "123456");
        form.findViewById(R.id.butFixZfbSubmit).performClick();
        // Submitting the form first shows the consent dialog. Agreeing sends realcheck with
        // actionType "1" for binding, together with a non-empty authCode, and the form then closes
        // with a success toast.
        dialogView(form).findViewById(R.id.tvAgreed).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("绑定成功", TestSupport.latestToast());
        StandInBackend.Received sent = TestSupport.backend().last("realcheck.groovy");
        assertEquals("1", sent.params.get("actionType"));
        assertFalse(sent.params.get("authCode").isEmpty());

        // Pausing and resuming reloads the account, after which the masked name and the change row
        // are shown.
        controller.pause().resume();
        TestSupport.waitFor(() -> text(draw, R.id.tvTiXianName).equals("**三"));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.linFixZfb).getVisibility());
        // Only the next transfer is refused, with CODE 201. Its MSG is shown, the screen stays
        // open, and the second submit succeeds and sends the full 128.75.
        TestSupport.backend().answerNext("transfer.groovy", "{\"head\":{\"status\":200},\"body\":{\"CODE\":\"201\",\"MSG\":\"超出本月可提现额度\"}}");
        // Real time is waited between submit taps, so each tap comes more than a second after the
        // one before.
        Thread.sleep(1000);
        draw.findViewById(R.id.butDrawMoneySubmit).performClick();
        TestSupport.waitFor(() -> "超出本月可提现额度".equals(TestSupport.latestToast()));
        assertFalse(draw.isFinishing());
        Thread.sleep(1000);
        draw.findViewById(R.id.butDrawMoneySubmit).performClick();
        TestSupport.waitFor(draw::isFinishing);
        assertEquals("提现申请成功", TestSupport.latestToast());
        assertEquals("128.75", TestSupport.backend().last("transfer.groovy").params.get("amount"));

        DrawMoneyHistoryActivity history = Robolectric.buildActivity(DrawMoneyHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerViewHistoryList);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        // The new request is at the top of the history, shown as not yet credited.
        assertEquals("128.75", ((TextView) row(rows, 0, R.id.tvHistoryMoney)).getText().toString());
        assertEquals("未到账", ((TextView) row(rows, 0, R.id.tvHistoryState)).getText().toString());

        // the partner balance is shown as passed in; nothing to withdraw is refused by the server
        DrawMoneyActivity partner = drawMoney("", "提现合伙收益", "4").get();
        // The partner type gets its own settlement note. The empty balance shows as 0.00, and the
        // server's refusal is only shown as a toast.
        TestSupport.waitFor(() -> text(partner, R.id.tvTiXianCost).startsWith("1、每月25日结算上月合伙收益"));
        assertEquals("0.00", text(partner, R.id.editDrawMoney));
        Thread.sleep(1000);
        partner.findViewById(R.id.butDrawMoneySubmit).performClick();
        TestSupport.waitFor(() -> "提现金额有误".equals(TestSupport.latestToast()));
        assertFalse(partner.isFinishing());
    }

    @Test
    public void commonIncomeWithdrawalExplainsLevelRatesAndOpensTheHelpAndHistory() {
        DrawMoneyActivity draw = drawMoney("60.0", "提现共富收益", "3").get();
        // The level note and the amount both come from the screen's load, so the test waits for
        // both before checking anything.
        TestSupport.waitFor(() -> text(draw, R.id.editDrawMoney).equals("60.00")
                && text(draw, R.id.tvTiXianDesc).startsWith("1、上月等级为\"铜牌会员\",共富收益的50.00%可提现"));
        assertEquals("2、每月1.00~5.00日可提现上月结算的共富收益 。", text(draw, R.id.tvTiXianCost));
        assertEquals("3、提现手续费2.00%", text(draw, R.id.tvShouXu));
        // The service fee is 60.00 × 2.00% = 1.20.
        assertEquals("服务费¥1.20", text(draw, R.id.tvService));
        assertEquals("存入余额2.5元", text(draw, R.id.tvCoin));
        // Withdraw-all copies the balance string passed in, "60.0", unformatted.
        draw.findViewById(R.id.tvMoneyAll).performClick();
        assertEquals("60.0", text(draw, R.id.editDrawMoney));

        // The help dialog lists the share that can be withdrawn at each level, and its button
        // closes it.
        draw.findViewById(R.id.ivHelp).performClick();
        View help = dialogView(draw);
        assertEquals("铜牌会员：已结算的共富收益50%为可提现收益，另50%转入共富余额；", ((TextView) help.findViewById(R.id.tvcopper)).getText().toString());
        assertEquals("金牌会员：已结算的共富收益100%可提现。", ((TextView) help.findViewById(R.id.tvGold)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.tvHelpFour)).getText().toString().startsWith("4、达成会员后，共富收益可在每月1-5日内"));
        help.findViewById(R.id.tvDialogHelp).performClick();
        TestSupport.waitFor(() -> draw.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") == null);

        // The history link starts DrawMoneyHistoryActivity.
        draw.findViewById(R.id.tvDrawHistory).performClick();
        assertEquals(DrawMoneyHistoryActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInfoReplyWithoutFeeSettingsStillShowsTheRegionalSettlementNote() {
        // This info reply has an area balance and a coin value but no fee settings. The area
        // balance still fills the amount, shown as 30.00, and the regional note is still shown.
        TestSupport.backend().answerNext("eco/alitransfer/userinfo.groovy", "{\"head\":{\"status\":200},\"body\":{\"gfUsers\":"
                + "{\"areaBalance\":30,\"coin\":\"0.0\"}}}");
        DrawMoneyActivity draw = drawMoney("", "提现区域收益", "2").get();
        TestSupport.waitFor(() -> text(draw, R.id.editDrawMoney).equals("30.00"));
        assertEquals("1、每月25日结算上月区域收益，结算后随时可提现 。", text(draw, R.id.tvTiXianCost));
    }

    @Test
    public void historyListsTheRecordsNewestFirstOrSaysThereAreNone() {
        DrawMoneyHistoryActivity history = Robolectric.buildActivity(DrawMoneyHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerViewHistoryList);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() >= 1);
        // The oldest record is the last row, because the rows are shown newest first.
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals("50.00", ((TextView) row(rows, last, R.id.tvHistoryMoney)).getText().toString());
        assertEquals("已到账", ((TextView) row(rows, last, R.id.tvHistoryState)).getText().toString());
        assertTrue(((TextView) row(rows, last, R.id.tvHistoryTime)).getText().toString().startsWith("2024-05-01 "));
        // The first load asks for page 1.
        assertEquals("1", TestSupport.backend().last("record.groovy").params.get("pageNo"));

        // An empty first page hides the list's refresh layout and shows the empty view instead.
        TestSupport.backend().answerNext("record.groovy", "{\"head\":{\"status\":200},\"body\":{\"aliTransferOrderList\":[]}}");
        DrawMoneyHistoryActivity none = Robolectric.buildActivity(DrawMoneyHistoryActivity.class).setup().get();
        TestSupport.waitFor(() -> none.findViewById(R.id.tvHistoryEmpt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.refreshLayoutHistoryList).getVisibility());
    }

    @Test
    public void anEmptyNextPageOfTheHistoryKeepsTheRecordsShown() {
        StringBuilder records = new StringBuilder();
        // Ten identical records make up the first reply, so that loading more asks for page 2.
        for (int i = 0; i < 10; i++) {
            records.append(i == 0 ? "" : ",").append("{\"title\":\"提现个人收益\",\"amount\":\"5.00\",\"createTime\":\"1714521600000\",\"status\":\"1\"}");
        }
        TestSupport.backend().answerNext("record.groovy", "{\"head\":{\"status\":200},\"body\":{\"aliTransferOrderList\":[" + records + "]}}");
        DrawMoneyHistoryActivity history = Robolectric.buildActivity(DrawMoneyHistoryActivity.class).setup().get();
        TestSupport.waitFor(() -> history.listAdapter.getData().size() == 10);
        history.refreshLayoutHistoryList.autoLoadMore();
        // Either outcome ends the wait, and the checks that follow then show it was the
        // end-of-list footer. An empty next page leaves the ten rows visible and does not switch
        // to the empty view.
        TestSupport.waitFor(() -> "暂时没有更多了～".equals(history.mFootView.tvContent.getText().toString())
                || history.tvHistoryEmpt.getVisibility() == View.VISIBLE);
        assertEquals("2", TestSupport.backend().last("record.groovy").params.get("pageNo"));
        assertEquals(View.GONE, history.tvHistoryEmpt.getVisibility());
        assertEquals(View.VISIBLE, history.refreshLayoutHistoryList.getVisibility());
    }

    @Test
    public void theConsentDialogStillClosesAfterTheScreenIsRecreated() {
        ActivityController<FixZfbNumerActivity> controller = Robolectric.buildActivity(FixZfbNumerActivity.class).setup();
        controller.get().findViewById(R.id.butFixZfbSubmit).performClick();
        dialogView(controller.get());
        // recreate() destroys the screen and rebuilds it, and the dialog is restored with the new
        // activity. Its disagree button still dismisses it there.
        controller.recreate();
        FixZfbNumerActivity form = controller.get();
        dialogView(form).findViewById(R.id.tvunAgreed).performClick();
        TestSupport.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") == null);
    }

    @Test
    public void changingTheAlipayAccountNeedsConsentAndEveryField() {
        FixZfbNumerActivity form = Robolectric.buildActivity(FixZfbNumerActivity.class).setup().get();
        form.findViewById(R.id.butFixZfbSubmit).performClick();
        // Refusing consent shows a failure toast and sends nothing.
        dialogView(form).findViewById(R.id.tvunAgreed).performClick();
        assertEquals("授权失败", TestSupport.latestToast());

        form.findViewById(R.id.butFixZfbSubmit).performClick();
        dialogView(form).findViewById(R.id.tvAgreed).performClick();
        // After consent, the fields are checked in a fixed order: name, account, ID card, then
        // code. Each submit stops at the first empty field and shows its toast.
        TestSupport.waitFor(() -> "请输入姓名".equals(TestSupport.latestToast()));
        ((EditText) form.findViewById(R.id.editFixName)).setText("张小三");
        form.findViewById(R.id.butFixZfbSubmit).performClick();
        assertEquals("请输入支付宝号", TestSupport.latestToast());
        fillAlipayForm(form, "张小三", "zxs@example.com", "", "");
        form.findViewById(R.id.butFixZfbSubmit).performClick();
        assertEquals("请输入身份证号", TestSupport.latestToast());
        fillAlipayForm(form, "张小三", "zxs@example.com", "110101199001011234", "");
        form.findViewById(R.id.butFixZfbSubmit).performClick();
        assertEquals("请输入验证码", TestSupport.latestToast());

        fillAlipayForm(form, "张小三", "zxs@example.com", "110101199001011234", "000000");
        // A wrong code is refused with CODE 201. The change request carries actionType "2", the
        // form stays open, and its authCode is empty afterwards.
        TestSupport.backend().answerNext("realcheck.groovy", "{\"head\":{\"status\":200},\"body\":{\"CODE\":\"201\",\"MSG\":\"验证码错误\"}}");
        form.findViewById(R.id.butFixZfbSubmit).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.latestToast()));
        assertEquals("2", TestSupport.backend().last("realcheck.groovy").params.get("actionType"));
        assertFalse(form.isFinishing());
        assertEquals("", form.authCode);
    }
}
