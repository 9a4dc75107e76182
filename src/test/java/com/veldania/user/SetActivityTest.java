/*
 * Tests for the settings screen and the About screen. next() reads the intent started from the
 * application context and is also used by CancelAccountTest. confirm() checks a dialog's title,
 * presses its confirm button and advances the main looper 500 ms, so the delayed action runs. A
 * logged-in member is needed for log-out and for account cancellation to be offered.
 */
package com.veldania.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrolia.tim.yun.chat.ChatActivity;
import com.veldania.common.R;
import com.veldania.login.LoginAccountActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConfig;
import app.net2.OkHttpHelper;
import testsupport.TestSupport;

/** Settings (cache, feedback, about, log-out) and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.httpsToStandIn();
    }

    @After
    public void tearDown() {
        OkHttpHelper.instance = null;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the dialog's confirm button and lets its 500 ms delay pass. */
    private static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        // idleFor moves the looper clock forward, so work posted with the 500 ms delay runs before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void settingsClearTheCacheOpenFeedbackAndAboutAndLogOut() throws IOException {
        TestSupport.loginMember();
        // A 4096-byte file in the files dir makes the cache size non-zero, and clearing the cache
        // must delete it.
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("设置", ((TextView) a.findViewById(R.id.common_title)).getText().toString());
        assertNotEquals("0KB", a.tv_set_clear_cache_num.getText().toString());
        a.rv_set_clear_cache.performClick();
        confirm("您确认要清理缓存吗？");
        assertEquals("清理完成", TestSupport.latestToast());
        assertEquals("0KB", a.tv_set_clear_cache_num.getText().toString());
        assertFalse(cached.exists());
        // Once the cache is empty, the tap shows a toast instead of the confirm dialog.
        a.rv_set_clear_cache.performClick();
        assertEquals("您的缓存信息已清理完成！", TestSupport.latestToast());

        a.rv_set_suggest.performClick();
        assertEquals(ChatActivity.class.getName(), next().getComponent().getClassName());
        a.rv_set_about.performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());

        // Confirming log-out opens the login screen and finishes settings.
        a.rv_set_logout.performClick();
        confirm("是否确认退出？");
        assertEquals(LoginAccountActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logOutAndAccountCancellationAreOnlyOfferedToAMember() {
        // No member is logged in, so the log-out row and the cancellation row are both hidden.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.GONE, set.rv_set_logout.getVisibility());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.rv_log_off_account.getVisibility());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndLeadsToCancellation() {
        TestSupport.loginMember();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) a.findViewById(R.id.common_title)).getText().toString());
        // The version label is "v" followed by AppConfig.getAppVersion().
        assertEquals("v" + AppConfig.getAppVersion(), a.update_desc.getText().toString());
        a.rv_version.performClick();
        // The update check runs through the backend and is answered with the already-latest toast.
        TestSupport.waitFor(() -> "已经是最新版本，无需更新".equals(TestSupport.latestToast()));
        assertEquals(View.VISIBLE, a.rv_log_off_account.getVisibility());
        a.rv_log_off_account.performClick();
        assertEquals(CancelAccountDeclareActivity.class.getName(), next().getComponent().getClassName());
    }
}
