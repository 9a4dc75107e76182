/*
 * Checks the app-wide stores under Robolectric: AppPreferences defaults, bulk puts and key
 * removal, the names and version AppConfig reads from resources, how ActivityStack de-duplicates
 * and finishes activities, and the user rows behind SYUserManager and UserManager. Each test first
 * calls TestSupport.forgetAppSingletons, so singletons filled by an earlier test can't decide a
 * result here. The https client singleton is cleared after every test. The user test sends https
 * to the backend because setting a user with a token sends sign requests, and it waits for them
 * before logging out.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.core.user.UserManager;
import app.core2.AppPreferences;
import backend.StandInBackend;
import testsupport.TestSupport;

/** The stores used app-wide. */
@RunWith(RobolectricTestRunner.class)
public class CoreStoresTest {

    @After
    public void forgetTheHttpsClient() {
        // Drops the shared https client singleton after each test, so the next test starts without
        // the client this one used.
        app.net2.OkHttpHelper.instance = null;
    }

    @Before
    public void forgetSingletonsOfEarlierTests() {
        TestSupport.forgetAppSingletons();
    }

    private static User user(String json) {
        // Only the fields named in the JSON are set; every other field of the User keeps the value
        // it has when unset.
        return new Gson().fromJson(json, User.class);
    }

    @Test
    public void preferencesReadDefaultsRemoveKeysAndSkipEmptyValues() {
        AppPreferences prefs = AppPreferences.getInstance();
        // A key that was never written reads back as the empty string, 0 or false, not null.
        assertEquals("", prefs.getString("nothing"));
        assertEquals(0, prefs.getInt("nothing"));
        assertFalse(prefs.getBoolean("nothing"));

        prefs.putString("kept", "old");
        // putStrings must skip the empty value for "kept", so the earlier "old" survives while
        // "added" is still written.
        Map<String, String> values = new HashMap<>();
        values.put("kept", "");
        values.put("added", "1");
        prefs.putStrings(values);
        assertEquals("old", prefs.getString("kept"));
        assertEquals("1", prefs.getString("added"));

        prefs.putLong("time", 5L);
        // removeKeys takes several keys at once; afterwards both read back as their defaults, ""
        // and 0L.
        prefs.removeKeys("kept", "time");
        assertEquals("", prefs.getString("kept"));
        assertEquals(0L, prefs.getLong("time"));
    }

    @Test
    public void appConfigReadsNamesAndVersionFromResources() {
        // The expected values are those of the test build's resources, so these asserts change
        // whenever those resources do.
        assertEquals("示例", AppConfig.getInstance().getAppCnName());
        assertEquals("fenrolia", AppConfig.getInstance().getAppEnName());
        assertEquals("100", AppConfig.getVersionCodeRes());
        assertEquals("1.0.0", AppConfig.getAppVersion());
    }

    @Test
    public void activityStackKeepsEachActivityOnceAndFinishesBelowTheTop() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        stack.push(first);
        stack.push(second);
        // Pushing first a second time must not add an entry: the stack still holds two, with first
        // now on top.
        stack.push(first);
        assertEquals(2, ActivityStack.activityStack.size());
        assertSame(first, ActivityStack.getTopActivity());

        // Called with "1", this finishes second, the activity below the top, and leaves first
        // running.
        stack.finishPreviousActivities("1");
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        stack.finishAll();
        assertTrue(first.isFinishing());
        // After finishAll the stack is empty, so there is no top activity.
        assertNull(ActivityStack.getTopActivity());
    }

    @Test
    public void usersAreStoredOneRowPerKeyAndDecideTheMemberLogin() throws InterruptedException {
        StandInBackend backend = TestSupport.backend();
        TestSupport.httpsToStandIn();
        // Counts the sign requests already received, so the wait below looks only for the two that
        // this test causes.
        int signs = backend.requests("live/live.get.newsign.groovy").size();
        assertFalse(SYUserManager.isMemberLogin());

        User member = user("{\"userId\":\"u1\",\"token\":\"t1\",\"userName\":\"13800000000\",\"name\":\"Ann\"}");
        member.setUserType("1");
        SYUserManager.getInstance().setUser(member);
        // Setting this user, of type "1", is what turns isMemberLogin true.
        assertTrue(SYUserManager.isMemberLogin());

        // Dropping the singleton makes the next getInstance read the user back, which shows that
        // setUser stored it.
        SYUserManager.instance = null;
        User stored = SYUserManager.getInstance().getCurrentUser();
        assertEquals("u1", stored.getUserId());
        assertEquals("t1", stored.getToken());
        assertEquals("Ann", stored.getName());

        stored.setNickName("Annie");
        SYUserManager.getInstance().updateUser(stored);
        // updateUser writes to the same row that UserManager reads as the main user.
        assertEquals("Annie", UserManager.getInstance().getMainUser().getNickName());

        UserManager.getInstance().insertUser(user("{\"userId\":\"g1\",\"token\":\"gt\"}"));
        // A guest row is kept beside the member row: inserting it leaves the main user unchanged.
        assertEquals("g1", UserManager.getInstance().getGuestUser().getUserId());
        assertEquals("u1", UserManager.getInstance().getMainUser().getUserId());

        User next = user("{\"userId\":\"u2\",\"token\":\"t2\"}");
        next.setUserType("1");
        SYUserManager.getInstance().setUser(next);
        assertEquals("u2", UserManager.getInstance().getMainUser().getUserId());
        assertEquals("u2", SYUserManager.getInstance().getUserIdString());
        // A second member replaces the first: u1's row is gone, so there is one member row at a
        // time.
        assertNull(UserManager.getInstance().findUserById("u1"));

        // Each setUser with a token starts an IM login whose request thread reads the current user: a read
        // during the log-out would bring the member back, so both have sent their sign request first.
        for (int i = 0; i < 500 && backend.requests("live/live.get.newsign.groovy").size() < signs + 2; i++) Thread.sleep(20);
        SYUserManager.getInstance().logout();
        assertFalse(SYUserManager.isMemberLogin());
        // After logout member login is false and the stored guest, g1, becomes the current user.
        assertEquals("g1", SYUserManager.getInstance().getCurrentUser().getUserId());
    }
}
