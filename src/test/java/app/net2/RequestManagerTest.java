/*
 * Sends two asynchronous requests through RequestManager. It checks the form the backend received,
 * then the order of the results that the callback records in one shared Calls list.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.TestSupport.waitFor;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.network.ServerUrls;
import backend.StandInBackend;
import backend.StandInBackend.Received;
import testsupport.TestSupport;
import testsupport.TestSupport.Calls;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Test
    public void requestAsyncPostsPlainFormEvenToEcoAndSkipsTheStatusCheck() {
        StandInBackend backend = TestSupport.backend();
        Calls calls = new Calls();
        RequestManager.getInstance().requestAsync(RuntimeEnvironment.getApplication(),
                new OkHttpHelperTest.Req(ServerUrls.userRedisInfoUrl, calls, "userName", "13800000001"));
        // requestAsync returns before the reply arrives, so the test polls until the callback has
        // added its entry before it reads the backend.
        waitFor(() -> calls.calls.size() == 1);
        Received form = backend.last("user.redis.info.groovy");
        assertFalse(form.body.contains("lv_c"));
        assertEquals("13800000001", form.params.get("userName"));

        // Queues an envelope with code 700 for the next eco call. The expected "response:700"
        // entry shows that this code reaches the callback as a result rather than being dropped.
        backend.answerNext("eco/share/app.start.pop.groovy", StandInBackend.envelope(700, new JsonPrimitive("活动已结束")).toString());
        RequestManager.getInstance().requestAsync(RuntimeEnvironment.getApplication(), new OkHttpHelperTest.Req(
                ServerUrls.getEcoBaseUrl() + "eco/share/app.start.pop.groovy", calls, "action", "getPopList"));
        waitFor(() -> calls.calls.size() == 2);
        assertEquals(Arrays.asList("response:200", "response:700"), calls.calls);
    }
}
