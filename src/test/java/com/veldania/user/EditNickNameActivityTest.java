/*
 * Tests for the nickname editor. The field starts with the current user's name, a counter shows
 * the used length out of 24, and the save button is enabled only for a changed name of acceptable
 * length. Saving sends a GET to user.repair.info.groovy, updates the stored user and finishes the
 * screen. A LoginAccountRequest then reads the name back from the backend. setUp installs the
 * user, and tearDown clears the static HTTP client.
 */
package com.veldania.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.valtetor.shop.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.login.req.LoginAccountRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net2.OkHttpHelper;
import testsupport.TestSupport;

/** Editing the nickname. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.httpsToStandIn();
        User user = new Gson().fromJson("{\"userId\":\"10901\",\"userName\":\"13800000002\",\"mobile\":\"13800000002\",\"name\":\"改密用户\",\"token\":\"token-10901\"}", User.class);
        user.setUserType("1");
        SYUserManager.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        OkHttpHelper.instance = null;
    }

    /** Replaces the text as typing does (the watcher reads the field's own text, which setText swaps out). */
    private static void type(EditNickNameActivity a, String text) {
        // Replacing the text inside the current Editable keeps the same instance, so the text
        // watcher sees the edit.
        a.nickName.getText().replace(0, a.nickName.length(), text);
    }

    @Test
    public void newNicknameIsSavedAndReadsBack() {
        EditNickNameActivity a = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        assertEquals("改密用户", a.nickName.getText().toString());
        assertEquals("4/24", a.mLimitCount.getText().toString());
        assertFalse(a.right_btn.isEnabled());
        type(a, "新昵称abc");
        assertTrue(a.right_btn.isEnabled());
        // After typing, each of these CJK characters counts as two, so three of them plus three
        // letters make 9.
        assertEquals("9/24", a.mLimitCount.getText().toString());
        int sent = TestSupport.backend().requests("user.repair.info.groovy").size();
        a.findViewById(R.id.page_title_right_group).performClick();
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals("昵称修改成功", TestSupport.latestToast());
        assertEquals("GET", TestSupport.backend().last("user.repair.info.groovy").method);
        // Exactly one request is sent per save.
        assertEquals(sent + 1, TestSupport.backend().requests("user.repair.info.groovy").size());
        assertEquals("新昵称abc", SYUserManager.getInstance().getCurrentUser().getName());

        TestSupport.Calls calls = new TestSupport.Calls();
        // The request is built with 1 and a Calls recorder. The test waits for any callback, then
        // reads the stored name from the response body.
        LoginAccountRequest info = new LoginAccountRequest(1, calls);
        info.setParams("13800000002");
        OkHttpHelper.getInstance().doRequestWithParamString(RuntimeEnvironment.getApplication(), info);
        TestSupport.waitFor(() -> !calls.calls.isEmpty());
        assertEquals("新昵称abc", info.getBaseResponse().getBodyJsonObject().get("name").getAsString());
    }

    @Test
    public void tooLongTooShortUnchangedOrOfflineSavesNothing() {
        EditNickNameActivity a = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        type(a, "一二三四五六七八九十一二");
        // Twelve CJK characters already reach the cap of 24, so the appended thirteenth character
        // is refused.
        a.nickName.append("三");
        assertEquals("一二三四五六七八九十一二", a.nickName.getText().toString());
        assertEquals("24/24", a.mLimitCount.getText().toString());
        type(a, "a");
        // A single letter is too short, and the unchanged original name also keeps save disabled.
        assertFalse(a.right_btn.isEnabled());
        type(a, "改密用户");
        assertFalse(a.right_btn.isEnabled());

        int sent = TestSupport.backend().requests("user.repair.info.groovy").size();
        type(a, "离线昵称");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // When offline, save stops at the toast: no request is sent and the screen stays open.
        a.findViewById(R.id.page_title_right_group).performClick();
        assertEquals("网络不可用，请检查网络设置", TestSupport.latestToast());
        assertEquals(sent, TestSupport.backend().requests("user.repair.info.groovy").size());
        assertFalse(a.isFinishing());
    }
}
