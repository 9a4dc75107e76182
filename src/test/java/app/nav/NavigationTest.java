/*
 * Checks where the app's navigation helpers send the user: RouteNavigator routes,
 * NavigationHelper's native-URL routing and guarded starts, ShortcutHelper's pinned shortcut
 * intent, and the PictureOptions picker launch. Started intents are read back from Robolectric's
 * shadow of the application or of an activity. Each read takes the next intent off its queue, so
 * tests read them in the order they were started.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.veldania.base.TestScreenActivity;
import com.veldania.fenrolia.SplashActivity;
import com.veldania.fenrolia.activity.CreditListShopActivity;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.fenrolia.activity.ShopDetailsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.common.RouteNavigator;
import app.core.ActivityStack;
import app.core2.AppPreferences;
import app.util.PictureOptions;
import testsupport.TestSupport;

/** Routes, plain intents, the desktop shortcut and the picture picker. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
    }

    private static Intent next() {
        // Takes the next intent started from the application context, or null if none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chatNotificationRoutesToTheSplashWhichOpensTheChatForAMember() {
        TestSupport.loginMember();
        // Preset to true so the splash starts with the permission dialog flag already recorded.
        AppPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG", true);
        RouteNavigator.openSplashWithIm("http://ydytest.portal.example/chat", "10002", "张三", 1);
        Intent splash = next();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Only the CLEAR_TASK bit is checked, so other flags may be present too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Moves the main looper on by one second so the splash's delayed work runs. The wait below
        // then covers anything finishing later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.waitFor(screen::isFinishing);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        // The splash is expected to forward the chat extras to MainActivity, with type IM, as a
        // new cleared task.
        assertEquals("IM", chat.getStringExtra("type"));
        assertEquals("10002", chat.getStringExtra("senderId"));
        assertEquals("张三", chat.getStringExtra("nickName"));
        assertEquals("http://ydytest.portal.example/chat", chat.getStringExtra("url"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, chat.getFlags());
        // The splash is also expected to ask for the member's info by user name.
        assertEquals("13800000001", TestSupport.backend().last("user.redis.info.groovy").params.get("userName"));
    }

    @Test
    public void routesCarryTheirExtrasAndFlags() {
        RouteNavigator.openShopDetails("g-7", "2");
        Intent shop = next();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("g-7", shop.getStringExtra("goodsId"));
        assertEquals("2", shop.getStringExtra("showType"));
        RouteNavigator.openCreditListShop("gardeners");
        Intent credit = next();
        assertEquals(CreditListShopActivity.class.getName(), credit.getComponent().getClassName());
        // openCreditListShop adds type "1" beside the org alias and clears the task.
        assertEquals("1", credit.getStringExtra("type"));
        assertEquals("gardeners", credit.getStringExtra("org_alias"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, credit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Activity screen = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        // An unknown native action starts nothing, while PGLoginVC maps to the login screen.
        NavigationHelper.routeNativeUrl(screen, "native://Action/Other");
        assertNull(shadowOf(screen).getNextStartedActivity());
        NavigationHelper.routeNativeUrl(screen, "native://Action/PGLoginVC");
        assertEquals("com.veldania.login.LoginAccountActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // An intent that no activity resolves is dropped without an exception, so nothing is
        // recorded as started.
        NavigationHelper.startActivitySafely(RuntimeEnvironment.getApplication(), new Intent("no.such.ACTION"));
        assertNull(next());
        NavigationHelper.startActivitySafely(RuntimeEnvironment.getApplication(), new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Starting from the application context adds NEW_TASK, and that is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next().getFlags());
    }

    @Test
    public void shortcutSkipsNumericKeysAndSendsValuesAsText() {
        // LinkedHashMap keeps insertion order. The numeric key "7" is expected to be left out, and
        // the Integer 12 to arrive as the text "12".
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("org_alias", "gardeners");
        extras.put("7", "left out");
        extras.put("members", 12);
        ShortcutHelper.createShortcut(RuntimeEnvironment.getApplication(), SplashActivity.class, null, "园丁社", extras, "org-gardeners");
        // Read back through the platform ShortcutManager as the first pinned shortcut.
        ShortcutInfo pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("园丁社", pinned.getShortLabel());
        Intent intent = pinned.getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("gardeners", intent.getStringExtra("org_alias"));
        assertEquals("12", intent.getStringExtra("members"));
        assertTrue(!intent.hasExtra("7"));
    }

    /** WalletDialogsTest opens the picker from the head-set sheet; this is the other helper, from the top screen. */
    @Test
    public void pictureOptionsOpenThePickerFromTheTopScreenOnly() {
        TestScreenActivity screen = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        // Asks for up to 6 images with cropping, under request code 189. The launch is expected on
        // the top activity, which is screen.
        PictureOptions.openPickerWithRequestCode(false, 6, PictureMimeType.ofImage(), true, new ArrayList<>(), 189);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(189, album.requestCode);
        assertTrue(album.intent.getComponent().getClassName().startsWith("com.luck.picture.lib.PictureSelector"));
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        assertEquals(6, config.maxSelectNum);
        // The picker's shared config holds the options passed in, plus a four-column grid that the
        // helper sets on its own.
        assertEquals(2, config.selectionMode);
        assertTrue(config.enableCrop);
        assertEquals(4, config.imageSpanCount);

        // With the stack emptied there is no top activity, so openPicker starts nothing.
        ActivityStack.getInstance().activityStack.clear();
        PictureOptions.openPicker(true, 1, PictureMimeType.ofImage(), false, new ArrayList<>());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
