package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import app.core.ActivityStack;
import app.core2.AppPreferences;
import backend.StandInBackend;

/**
 * Shared test set-up: the stand-in backend, waiting for request threads, and reading what the app showed.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in backend once per JVM; the surefire proxy settings send every request there. */
    /** Each test gets a new Application; the app's singletons would still hold the earlier test's. */
    public static void forgetAppSingletons() {
        AppPreferences.instance = null;
        SYUserManager.instance = null;
        ActivityStack.instance = null;
    }

    /** Logs the seeded member 10001 in, as a successful login stores it. */
    public static User loginMember() {
        User user = new Gson().fromJson("{\"userId\":\"10001\",\"userName\":\"13800000001\",\"name\":\"测试用户\","
                + "\"nickName\":\"测试用户\",\"token\":\"token-10001\",\"mobile\":\"13800000001\",\"inviteCode\":\"A10001\"}", User.class);
        user.userType_$eq("1");
        SYUserManager.getInstance().setUser(user);
        return user;
    }

    public static StandInBackend backend() {
        return StandInBackend.start();
    }

    /** Idles the main looper (where request threads post their results) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Text of the latest toast shown through ui.notice.ToastHelper, or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** An IRequst that records each callback as "response:<status>" or "error:<status>". */
    public static class Calls implements IRequst {
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onHttpResponse(BaseRequst request) {
            calls.add("response:" + request.getBaseResponse().getHeadStatus());
        }

        @Override
        public void onHttpError(BaseRequst request) {
            calls.add("error:" + request.getBaseResponse().getHeadStatus());
        }
    }
}
