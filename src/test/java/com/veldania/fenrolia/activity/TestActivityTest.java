/*
 * Checks that the community test page opens at one fixed address, whether it is shown as its own
 * screen or as a fragment in a host, and that pinning a home-screen shortcut reaches the app's
 * receiver. The screen is built from the intent that TestActivity.invoke fires on a plain host, so
 * it gets the same extras the app sends. Each test first clears the app's singletons, so state
 * left by an earlier test cannot change the result.
 */
package com.veldania.fenrolia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.fragment.TestFragment;

import app.nav.ShortcutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.TestSupport;

/** The test web page, as a screen and as a fragment, and the pinned-shortcut callback. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * Both the screen and the fragment must load exactly this address, so one constant checks that
     * the two entry points agree.
     */
    private static final String PAGE = "https://community.example/Home/index?ptlocation=circle&app_uuid=YOUR_APP_UUID&uuid=YOUR_UUID&type_id=11";

    @Test
    public void theTestPageLoadsTheCommunityPage() {
        TestSupport.forgetAppSingletons();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestActivity.invoke(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building the screen from the captured intent, rather than from an empty one, runs
        // onCreate with whatever invoke put into it.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertEquals(PAGE, ((WebView) activity.findViewById(R.id.webViewCommunity)).getUrl());

        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment at once, so its view and web view exist when the next
        // line reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(PAGE, ((WebView) fragment.getView().findViewById(R.id.webViewCommunity)).getUrl());
    }

    @Test
    public void aPinnedShortcutReportsBackToItsReceiver() {
        TestSupport.forgetAppSingletons();
        Context app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        ShortcutHelper.requestPinShortcut(app, "org-3", "社群", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), new Intent(app, MainActivity.class));
        assertEquals("org-3", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        // The launcher answers the pin through the callback the app gave it.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry under this tag shows that the callback ran once for the single pin
        // request.
        assertEquals(1, ShadowLog.getLogsForTag("shortcutreceiver").size());
    }
}
