/*
 * Robolectric tests for the OPPO adapter, driven through the same PushCoreProbe helpers.
 * Registration results flow through a register callback made by a static factory on
 * MTOppoCallback, which a test may replace and the @After hook resets to null. Commands to the
 * device's push service show up as started services and bound service connections on the shadow
 * application, which is how the switch and permission tests observe them.
 */
package com.brinomex.privates.push.platform.oppo;

import static com.brinomex.privates.push.platform.PushCoreProbe.app;
import static com.brinomex.privates.push.platform.PushCoreProbe.idle;
import static com.brinomex.privates.push.platform.PushCoreProbe.nodes;
import static com.brinomex.privates.push.platform.PushCoreProbe.sent;
import static com.brinomex.privates.push.platform.PushCoreProbe.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallback;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallbackImp;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoVoipService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTOppoPushTest {


    /**
     * The factory is static state: without this reset, the factory installed by
     * hostCallbackReplacesDefault would still be in place for later tests.
     */
    @After
    public void restoreDefaultCallback() {
        MTOppoCallback.setICallBackResultServiceRegister(null);
    }

    /**
     * Starts with the heytap push-service package present and runs the queued work, so the
     * register has finished before the test body runs.
     */
    private static void start() {
        startAs("OPPO", "com.heytap.mcs");
        idle();
    }

    /** At start the OPPO adapter registers; MTOppoCallbackImp hands the id to the core with its region. */
    @Test
    public void startRegistersAndReportsTokenFromCallback() {
        startAs("OPPO", "com.heytap.mcs");
        assertEquals(Arrays.asList("3003/0/3900/1"), nodes());
        idle();
        PlatformTokenMessage token = sent(true, 3021).get(0).getParcelable("message");
        assertEquals(4, token.getPlatform());
        // The id from start yields region GLOBAL. By contrast, the callback below turns the id
        // CN_a1b2 into region CN.
        assertEquals("GLOBAL", token.getRegion());
        assertEquals(2, token.getVoipStatus());
        assertEquals("3008/0/3901/2", nodes().get(1));
        // The callback's rules: an id from China is "CN"; an error or an empty id is a 3004 node.
        MTOppoCallbackImp callback = new MTOppoCallbackImp(app());
        callback.onRegister(0, "CN_a1b2", "", "");
        assertEquals("CN", ((PlatformTokenMessage) sent(true, 3021).get(1).getParcelable("message")).getRegion());
        callback.onRegister(0, "", "", "");
        callback.onRegister(14, null, "", "");
        // subList(3, 5) takes the fourth and fifth nodes, which are the two failures in call
        // order. An empty id with code 0 gives 3004/0, and code 14 with a null id gives 3004/14,
        // the error code landing in the second field.
        assertEquals(Arrays.asList("3004/0/3900/2", "3004/14/3900/2"), nodes().subList(3, 5));
    }

    /** Without the device's push service nothing is registered. */
    @Test
    public void unsupportedDeviceIsReported() {
        startAs("OPPO");
        idle();
        // Started without the heytap package, the adapter records only 3002, and turnOnPush
        // afterwards adds no node, so the count stays at 1.
        assertEquals(Arrays.asList("3002/0/3900/1"), nodes());
        MTPushPrivatesApi.turnOnPush(app());
        assertEquals(1, nodes().size());
    }

    /** The host's own register callback replaces the default one. */
    @Test
    public void hostCallbackReplacesDefault() {
        List<String> ids = new ArrayList<>();
        // The factory receives the context. The override records each id and does not call super,
        // so no token reaches the core.
        MTOppoCallback.setICallBackResultServiceRegister(context -> new MTOppoCallbackImp(context) {
            @Override
            public void onRegister(int errorCode, String registerID, String packageName, String sdkVersion) {
                ids.add(registerID);
            }
        });
        start();
        assertEquals(1, ids.size());
        assertEquals(0, sent(true, 3021).size());
    }

    /** The push switch sends the service its command; a repeat within 2 s is refused through the callback. */
    @Test
    public void switchSendsCommands() {
        start();
        MTPushPrivatesApi.turnOffPush(app());
        // getNextStartedService takes the earliest recorded start. For turnOffPush, that intent
        // carries command 12299 and targets the heytap package.
        Intent command = shadowOf(app()).getNextStartedService();
        assertEquals(12299, command.getIntExtra("command", 0));
        assertEquals("com.heytap.mcs", command.getPackage());
        // A second turnOffPush right away falls inside the 2 s window. No service is started, and
        // the refusal comes back through the callback as a 3004 node whose code is the negated
        // command, -12299.
        MTPushPrivatesApi.turnOffPush(app());
        assertNull(shadowOf(app()).getNextStartedService());
        assertTrue(nodes().containsAll(Arrays.asList("3102/0/3903/0", "3004/-12299/3900/2")));
    }

    /** The permission request binds the service below API 32 only, and once in 2 s. */
    @Test
    public void notificationPermissionBelowApi32() {
        start();
        MTPushPrivatesApi.requestNotificationPermission(app());
        // At the SDK level this test runs with, the request binds nothing.
        assertEquals(0, shadowOf(app()).getBoundServiceConnections().size());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so the finally block restores the old value and later tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        try {
            MTPushPrivatesApi.requestNotificationPermission(app());
            assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
            // A second request within 2 s binds nothing more. Its refusal is the latest node, 3004
            // with code -12313.
            MTPushPrivatesApi.requestNotificationPermission(app());
            assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
            assertEquals("3004/-12313/3900/2", nodes().get(nodes().size() - 1));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A call-kit message started on MTOppoVoipService reaches the core as 3025. */
    @Test
    public void voipMessageIsForwarded() {
        start();
        Intent intent = new Intent().putExtra("messageID", "m9").putExtra("content", "{\"msg_id\":\"v1\",\"extraData\":\"room\",\"appkey\":\"k\"}");
        // create then startCommand hands the intent to the service as its start. The content keys
        // are renamed as in the Xiaomi call test (extraData becomes extra_data), and the platform
        // byte is 4.
        Robolectric.buildService(MTOppoVoipService.class, intent).create().startCommand(0, 1);
        Bundle call = sent(true, 3025).get(0);
        assertEquals(4, call.getByte("platform"));
        assertEquals("v1", call.getString("msg_id"));
        assertEquals("room", call.getString("extra_data"));
    }
}
