/*
 * Runs the Meizu push adapter through PushCoreProbe on a device set up as a Meizu phone. It checks
 * the token report and status node at start, forwarding of message events decoded from
 * SM4-encrypted payloads, and the push switch and notification clearing. Events are delivered as
 * broadcasts to the Meizu receiver action, and results are read from the broadcasts the core sent
 * to the app.
 */
package com.brinomex.privates.push.platform.meizu;

import static com.brinomex.privates.push.platform.PushCoreProbe.app;
import static com.brinomex.privates.push.platform.PushCoreProbe.encode;
import static com.brinomex.privates.push.platform.PushCoreProbe.idle;
import static com.brinomex.privates.push.platform.PushCoreProbe.meta;
import static com.brinomex.privates.push.platform.PushCoreProbe.nodes;
import static com.brinomex.privates.push.platform.PushCoreProbe.sent;
import static com.brinomex.privates.push.platform.PushCoreProbe.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MTMeizuPushTest {


    /**
     * The broadcast only reaches receivers once the main looper is idled, so deliver blocks until
     * they have run.
     */
    private static void deliver(MzPushMessage message, int type) {
        app().sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_RECEIVE).setPackage(app().getPackageName())
                .putExtra("message", message).putExtra("type", type));
        idle();
    }

    private static MzPushMessage message(String extraKey, String payload) throws Exception {
        MzPushMessage message = new MzPushMessage();
        message.taskId = "task-5";
        message.notifyId = 5;
        // The payload is encrypted the way the push server sends it and stored as a JSON field
        // named by extraKey; taskId later shows up as platformMessageId.
        message.selfDefineContentString = new JSONObject().put(extraKey, encode(payload)).toString();
        return message;
    }

    /** At start the Meizu adapter registers and reports the push id; a missing key stops it. */
    @Test
    public void startRegistersAndReportsToken() {
        startAs("Meizu");
        // The first 3021 broadcast carries the token report, and its platform and VoIP values are
        // fixed.
        PlatformTokenMessage token = sent(true, 3021).get(0).getParcelable("message");
        assertEquals(3, token.getPlatform());
        assertEquals(1, token.getVoipStatus());
        // The start logs exactly one status node, in code/mCode/type/from form.
        assertEquals(Arrays.asList("3008/0/3901/1"), nodes());
        meta().putString("MEIZU_APPKEY", "");
        startAs("Meizu");
        // With MEIZU_APPKEY empty, the second start sends no new 3021, so the count stays at the
        // first start's 1.
        assertEquals(1, sent(true, 3021).size());
    }

    /** Arrived, clicked and deleted events go to the core; the flat JMessageExtra form is read too. */
    @Test
    public void notificationEventsAreForwarded() throws Exception {
        startAs("Meizu");
        deliver(message("MTMessageExtra", "{\"msg_id\":\"77\",\"m_content\":{\"n_title\":\"T\",\"n_intent_url\":\"app://x\"}}"), 1);
        String arrived = sent(true, 3002).get(0).getParcelable("message").toString();
        assertTrue(arrived, arrived.contains("messageId=77") && arrived.contains("intentUri=app://x") && arrived.contains("platformMessageId=task-5"));
        // An arrival also sends one 3500 broadcast to the remote process.
        assertEquals(1, sent(false, 3500).size());
        // The flat JMessageExtra payload, with n_title at top level, still yields the title on the
        // 3003 broadcast.
        deliver(message("JMessageExtra", "{\"msg_id\":\"78\",\"n_title\":\"Flat\"}"), 2);
        assertTrue(sent(true, 3003).get(0).getParcelable("message").toString().contains("title=Flat"));
        deliver(message("MTMessageExtra", "{\"msg_id\":\"\"}"), 3);
        deliver(message("MTMessageExtra", "{\"msg_id\":\"79\"}"), 3);
        // Of the two type 3 deliveries, only the one with a non-empty msg_id produces a 3004
        // broadcast.
        assertEquals(1, sent(true, 3004).size());
        // The later click and delete events send no more 3500 broadcasts; only the arrival did.
        assertEquals(1, sent(false, 3500).size());
    }

    /** The core's push switch and notification clearing reach the Meizu adapter. */
    @Test
    public void switchAndClearNotification() {
        startAs("Meizu");
        MTPushPrivatesApi.turnOffPush(app());
        MTPushPrivatesApi.turnOnPush(app());
        // Turning push off and then on each log a status node.
        assertTrue(nodes().containsAll(Arrays.asList("3102/0/3903/0", "3101/0/3902/0")));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(5, new Notification());
        manager.notify(6, new Notification());
        MTPushPrivatesApi.clearNotification(app(), 5);
        // Clearing id 5 leaves only the notification posted with id 6.
        assertEquals(1, shadowOf(manager).size());
    }
}
