/*
 * Tests for cancelling an account. The declare screen checks the bound mobile through
 * user.redis.info.groovy and opens CancelAccountActivity, which masks the number and loads a slide
 * check into a WebView. The page reports its result to a JavaScript object named "handler". A
 * passed check sends the SMS and starts a countdown. Submitting the code posts user.cancel.groovy,
 * logs the member out and opens the success screen, which leads on to login. The second test
 * covers the code field's rules, a failed slide, the back key and being offline.
 */
package com.veldania.user;

import static com.veldania.user.SetActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.view.webview.JavascriptInterface;
import com.veldania.login.LoginAccountActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net2.OkHttpHelper;
import testsupport.TestSupport;

/** Cancelling the account (notice, SMS code with the slide check, done) and its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.httpsToStandIn();
    }

    @After
    public void tearDown() {
        // The static client is cleared, so the next test builds a new one against its own backend.
        OkHttpHelper.instance = null;
    }

    private static void member(String userId, String mobile) {
        // The token is "token-" plus the user id, so member "10903" gets "token-10903". The
        // declare step sends that token as userName.
        User user = new Gson().fromJson("{\"userId\":\"" + userId + "\",\"mobile\":\"" + mobile + "\",\"token\":\"token-" + userId + "\"}", User.class);
        user.setUserType("1");
        SYUserManager.getInstance().setUser(user);
    }

    private static CancelAccountActivity cancelScreen(Intent intent) {
        return Robolectric.buildActivity(CancelAccountActivity.class, intent).setup().get();
    }

    /** The bridge the slider page calls, as window.handler.onJSClick(json). */
    private static void slider(CancelAccountActivity a, String json) {
        // The slide page cannot run under Robolectric, so the object registered as "handler" is
        // fetched and called just as the page would call it.
        android.webkit.WebView page = (android.webkit.WebView) a.mWebViewSlideModify.getView();
        ((JavascriptInterface) shadowOf(page).getJavascriptInterface("handler")).onJSClick(json);
    }

    @Test
    public void memberCancelsTheAccountWithTheSliderAndTheSmsCode() {
        member("10903", "13800000005");
        CancelAccountDeclareActivity declare = Robolectric.buildActivity(CancelAccountDeclareActivity.class).setup().get();
        declare.findViewById(com.veldania.fenrolia.R.id.tv_cancel_account).performClick();
        Intent[] opened = new Intent[1];
        // A one-element array lets the lambda store the intent it polls for. A local variable
        // could not be assigned inside it.
        TestSupport.waitFor(() -> (opened[0] = next()) != null);
        assertEquals("token-10903", TestSupport.backend().last("user.redis.info.groovy").params.get("userName"));
        assertEquals("13800000005", opened[0].getStringExtra("mobile"));

        CancelAccountActivity a = cancelScreen(opened[0]);
        Spanned tip = (Spanned) a.tv_account_content.getText();
        assertTrue(tip.toString().startsWith("将注销账号138****0005，"));
        // The colour span starts at 5, just after the five-character "将注销账号", so only the masked
        // number 138****0005 is coloured.
        assertEquals(5, tip.getSpanStart(tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0]));
        assertEquals("http://ydytest.portal.example/Interface/slidingValidate",
                shadowOf((android.webkit.WebView) a.mWebViewSlideModify.getView()).getLastLoadedUrl());

        slider(a, "{\"status\":\"1\",\"csessionid\":\"cs-1\",\"nc_token\":\"nc-1\",\"sig\":\"sg-1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown may already have ticked once, so either 60 or 59 is accepted. The button
        // stays disabled and the slider is hidden.
        assertTrue(a.mBtnVerifyCode.getText().toString().matches("(59|60) s"));
        assertFalse(a.mBtnVerifyCode.isEnabled());
        assertEquals(View.GONE, a.mWebViewSlideModify.getVisibility());
        TestSupport.waitFor(() -> "已发送，请注意查收...".equals(TestSupport.latestToast()));
        Map<String, String> sms = TestSupport.backend().last("sendMobileVerifyForLx.groovy").params;
        // eventType is sent as "11", together with the csessionid and sig from the slide result.
        assertEquals("11", sms.get("eventType"));
        assertEquals("cs-1", sms.get("csessionid"));
        assertEquals("sg-1", sms.get("sig"));

        a.mEtUPwd.setText("246810");
        a.mSubmit.performClick();
        // The progress toast appears right away, before the cancel request is answered.
        assertEquals("正在提交注销申请，请稍候…", TestSupport.latestToast());
        TestSupport.waitFor(() -> (opened[0] = next()) != null);
        assertEquals(CancelAccountSuccessTipActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(SYUserManager.isMemberLogin());
        assertEquals("13800000005", TestSupport.backend().last("user.cancel.groovy").params.get("mobile"));
        // Only the presence of verifyNum is checked, not its value.
        assertTrue(TestSupport.backend().last("user.cancel.groovy").params.containsKey("verifyNum"));

        // The success screen is built directly, not from the intent captured above.
        CancelAccountSuccessTipActivity done = Robolectric.buildActivity(CancelAccountSuccessTipActivity.class).setup().get();
        done.findViewById(com.veldania.fenrolia.R.id.tv_finish_page).performClick();
        assertEquals(LoginAccountActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(done.isFinishing());
        // The account is gone: the declaration now finds no bound number.
        declare.findViewById(com.veldania.fenrolia.R.id.tv_cancel_account).performClick();
        TestSupport.waitFor(() -> "您还未绑定手机号，请绑定后再申请注销".equals(TestSupport.latestToast()));
    }

    @Test
    public void codeFieldButtonsSliderFailureAndOfflineFollowTheirRules() throws InterruptedException {
        member("10001", "13800000001");
        CancelAccountActivity a = cancelScreen(new Intent().putExtra("mobile", "13800000001"));
        // An empty code stops at a toast, before any request is sent.
        a.mSubmit.performClick();
        assertEquals("请输入验证码", TestSupport.latestToast());
        a.mEtUPwd.setText("12");
        assertEquals(View.VISIBLE, a.mVerifyCodeClear.getVisibility());
        // The overlay covering the submit button stays visible with two characters and is gone
        // with four. The clear button shows whenever there is text.
        assertEquals(View.VISIBLE, a.view_enable_check.getVisibility());
        a.mEtUPwd.setText("1234");
        assertEquals(View.GONE, a.view_enable_check.getVisibility());
        a.mVerifyCodeClear.performClick();
        assertEquals("", a.mEtUPwd.getText().toString());
        assertEquals(View.VISIBLE, a.view_enable_check.getVisibility());

        int sent = TestSupport.backend().requests("sendMobileVerifyForLx.groovy").size();
        a.mBtnVerifyCode.performClick();
        assertEquals(View.VISIBLE, a.mWebViewSlideModify.getVisibility());

        int cancels = TestSupport.backend().requests("user.cancel.groovy").size();
        a.mEtUPwd.setText("000000");
        a.mSubmit.performClick();
        // The backend's answer to this code leaves the screen open and the member still logged in.
        TestSupport.waitFor(() -> TestSupport.backend().requests("user.cancel.groovy").size() > cancels);
        // No view change signals that the answer was handled, so the test pauses and makes one
        // more waitFor pass.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertFalse(a.isFinishing());
        assertTrue(SYUserManager.isMemberLogin());
        // The code button sends no SMS itself: the slide check does once it passes.
        assertEquals(sent, TestSupport.backend().requests("sendMobileVerifyForLx.groovy").size());

        slider(a, "{\"status\":\"0\"}");
        // A slide status of "0" shows the failure toast and hides the slider's container.
        assertEquals("验证失败,请重新获取验证码^_^", TestSupport.latestToast());
        assertEquals(View.GONE, a.mWebViewSlideModifyContent.getVisibility());
        // Getting the code again shows the slide check again.
        a.mBtnVerifyCode.performClick();
        assertEquals(View.VISIBLE, a.mWebViewSlideModifyContent.getVisibility());
        assertEquals(View.VISIBLE, a.mWebViewSlideModify.getVisibility());
        // While the slider is showing, the back key is consumed and the screen stays open.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());

        // The screen's progress dialog shows the message it is given.
        a.pd.setMessage("请稍候");
        assertEquals("请稍候", ((TextView) a.pd.findViewById(com.veldania.fenrolia.R.id.id_tv_loadingmsg)).getText().toString());

        // With no active network, submitting stops at the offline toast, and cancel then closes
        // the screen.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.mSubmit.performClick();
        assertEquals("当前网络不可用", TestSupport.latestToast());
        a.mCancel.performClick();
        assertTrue(a.isFinishing());
    }
}
