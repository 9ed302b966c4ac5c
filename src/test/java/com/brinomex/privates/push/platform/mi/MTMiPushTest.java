/*
 * Robolectric tests drive the Xiaomi push adapter through the PushCoreProbe helpers. startAs boots
 * the core under a device brand and, when given, a push-service package. nodes() gives the
 * recorded node strings in order, sent(...) returns the bundles the core received for a code, and
 * idle() runs queued work. Messages reach the adapter as broadcasts built by deliver from
 * MiPushMessage objects built by message. Each test asserts on those records after a start, so
 * what it sees depends on whether idle() has run the queued work yet.
 */
package com.brinomex.privates.push.platform.mi;

import static com.brinomex.privates.push.platform.PushCoreProbe.app;
import static com.brinomex.privates.push.platform.PushCoreProbe.encode;
import static com.brinomex.privates.push.platform.PushCoreProbe.idle;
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
import android.os.Bundle;

import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.cache.MTPushConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import messaging.CommandHelper;

@RunWith(RobolectricTestRunner.class)
public class MTMiPushTest {


    /**
     * Sets the receive-message action and the app's own package so the broadcast goes only to
     * receivers in this app. idle() then runs the receiver before the caller asserts.
     */
    private static void deliver(Intent intent) {
        app().sendBroadcast(intent.setAction(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName()));
        idle();
    }

