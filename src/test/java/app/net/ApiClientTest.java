/*
 * Exercises ApiClient's network paths against the StandInBackend. One test sends a GET through
 * OkGo and checks that the JSON reply is parsed into an ApiResponse. The other downloads a file
 * with DownloadUtil into the cache directory, then cancels a second download by its tag. Callbacks
 * arrive on other threads, so results are gathered in CopyOnWriteArrayLists and each test polls
 * with waitFor until a final event shows up.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.waitFor;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.veldania.common.download.DownloadUtil;
import com.veldania.common.download.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInBackend;
import backend.StandInBackend.Received;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * The address the backend serves the package from; the saved body is compared with its
     * expected text.
     */
    private static final String APK_URL = "http://yyimagetest.portal.example/apk/app-1.0.0.apk";

    /** Records DownloadUtil callbacks as "progress:N", "success:<file name>" or "error:<throwable>". */
    static class Recorder implements DownloadUtil.Callback {
        /**
         * Copy-on-write because the callbacks add from download threads while done() and the
         * asserts read on the test thread.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Set by onSuccess, so the test can read back the saved bytes.
         */
        File file;

        @Override
        public void onSuccess(File f) {
            file = f;
            events.add("success:" + f.getName());
        }

        @Override
        public void onError(Throwable error) {
            events.add("error:" + error);
        }

        @Override
        public void onProgress(int progress) {
            events.add("progress:" + progress);
        }

        boolean done() {
            // A download has ended once a success or error event is recorded; progress events
            // alone don't end it.
            return events.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("error"));
        }
    }

    @Test
    public void getGoesThroughOkGoAndParsesTheReply() {
        StandInBackend backend = TestSupport.backend();
        List<Object> results = new CopyOnWriteArrayList<>();
        HttpParams params = new HttpParams();
        params.put("language", "zh");
        // The request leaves over https; the stand-in, which speaks plain http, gets it over http.
        List<String> schemes = new CopyOnWriteArrayList<>();
        // The recording interceptor goes on a copy of ApiClient's own client, and OkGo is set to
        // use that copy for this request.
        OkGo.getInstance().setOkHttpClient(TestSupport.overHttp(ApiClient.getInstance().client.newBuilder().addInterceptor(chain -> {
            schemes.add(chain.request().url().scheme());
            return chain.proceed(chain.request());
        }).build()));
        // The first argument must arrive as the service parameter and the params are passed
        // through as they are; both are checked on the received request below.
        ApiClient.getInstance().get("Home.getConfig", "config", params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                results.add(response);
            }

            @Override
            public void onError() {
                results.add("error");
            }

            @Override
            public void onFinish() {
                results.add("finish");
            }
        });
        // The test waits for onFinish as the last callback, so by then results.get(0) holds the
        // parsed reply.
        waitFor(() -> results.contains("finish"));
        ApiResponse response = (ApiResponse) results.get(0);
        assertEquals(1, response.getData().getStatus());
        assertEquals("zh", response.getData().getLanguages()[0]);
        Received get = backend.last("livemptest.example/appapi/");
        assertNotNull(get);
        assertEquals("Home.getConfig", get.params.get("service"));
        assertEquals("zh", get.params.get("language"));
        // One request was recorded, and it left with the https scheme.
        assertEquals("[https]", schemes.toString());
    }

    @Test
    public void downloadSavesTheFileAndCancelRequestStopsIt() throws Exception {
        TestSupport.backend();
        ApiClient client = ApiClient.getInstance();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apk");
        Recorder done = new Recorder();
        // The tag "apk" is what cancelRequest uses later to stop the second download.
        new DownloadUtil().downloadFileToDir("apk", dir.getPath(), "update.apk", APK_URL, done);
        waitFor(done::done);
        assertEquals("success:update.apk", done.events.get(done.events.size() - 1));
        // Progress reaches 100 before the final success event.
        assertTrue(done.events.contains("progress:100"));
        assertEquals("stand-in apk 1.0.0", new String(Files.readAllBytes(done.file.toPath()), StandardCharsets.UTF_8));

        Recorder cancelled = new Recorder();
        // The stand-in answers under its own lock: holding it keeps the reply back until the download is cancelled.
        synchronized (TestSupport.backend()) {
            new DownloadUtil().downloadFileToDir("apk", dir.getPath(), "update2.apk", APK_URL, cancelled);
            // Cancelled while the backend is held back, so no bytes have arrived yet.
            client.cancelRequest("apk");
        }
        waitFor(cancelled::done);
        // Only one event, the error: no progress or success comes after the cancel.
        assertEquals(1, cancelled.events.size());
        assertTrue(cancelled.events.get(0), cancelled.events.get(0).startsWith("error:"));
    }
}
