/*
 * Checks NetworkChecker.checkNetworkState against connectivity states set on Robolectric's
 * ConnectivityManager shadow, reading back the toast it shows. Each step first calls networks(),
 * which sets the wifi and mobile info, zeroes the static lastClickTime and clears the recorded
 * toasts. That reset means an earlier call can neither suppress nor leak a toast.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.latestToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void networks(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        // lastClickTime is static and throttles the warning. Without this reset, a call from an
        // earlier test could suppress the toast that this test expects.
        NetworkChecker.lastClickTime = 0;
        ShadowToast.reset();
    }

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void mobileOnlyWarnsAboutDataAtMostOncePerSecond() {
        networks(false, true);
        NetworkChecker.checkNetworkState(context);
        assertEquals("您正在使用移动网络，将消耗流量！", latestToast());
        // A second call made straight after the first shows no further toast, so the shown count
        // stays at one.
        NetworkChecker.checkNetworkState(context);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void noNetworkWarnsAndWifiStaysQuiet() {
        networks(false, false);
        NetworkChecker.checkNetworkState(context);
        assertEquals("当前无网络可用,请检查网络!", latestToast());

        // With wifi connected, no toast is shown even though mobile is also up.
        networks(true, true);
        NetworkChecker.checkNetworkState(context);
        assertNull(latestToast());
    }
}
