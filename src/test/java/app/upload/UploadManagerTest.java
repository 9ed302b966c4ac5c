/*
 * Runs UploadManager's time sync and the device-info ReportTask against a local MockWebServer.
 * setUp points the SDK at the server through the mob.server system property before MobSDK.init. It
 * also resets the UploadManager singleton and sets connect_server in the shared preference helper.
 * tearDown clears the property and stops the server.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import app.bridge.ReportTask;
import app.prefs.PrefStore;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    MockWebServer server;
    SharePrefrenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        String base = server.url("/").toString();
        // The trailing slash is cut from the server URL, so the property holds only scheme, host
        // and port.
        System.setProperty("mob.server", base.substring(0, base.length() - 1));
        MobSDK.init(RuntimeEnvironment.getApplication());
        // Nulling the singleton keeps an instance from an earlier test out of this one.
        UploadManager.instance = null;
        prefs = (SharePrefrenceHelper) PrefStore.getInstance().helper;
        prefs.putBoolean("connect_server", true);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("mob.server");
        server.shutdown();
    }

    /** The time sync fetches the server's config, and its offset and switches are stored. */
    @Test
    public void timeSyncAppliesTheServerConfig() throws Exception {
        // The server clock is set 5 seconds behind the local one, so the stored offset is expected
        // to be at least 5000.
        long serverTime = System.currentTimeMillis() - 5000L;
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"timestamp\":" + serverTime
                + ",\"switchs\":{\"device\":\"false\",\"share\":\"true\",\"auth\":\"true\",\"backflow\":\"false\",\"loginplus\":\"true\",\"linkcard\":\"false\"}}"));
        UploadManager.getInstance().syncDeviceTime(new Handler(Looper.getMainLooper()));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/conf5", request.getPath());
        assertTrue(prefs.getLong("service_time") >= 5000L);
        // Switch values from the body are stored as strings, not booleans.
        assertEquals("false", prefs.getString("upload_device_info"));
        assertEquals("true", prefs.getString("upload_share_content"));
    }

    /** The device-info report gathers the device facts and sends them with the server time offset. */
    @Test
    public void deviceInfoReportIsUploaded() throws Exception {
        // The offset and the switch are set directly rather than through a time sync, so this test
        // makes only the one request.
        prefs.putLong("service_time", 1000L);
        prefs.putString("upload_device_info", "true");
        server.enqueue(new MockResponse().setBody("{}"));
        new ReportTask(1).run();
        // takeRequest waits up to five seconds, so the upload may also happen on another thread.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/log4", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is checked only for the app package and a deviceData key, not as full JSON.
        assertTrue(body, body.contains("\"apppkg\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\""));
        assertTrue(body, body.contains("\"deviceData\""));
    }
}
