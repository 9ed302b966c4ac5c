package com.ixrevan.idensic.mobile.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.FentaVik.www.MainActivity;
import com.FentaVik.www.MethodReplies;
import com.ixrevan.sns.internal.features.data.network.SnsApi;

import io.flutter.plugin.common.MethodChannel;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MethodCallHandlerTest {

    @Test
    public void launchLoadsTheStateRenewingAnExpiredTokenThroughDart() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queued responses are served in order: the first request gets 401 with body "expired",
        // and the retry gets the Pending state.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("expired"));
        server.enqueue(new MockResponse().setBody("{\"state\":\"Pending\"}"));
        // Port 0 takes any free port, and server.url then gives the matching base URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SnsApi.setBaseUrl(server.url("/").toString());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<Object> statusChanges = new ArrayList<>();
            // A handler on the same channel name answers the calls the plugin makes toward Dart.
            new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartMessenger(), MethodCallHandler.CHANNEL)
                    .setMethodCallHandler((call, result) -> {
                        if (call.method.equals("onTokenExpiration")) {
                            // This is the renewed token, and the retried request must carry it.
                            result.success("fresh-token");
                        } else {
                            statusChanges.add(call.arguments);
                            result.success(null);
                        }
                    });

            MethodReplies reply = MethodReplies.send(activity, MethodCallHandler.CHANNEL, "launch",
                    Collections.singletonMap("accessToken", "old-token")).await();
            // Runs the main looper so calls posted to it, such as the status change, are handled
            // before the asserts.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Pending", ((Map<?, ?>) reply.value).get("status"));
            // takeRequest returns requests in arrival order. The first carries the token from the
            // launch arguments, and the retry carries the one from onTokenExpiration.
            assertEquals("old-token", server.takeRequest().getHeader("X-Access-Token"));
            assertEquals("fresh-token", server.takeRequest().getHeader("X-Access-Token"));
            // The status change reports the move from Initial to Pending.
            Map<?, ?> change = (Map<?, ?>) statusChanges.get(0);
            assertEquals("Initial", change.get("prevStatus"));
            assertEquals("Pending", change.get("newStatus"));
        } finally {
            SnsApi.setBaseUrl(null);
            SnsApi.INSTANCE.setToken(null);
            server.shutdown();
        }
    }

    @Test
    public void launchWithoutTokenOrRenewalIsRefused() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(401).setBody("expired"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SnsApi.setBaseUrl(server.url("/").toString());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The reply is read without await, so the refusal for null arguments is already there
            // when send returns.
            assertEquals("invalid_arguments", MethodReplies.send(activity, MethodCallHandler.CHANNEL, "launch", null).errorCode);

            // Dart has no handler for onTokenExpiration: the renewal resumes empty and the launch fails.
            MethodReplies reply = MethodReplies.send(activity, MethodCallHandler.CHANNEL, "launch",
                    Collections.singletonMap("accessToken", "old-token")).await();

            // The 401 response's body becomes the error message.
            assertEquals("launch_failed", reply.errorCode);
            assertEquals("expired", reply.errorMessage);
        } finally {
            SnsApi.setBaseUrl(null);
            SnsApi.INSTANCE.setToken(null);
            server.shutdown();
        }
    }
}
