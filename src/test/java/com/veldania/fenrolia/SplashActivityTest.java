/*
 * Robolectric tests drive the splash screen through a first launch with its privacy dialog, a
 * refusal of that dialog and a later launch that skips it, then check that every ARouter route
 * leads to an Activity. setUp runs before each test so no test sees state kept by another. Tests
 * that need the PERMISSION_DIALOG_FLAG preference set write it before building the activity.
 * Navigation is checked through the intent Robolectric recorded, so the target screen itself is
 * never started.
 */
package com.veldania.fenrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$im;
import com.veldania.login.LoginAccountActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core2.AppPreferences;
import testsupport.TestSupport;

/** The splash screen, its privacy prompt and the route table. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // App singletons are dropped before the backend is prepared, so values held by one test
        // cannot carry into the next.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
    }

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // started screen, and the result is null once none are left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheServedPrivacyTextAndAgreeingGoesToLogin() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog text is served by the backend, so the dialog exists only after that answer
        // arrives, and waitFor polls until it does.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView privacy = dialog.findViewById(R.id.privacy_content);
        // The privacy text must name the privacy policy, and the permission text must mention
        // location.
        assertTrue(privacy.getText().toString().contains("《隐私政策》"));
        assertTrue(((TextView) dialog.findViewById(R.id.power_content)).getText().toString().contains("定位"));

        dialog.findViewById(R.id.privacy_agree).performClick();
        // Idling the main looper runs the work the click queued, so the saved flag, the closed
        // dialog and the started login screen can all be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG"));
        assertFalse(dialog.isShowing());
        assertEquals(LoginAccountActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingThePrivacyTextClosesTheSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_refuse).performClick();
        // Refusing leaves the flag false, closes the splash and starts no other screen.
        assertFalse(AppPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG"));
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void agreedBeforeAndNoMemberGoesToLoginAfterOneSecond() {
        // With the flag stored beforehand, the dialog is skipped, and right after setup nothing
        // has been started yet.
        AppPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());

        // Advancing the main looper clock by exactly 1000 ms releases the delayed move to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginAccountActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
        // Either no dialog was ever shown, or the latest one has no agree button, meaning it is
        // not the privacy dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree) == null);
    }

    @Test
    public void everyRouteLeadsToAnActivity() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // Both roots fill one map of group name to group class.
        for (IRouteRoot root : new IRouteRoot[]{new ARouter$$Root$$app(), new ARouter$$Root$$im()}) {
            root.loadInto(groups);
        }
        // The two roots hold six groups in total, so adding or removing a route group changes this
        // count.
        assertEquals(6, groups.size());
        Map<String, RouteMeta> routes = new HashMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) {
            // Each group is built through its no-argument constructor and adds its paths. A path
            // listed in two groups keeps only the last entry in the HashMap.
            group.getDeclaredConstructor().newInstance().loadInto(routes);
        }
        assertTrue(routes.containsKey("/fenrolia/SplashActivity"));
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            Class<?> destination = route.getValue().getDestination();
            // The route path is the failure message, so a broken route names itself.
            assertNotNull(route.getKey(), destination);
            assertTrue(route.getKey() + " -> " + destination, Activity.class.isAssignableFrom(destination));
        }
    }
}
