/*
 * Drives OssService.create through three uploads against the test backend. The first is an image
 * whose PUT is answered and succeeds. The second is a mideto file that ends in uploadError. The
 * third is a video with an empty name, which must send nothing. Each result reaches the shared
 * listener, which appends the URL or "error" to results, so the test waits on the list size
 * between steps. The service's client is replaced only after create has set one, so the wait on
 * ossClient must come first.
 */
package com.veldania.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;
import testsupport.TestSupport;

/** A file goes to OSS with an STS token and comes back as its public URL. */
@RunWith(RobolectricTestRunner.class)
public class OssServiceTest {
    /**
     * Written by the upload callbacks and polled by waitFor; entries keep callback order, so index
     * 0 is the first upload and index 1 the second.
     */
    private final List<String> results = new ArrayList<>();
    private final OssService.OnUploadInterface listener = new OssService.OnUploadInterface() {
        @Override
        public void uploadSuccess(String videoUrl) {
            results.add(videoUrl);
        }

        @Override
        public void uploadError() {
            results.add("error");
        }
    };

    @Before
    public void setUp() {
        // Resets app-wide singletons before each test so state from an earlier test does not carry
        // over.
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
    }

    @Test
    public void anImageIsPutUnderTodaysKeyWithAnStsToken() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StandInBackend backend = TestSupport.backend();
        File file = new File(ctx.getCacheDir(), "note.png");
        Files.write(file.toPath(), "stand-in picture".getBytes(StandardCharsets.UTF_8));
        OssService oss = OssService.create(ctx).setOnUploadInterface(listener);
        TestSupport.waitFor(() -> oss.ossClient != null);
        // The service's hosts are https, which the plain-http stand-in can't serve: the same SDK client on the same hosts over http.
        oss.ossClient = new OSSClient(ctx, OssService.ENDPOINT.replace("https:", "http:"),
                new OSSAuthCredentialsProvider(OssService.STS_URL.replace("https:", "http:")), new ClientConfiguration());
        // The expected object key is the folder, the type's directory, today's date as yyyy-MM-dd,
        // then the file name, for example fenrolia/image/<today>/note.png.
        String key = "fenrolia/image/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/note.png";
        // Queues an empty answer for the PUT to exactly that key, so the first upload succeeds.
        backend.answerNext("yy-vod.oss-cn-beijing.aliyuncs.com/" + key, "");

        oss.upload(file.getPath(), "note.png", OssService.TYPE_IMAGE);
        TestSupport.waitFor(() -> !results.isEmpty());
        // The URL reported to uploadSuccess is the bucket host plus the key, over http because the
        // replacement client uses http.
        assertEquals("http://yy-vod.oss-cn-beijing.aliyuncs.com/" + key, results.get(0));
        StandInBackend.Received put = backend.last("yy-vod.oss-cn-beijing.aliyuncs.com/" + key);
        assertEquals("PUT", put.method);
        assertEquals("stand-in picture", put.body);
        // The STS token request carries the app's package name as pfAppName.
        assertEquals("com.veldania.fenrolia", backend.last("lvzb.example/sts/getsts").params.get("pfAppName"));

        // No answer is queued for this key, and this upload ends in uploadError. Its request path
        // still starts with the mideto directory.
        oss.upload(file.getPath(), "clip.mp4", OssService.TYPE_MIDETO);
        TestSupport.waitFor(() -> results.size() == 2);
        assertEquals("error", results.get(1));
        assertTrue(backend.last("clip.mp4").path.startsWith("/mideto/fenrolia/"));

        // An empty file name sends no request. After a 300 ms pause there is still no third
        // result, and nothing reached today's video folder.
        oss.upload(file.getPath(), "", OssService.TYPE_VIDEO);
        Thread.sleep(300);
        assertEquals(2, results.size());
        assertNull(backend.last("fenrolia/video/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/"));
    }
}