    /**
     * Builds a message with fixed ids: messageId "mi-1" reappears as platformMessageId in the
     * forwarded message, and notifyId is 7. content goes through encode, the encoding the adapter
     * decodes, and notified separates a shown notification from one not shown.
     */
    private static MiPushMessage message(String payload, boolean notified) throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.messageId = "mi-1";
        message.notifyId = 7;
        message.notified = notified;
        message.content = encode(payload);
        return message;
    }

    /** At start the Xiaomi adapter registers; the id comes back through MTMiCallback and reaches the core. */
    @Test
    public void startRegistersAndReportsTokenFromCallback() {
        startAs("Xiaomi", "com.xiaomi.xmsf");
        // Right after start and before idle, exactly one node has been recorded. The token report
        // and its node only appear after idle.
        assertEquals(Arrays.asList("3003/1/3900/1"), nodes());
        idle();
        PlatformTokenMessage token = sent(true, 3021).get(0).getParcelable("message");
        assertEquals(1, token.getPlatform());
        assertEquals(2, token.getVoipStatus());
        // The reported token must equal the one MTPushConfig stores under platform byte 1.
        assertEquals(token.getToken(), MTPushConfig.getPlatformToken(app(), (byte) 1));
        // Re-running onCreate appends a third node rather than replacing one, so get(2) relies on
        // the two nodes recorded before it.
        assertEquals("3008/0/3901/2", nodes().get(1));
        // The next start finds the id at once.
        app().onCreate();
        assertEquals("3008/0/3901/1", nodes().get(2));
    }

    /** Arrived and clicked notifications are decoded and forwarded; one not shown also goes as 3303. */
    @Test
    public void notificationEventsAreForwarded() throws Exception {
        startAs("Xiaomi");
        // The asserted fields trace from this JSON: msg_id 42 gives messageId=42, n_title Hi gives
        // title=Hi, and n_target_event is kept as its JSON text ["e"].
        String payload = "{\"msg_id\":\"42\",\"m_content\":{\"n_title\":\"Hi\",\"n_content\":\"Body\",\"n_extras\":{\"k\":\"v\"},\"n_target_event\":[\"e\"]}}";
        deliver(new Intent().putExtra("key_message", message(payload, true)).putExtra("key_message_type", 1));
        String arrived = sent(true, 3002).get(0).getParcelable("message").toString();
        assertTrue(arrived, arrived.contains("messageId=42") && arrived.contains("title=Hi") && arrived.contains("platformMessageId=mi-1") && arrived.contains("targetEvent=[\"e\"]"));
        // The shown message yields one 3500 report. The count is still one after the second
        // delivery, so the clicked, not-shown message adds none.
        assertEquals(1, sent(false, 3500).size());
        // Type 2 with notified false yields both one 3003 report and one 3303 report.
        deliver(new Intent().putExtra("key_message", message(payload, false)).putExtra("key_message_type", 2));
        assertEquals(1, sent(true, 3003).size());
        assertEquals(1, sent(true, 3303).size());
        assertEquals(1, sent(false, 3500).size());
        // A payload that is not the server's encoding is dropped.
        MiPushMessage plain = message(payload, true);
        // Raw JSON in place of encode's output cannot be decoded, so the 3002 count stays at the
        // one from the first delivery.
        plain.content = payload;
        deliver(new Intent().putExtra("key_message", plain).putExtra("key_message_type", 1));
        assertEquals(1, sent(true, 3002).size());
    }

    /** The core's push switch and notification clearing reach the Xiaomi adapter. */
    @Test
    public void switchAndClearNotification() {
        startAs("Xiaomi");
        MTPushPrivatesApi.turnOffPush(app());
        MTPushPrivatesApi.turnOnPush(app());
        // containsAll ignores the order of the 3102 and 3101 nodes and any other nodes recorded
        // around them.
        assertTrue(nodes().containsAll(Arrays.asList("3102/0/3903/0", "3101/0/3902/0")));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 7 matches the notifyId the messages carry, so clearNotification with 7 must remove
        // this notification, leaving the shadow manager empty.
        manager.notify(7, new Notification());
        MTPushPrivatesApi.clearNotification(app(), 7);
        assertEquals(0, shadowOf(manager).size());
    }

    /** A call message marks VoIP supported, re-uploads the token and forwards the call as 3025. */
    @Test
    public void callMessageIsForwardedWithToken() {
        startAs("Xiaomi");
        idle();
        // This is static state on MTMiHelper read directly. After start it is 1, while the token
        // re-uploaded after the call reports 2.
        assertEquals(1, MTMiHelper.sVoipStatus);
        // The call payload's keys are renamed on the way: msg_id stays msg_id, and extraData
        // becomes extra_data.
        deliver(new Intent().putExtra("key_call_payload", "{\"msg_id\":\"c1\",\"extraData\":\"x\",\"appkey\":\"k\"}"));
        Bundle call = sent(true, 3025).get(0);
        assertEquals("c1", call.getString("msg_id"));
        assertEquals("x", call.getString("extra_data"));
        // get(1) is used because start already produced the first token report, so the one
        // triggered by the call is the second.
        PlatformTokenMessage token = sent(true, 3021).get(1).getParcelable("message");
        assertEquals(2, token.getVoipStatus());
    }

    /** Failures: notifications off stop the register; a failed or empty register result is a 3004 node. */
    @Test
    public void registerFailuresAreReported() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled before start, the register is skipped: the only node is 3002
        // and no token is reported.
        shadowOf(manager).setNotificationsEnabled(false);
        startAs("Xiaomi");
        idle();
        assertEquals(Arrays.asList("3002/0/3900/1"), nodes());
        // Two register results follow. A non-zero result code of 22022 reappears as the second
        // field of a 3004 node. A result with an empty arguments list gives 3004 with 2 in that
        // field.
        deliver(new Intent().putExtra("key_command", "register").putExtra("key_result_code", 22022L));
        deliver(new Intent().putExtra("key_command", "register").putStringArrayListExtra("key_arguments", new ArrayList<>()));
        assertEquals(Arrays.asList("3002/0/3900/1", "3004/22022/3900/2", "3004/2/3900/2"), nodes());
        assertEquals(0, sent(true, 3021).size());
        // The client's replay of a stored id, as a register command, reaches the core as the token.
        CommandHelper.dispatchMessage(app(), CommandHelper.buildCommandMessage("register", new ArrayList<>(Arrays.asList("mi-reg")), 0L, null, null, null));
        idle();
        assertEquals("mi-reg", ((PlatformTokenMessage) sent(true, 3021).get(0).getParcelable("message")).getToken());
    }
}
