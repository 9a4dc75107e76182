/*
 * Checks the three OkHttpHelper send paths, doRequestWithParamString, doRequestSigned and
 * doRequest, against the backend from TestSupport. For each host it checks the HTTP method, body
 * format and params. It also checks how error statuses, unparsable bodies and a missing network
 * reach the IRequst listener. Req lets a test aim a BaseRequst at any URL with its own params.
 * Calls records each listener result as response or error followed by the status, and tests poll
 * that record with waitFor.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.latestToast;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;
import com.veldania.okHttp.req.ADTaskSendReq;
import com.veldania.version.SettingCheckVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import app.core.ActivityStack;
import app.network.ServerUrls;
import backend.StandInBackend;
import backend.StandInBackend.Received;
import testsupport.TestSupport;
import testsupport.TestSupport.Calls;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    /** A request to any URL, with the params a test gives. */
    static class Req extends BaseRequst {
        /**
         * Returned from getUrl, so the helper sends to whatever URL the test names.
         */
        final String url;

        Req(String url, IRequst listener, String... keyValues) {
            super(1, listener);
            this.url = url;
            // keyValues must come in key, value pairs. An odd count makes keyValues[i + 1] run
            // past the end of the array.
            for (int i = 0; i < keyValues.length; i += 2) addParams(keyValues[i], keyValues[i + 1]);
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    private StandInBackend backend;
    private Context context;
    private Calls calls;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        context = RuntimeEnvironment.getApplication();
        // A fresh recorder for every test, so call indexes start at 0.
        calls = new Calls();
    }

    @Test
    public void paramStringPostsPlainFormToYdyAndEncryptedFormToEco() {
        SettingCheckVersion check = new SettingCheckVersion(1, calls);
        check.setParams("android");
        // The param-string path posts a plain form for checkVersion. It carries vc and has no lv_c
        // fields.
        OkHttpHelper.getInstance().doRequestWithParamString(context, check);
        waitFor(() -> calls.calls.size() == 1);
        assertEquals("response:200", calls.calls.get(0));
        assertEquals("1.0.0", check.getBaseResponse().getBodyJsonObject().get("version").getAsString());
        Received form = backend.last("WebApi/checkVersion");
        assertEquals("POST", form.method);
        assertEquals("android", form.params.get("platform"));
        // vc is 100, the version code that AppConfig reads from resources.
        assertEquals("100", form.params.get("vc"));
        assertFalse(form.body.contains("lv_c"));

        Req user = new Req(ServerUrls.userRedisInfoUrl, calls, "userName", "13800000001");
        OkHttpHelper.getInstance().doRequestWithParamString(context, user);
        waitFor(() -> calls.calls.size() == 2);
        assertEquals("response:200", calls.calls.get(1));
        assertEquals("10001", user.getBaseResponse().getBodyJsonObject().get("userId").getAsString());
        Received encrypted = backend.last("user/user.redis.info.groovy");
        // The user-info URL gets an encrypted form instead: lv_c, a 16-hex-digit lv_c_us and
        // lv_c_random. The backend's parsed params still show userName, and no vc is added.
        assertTrue(encrypted.body.matches("lv_c=[0-9a-f]+&lv_c_us=[0-9a-f]{16}&lv_c_random=[0-9a-f]+"));
        assertEquals("13800000001", encrypted.params.get("userName"));
        assertFalse(encrypted.params.containsKey("vc"));
    }

    @Test
    public void signedPostsRawJsonToOtherHostsAndEncryptsOnlyForEco() {
        SettingCheckVersion check = new SettingCheckVersion(1, calls);
        check.setParams("android");
        // The signed path sends checkVersion as a raw JSON body rather than a form.
        OkHttpHelper.getInstance().doRequestSigned(context, check, false);
        waitFor(() -> calls.calls.size() == 1);
        assertEquals("response:200", calls.calls.get(0));
        Received json = backend.last("WebApi/checkVersion");
        assertTrue(json.body.startsWith("{"));
        assertEquals("android", json.params.get("platform"));

        // The same signed path to an eco URL encrypts the body instead, and a JSON string param
        // arrives unchanged.
        OkHttpHelper.getInstance().doRequestSigned(context, new Req(ServerUrls.getEcoBaseUrl() + "eco/area.groovy", calls,
                "action", "setUserArea", "areaInfo", "{\"areaId\":\"110105\"}"), false);
        waitFor(() -> calls.calls.size() == 2);
        assertEquals("response:200", calls.calls.get(1));
        Received encrypted = backend.last("eco/area.groovy");
        assertTrue(encrypted.body.startsWith("lv_c="));
        assertEquals("{\"areaId\":\"110105\"}", encrypted.params.get("areaInfo"));
    }

    @Test
    public void doRequestSendsAdTaskRecordAsGetQuery() {
        ADTaskSendReq task = new ADTaskSendReq(1, calls);
        task.setParams("20001", "2", "50", "3");
        // doRequest sends the params as a GET query to the ydy host.
        OkHttpHelper.getInstance().doRequest(context, task);
        waitFor(() -> calls.calls.size() == 1);
        assertEquals("response:200", calls.calls.get(0));
        Received get = backend.last("interface/insertUserAdvertRecord");
        assertEquals("GET", get.method);
        assertEquals("ydytest.portal.example", get.host);
        assertEquals(Arrays.asList("20001", "2", "50", "3"), Arrays.asList(get.params.get("adtask_id"),
                get.params.get("reward_type"), get.params.get("reward"), get.params.get("step")));

        ADTaskSendReq fixed = new ADTaskSendReq(1, calls);
        // setParams with no arguments is expected to send fixed values: adtask_id 10000001,
        // reward_type 1 and no reward at all.
        fixed.setParams();
        OkHttpHelper.getInstance().doRequest(context, fixed);
        waitFor(() -> calls.calls.size() == 2);
        get = backend.last("interface/insertUserAdvertRecord");
        assertEquals("10000001", get.params.get("adtask_id"));
        assertEquals("1", get.params.get("reward_type"));
        assertFalse(get.params.containsKey("reward"));
    }

    @Test
    public void status601FinishesEveryActivityAndCallsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pushed so that finishing every stacked activity on status 601 can be observed.
        ActivityStack.getInstance().push(activity);
        // answerNext overrides only the next reply for this path, here an envelope with status
        // 601.
        backend.answerNext("WebApi/checkVersion", StandInBackend.envelope(601, new JsonObject()).toString());
        SettingCheckVersion check = new SettingCheckVersion(1, calls);
        check.setParams("android");
        OkHttpHelper.getInstance().doRequestWithParamString(context, check);
        waitFor(() -> !calls.calls.isEmpty());
        // The listener sees only error:601 and no response call.
        assertEquals(Collections.singletonList("error:601"), calls.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void status7xxToastsBodyTextOrMsgAndCallsError() {
        JsonObject withMsg = new JsonObject();
        withMsg.addProperty("MSG", "今日次数已用完");
        // A 7xx body that is a plain string is toasted as it is. One that is an object toasts its
        // MSG field, and this holds on both the param-string and the signed paths.
        backend.answerNext("WebApi/checkVersion", StandInBackend.envelope(700, new JsonPrimitive("余额不足")).toString());
        OkHttpHelper.getInstance().doRequestWithParamString(context, new Req(ServerUrls.getYdyBaseUrl() + "WebApi/checkVersion", calls));
        waitFor(() -> calls.calls.size() == 1);
        assertEquals("余额不足", latestToast());

        backend.answerNext("WebApi/checkVersion", StandInBackend.envelope(799, withMsg).toString());
        OkHttpHelper.getInstance().doRequestSigned(context, new Req(ServerUrls.getYdyBaseUrl() + "WebApi/checkVersion", calls), false);
        waitFor(() -> calls.calls.size() == 2);
        assertEquals("今日次数已用完", latestToast());
        assertEquals(Arrays.asList("error:700", "error:799"), calls.calls);
    }

    @Test
    public void nonJsonOrEmptyReplyCallsErrorWithStatusZero() {
        // A non-JSON body and an unknown path both end as error:0, with the generic service toast.
        backend.answerNext("WebApi/checkVersion", "<html>bad gateway</html>");
        OkHttpHelper.getInstance().doRequestWithParamString(context, new Req(ServerUrls.getYdyBaseUrl() + "WebApi/checkVersion", calls));
        waitFor(() -> calls.calls.size() == 1);

        OkHttpHelper.getInstance().doRequest(context, new Req(ServerUrls.getYdyBaseUrl() + "WebApi/noSuchPath", calls));
        waitFor(() -> calls.calls.size() == 2);
        assertEquals(Arrays.asList("error:0", "error:0"), calls.calls);
        assertEquals("服务异常,请稍后重试", latestToast());
    }

    @Test
    public void noNetworkToastsAndCallsErrorOnceWithoutSending() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Counts earlier requests on both paths, so the test can show that none were added.
        int sent = backend.requests("insertUserAdvertRecord").size() + backend.requests("user.redis.info.groovy").size();
        ADTaskSendReq task = new ADTaskSendReq(1, calls);
        task.setParams();
        OkHttpHelper.getInstance().doRequest(context, task);
        OkHttpHelper.getInstance().doRequestSigned(context, new Req(ServerUrls.userRedisInfoUrl, calls), false);
        waitFor(() -> calls.calls.size() >= 2);
        // The sleep and the looper idle give a late extra error or toast time to appear before the
        // test asserts exactly two errors and no sends.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前无网络", latestToast());
        assertEquals(Arrays.asList("error:0", "error:0"), calls.calls);
        assertEquals(sent, backend.requests("insertUserAdvertRecord").size() + backend.requests("user.redis.info.groovy").size());
    }
}
