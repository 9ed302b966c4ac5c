/*
 * Drives FileUploadManager end to end, with the host's upload proxy replaced by an OkHttp client
 * that PUTs each file to a MockWebServer. The static block registers that proxy once per class
 * load. For each test, setUp creates a server, the test queues its responses and starts it, and
 * upload() queues three files, starts the upload and waits on a latch until onFinish. Listener
 * events are collected in call order, so each expected string fixes the sequence, the success
 * count and the total at once. The volatile SERVER field is shared between the test thread and
 * OkHttp's callback threads.
 */
package com.alrodor.identity.platform.network.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrodor.identity.platform.network.APICallback;
import com.alrodor.identity.platform.network.BizRequestProxy;
import com.alrodor.identity.platform.network.IDVNetWokProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileUploadManagerTest {
    /**
     * Static because the proxy is registered in a static block; volatile so OkHttp's dispatcher
     * thread sees the server each test creates.
     */
    private static volatile MockWebServer SERVER;

    /** The host's upload proxy: an asynchronous PUT of each file to its (local) storage. */
    static {
        // The proxy is set once, but it reads SERVER at call time, so it always follows the
        // current test's server.
        BizRequestProxy.getInstance().setDtRequest(new IDVNetWokProxy() {
            private final OkHttpClient client = new OkHttpClient();

            @Override
            public void initNetwork(Context context, Map<String, Object> reqObj) {
            }

            @Override
            public boolean idvFileUpload(Map<String, Object> reqObj, final APICallback<Map<String, Object>> callback) {
                // The path carries the file name so requests can be matched to files; the body is
                // the raw bytes taken from the request map.
                Request request = new Request.Builder().url(SERVER.url("/upload/" + reqObj.get("fileName")))
                        .put(RequestBody.create((byte[]) reqObj.get("fileContent"), MediaType.get("application/octet-stream"))).build();
                // enqueue returns at once and reports on an OkHttp thread, so the manager has to
                // wait for this callback before it sends the next file.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onError("NET", e.getMessage(), null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closing first does no harm, because isSuccessful and code come from the
                        // status line, not the body.
                        response.close();
                        if (response.isSuccessful()) {
                            callback.onSuccess(null);
                        } else {
                            // Any non-2xx status becomes an error whose message is "HTTP " plus
                            // the code, for example "HTTP 500", as failedUploadStopsQueue expects.
                            callback.onError(String.valueOf(response.code()), "HTTP " + response.code(), null);
                        }
                    }
                });
                return true;
            }
        });
    }

    @org.junit.Before
    public void setUp() {
        // A fresh server per test gives each test its own response queue and request log.
        SERVER = new MockWebServer();
    }

    @After
    public void tearDown() throws IOException {
        SERVER.shutdown();
    }

    private List<String> upload() throws Exception {
        return upload(false);
    }

    /**
     * When the flag is set, the listener calls init() once after the first success, standing in
     * for a new session that starts mid-upload.
     */
    private List<String> upload(final boolean newSessionAfterFirstFile) throws Exception {
        // A thread-safe list, because listener callbacks can arrive on OkHttp threads while the
        // test thread later reads the list.
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        FileUploadManager manager = FileUploadManager.getInstance();
        // The manager is a shared singleton; each test's expectations assume exactly these three
        // files, sent in this order.
        manager.init();
        manager.addUploadFile(3, "bucket", "face.jpg", new byte[]{1, 2, 3}, null);
        manager.addUploadFile(5, "bucket", "card.jpg", new byte[]{4, 5}, null);
        manager.addUploadFile(6, "bucket", "video.mp4", new byte[]{6}, null);
        manager.startUploadFiles(RuntimeEnvironment.getApplication(), new FileUploadManager.IUploadListener() {
            @Override
            public void onFinish(int totalCount, int successCount) {
                events.add("finish " + successCount + "/" + totalCount);
                done.countDown();
            }

            @Override
            public boolean onUploadSuccess(int fileIdx, String bucketName, String fileName) {
                events.add("ok " + fileName);
                // A size of 1 means only the first file's success has been recorded so far, so
                // init() runs exactly once.
                if (newSessionAfterFirstFile && events.size() == 1) {
                    FileUploadManager.getInstance().init();
                }
                return false;
            }

            @Override
            public boolean onUploadError(int fileIdx, String bucketName, String fileName, String errMsg) {
                events.add("error " + fileName + " " + errMsg);
                return false;
            }
        });
        // A 10 s bound makes a manager that never calls onFinish fail the test instead of hanging
        // it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return events;
    }

    /** Queued files go one by one through the host's asynchronous proxy, each result awaited. */
    @Test
    public void uploadsQueuedFilesThroughHostProxy() throws Exception {
        // Each response is delayed 100 ms, so the awaited callback has real latency to wait
        // through before the next file goes out.
        for (int i = 0; i < 3; i++) {
            SERVER.enqueue(new MockResponse().setBodyDelay(100, TimeUnit.MILLISECONDS));
        }
        SERVER.start();
        assertEquals("[ok face.jpg, ok card.jpg, ok video.mp4, finish 3/3]", upload().toString());
        // The first recorded request is face.jpg; the second is card.jpg, whose body is its two
        // bytes.
        assertEquals("/upload/face.jpg", SERVER.takeRequest().getPath());
        assertEquals(2, SERVER.takeRequest().getBodySize());
    }

    /** A new session's init() while an upload runs leaves the running upload's total as it was. */
    @Test
    public void initDuringUploadKeepsTheTotal() throws Exception {
        for (int i = 0; i < 3; i++) {
            SERVER.enqueue(new MockResponse());
        }
        SERVER.start();
        // The total stays 3 even though init() ran again after the first file.
        assertEquals("[ok face.jpg, ok card.jpg, ok video.mp4, finish 3/3]", upload(true).toString());
    }

    /** A failed file stops the queue and is reported with the proxy's message. */
    @Test
    public void failedUploadStopsQueue() throws Exception {
        SERVER.enqueue(new MockResponse());
        SERVER.enqueue(new MockResponse().setResponseCode(500));
        SERVER.start();
        // card.jpg gets a 500, so video.mp4 is never sent and the finish reports 1 success out of
        // 3 queued.
        assertEquals("[ok face.jpg, error card.jpg HTTP 500, finish 1/3]", upload().toString());
        // Only two requests reached the server, which confirms the queue stopped after the
        // failure.
        assertEquals(2, SERVER.getRequestCount());
    }
}
