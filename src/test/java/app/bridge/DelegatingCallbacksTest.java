/*
 * Drives DelegatingCallbacks in three roles: reporting push statistics for a notification event,
 * answering content-sensitivity method calls through a channel handler, and moving push
 * preferences into device-protected storage. The first role needs the registry's app id source set
 * beforehand. The third needs the old preferences file written beforehand.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import command.NotificationArrivedCommand;

import io.flutter.embedding.engine.systemchannels.SensitiveContentChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appid.AppIdSource;
import registry.ServicesRegistry;
import support.PushStats;
import task.PushEvent;

@RunWith(RobolectricTestRunner.class)
public class DelegatingCallbacksTest {

    /** A click is reported with its message id and app id; an arrival needs a new enough engine. */
    @Test
    public void pushStatisticsForClickAndArrival() {
        // The registry's app id source is what fills remoteAppId in the report.
        ServicesRegistry.sharedInstance.set((AppIdSource) () -> "app-9");
        DelegatingCallbacks callbacks = new DelegatingCallbacks(new PushEvent(new NotificationArrivedCommand(42L)));
        callbacks.reportNotificationClicked();
        // Only one report is expected after both calls; it carries message id 42 as text.
        callbacks.reportNotificationArrived();
        assertEquals(1, PushStats.reports.size());
        assertEquals("42", PushStats.reports.get(0).get("messageID"));
        assertEquals("app-9", PushStats.reports.get(0).get("remoteAppId"));
        assertEquals("2122", PushStats.reports.get(0).get("stat_id"));
    }

    @Test
    public void setContentSensitivityReplies() {
        SensitiveContentChannel channel = new SensitiveContentChannel();
        List<Integer> set = new ArrayList<>();
        channel.setSensitiveContentMethodHandler(new SensitiveContentChannel.SensitiveContentMethodHandler() {
            @Override
            public int getContentSensitivity() {
                return 7;
            }

            @Override
            public void setContentSensitivity(int sensitivity) {
                set.add(sensitivity);
            }
        });
        List<Object> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                replies.add(value);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add(code);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        };
        // The channel object itself is passed in, so calls reach the handler set above.
        DelegatingCallbacks callbacks = new DelegatingCallbacks((Object) channel);
        // Value 2 reaches the handler and replies null; 5 is answered with an "error" code without
        // reaching the handler, since set ends up holding only 2.
        callbacks.onMethodCall(new MethodCall("SensitiveContent.setContentSensitivity", 2), result);
        callbacks.onMethodCall(new MethodCall("SensitiveContent.setContentSensitivity", 5), result);
        // The expected reply is 3, not the handler's raw 7, so the callbacks change the handler's
        // value before replying.
        callbacks.onMethodCall(new MethodCall("SensitiveContent.getContentSensitivity", null), result);
        assertEquals(List.of(2), set);
        assertEquals(java.util.Arrays.asList(null, "error", 3), replies);
    }

    /** Push preferences live in device-protected storage; the old "push" file moves once. */
    @Test
    public void pushPreferencesMoveToProtectedStorage() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses commit, not apply, so the old file is on disk before the holder moves it.
        context.getSharedPreferences("push", 0).edit().putString("k", "old").commit();
        // The holder's value is the SharedPreferences it opened.
        TypedHolder holder = new TypedHolder(context);
        SharedPreferences prefs = (SharedPreferences) holder.value;
        assertTrue(holder.putPreference("n", "v"));
        holder.removePreference("k");
        assertEquals("v", prefs.getString("n", null));
        // A true "push" flag in the device-protected record file marks the old file as already
        // moved, so it moves only once.
        assertTrue(context.createDeviceProtectedStorageContext().getSharedPreferences("move_to_de_records", 0).getBoolean("push", false));
    }
}
