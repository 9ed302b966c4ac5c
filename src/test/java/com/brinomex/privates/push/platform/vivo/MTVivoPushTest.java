/*
 * Robolectric tests for the vivo adapter using the PushCoreProbe helpers. Registration work runs
 * on ExecutorHolder's worker pool, so the first test blocks on an empty task submitted there
 * before reading the token report. Messages arrive as the vivo client's RECEIVE broadcast,
 * carrying a VivoMessage whose intentUri holds the encoded payload.
 */
package com.brinomex.privates.push.platform.vivo;

import static com.brinomex.privates.push.platform.PushCoreProbe.app;
import static com.brinomex.privates.push.platform.PushCoreProbe.encode;
import static com.brinomex.privates.push.platform.PushCoreProbe.idle;
import static com.brinomex.privates.push.platform.PushCoreProbe.nodes;
import static com.brinomex.privates.push.platform.PushCoreProbe.sent;
import static com.brinomex.privates.push.platform.PushCoreProbe.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.push2.ExecutorHolder;
import vivomodel.VivoMessage;

@RunWith(RobolectricTestRunner.class)
public class MTVivoPushTest {


    /**
     * At start the vivo adapter checks the manifest, registers and reports the reg id; a message in
     * front reaches the core through MTVivoCallback; the core's push switch reaches the adapter.
     */
    @Test
    public void startRegistersForwardsAndSwitches() throws Exception {
        startAs("vivo", "com.vivo.pushservice");
        // get() blocks until the empty task has run on the worker pool. The token report is read
        // only after that.
        ExecutorHolder.getWorkerPool().submit(() -> { }).get();
        PlatformTokenMessage token = sent(true, 3021).get(0).getParcelable("message");
        assertEquals(5, token.getPlatform());
        assertEquals(2, token.getVoipStatus());
        // After this wait the only node is 3008; no register node like the Xiaomi and OPPO starts
        // record appears here.
        assertEquals(Arrays.asList("3008/0/3901/1"), nodes());

        VivoMessage message = new VivoMessage();
        message.msgId = 9;
        message.title = "T";
        // The payload sits in the MTMessageExtra extra of an intent written as an intent: URI.
        // msgId 9 becomes platformMessageId=9, and msg_id 90 becomes messageId=90.
        message.intentUri = new Intent().putExtra("MTMessageExtra", encode("{\"msg_id\":\"90\",\"n_target_event\":[]}")).toUri(Intent.URI_INTENT_SCHEME);
        app().sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app().getPackageName()).putExtra("message", message));
        idle();
        String shown = sent(true, 3303).get(0).getParcelable("message").toString();
        assertTrue(shown, shown.contains("messageId=90") && shown.contains("platformMessageId=9") && shown.contains("title=T"));

        MTPushPrivatesApi.turnOffPush(app());
        MTPushPrivatesApi.turnOnPush(app());
        assertTrue(nodes().containsAll(Arrays.asList("3102/0/3903/0", "3101/0/3902/0")));
    }

    /** Without the device's push service the adapter reports "not supported" and asks for no token. */
    @Test
    public void noPushServiceIsReported() {
        startAs("vivo");
        // With no push-service package, a single 3002 node is recorded and no token is requested,
        // without any idle call.
        assertEquals(Arrays.asList("3002/0/3900/1"), nodes());
        assertEquals(0, sent(true, 3021).size());
    }
}
