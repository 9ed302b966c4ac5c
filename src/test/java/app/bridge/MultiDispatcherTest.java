/*
 * Checks the method channel handler that answers getChannel in two ways. It goes through the real
 * engine of a fully set-up activity, and calls a MultiDispatcher directly over an activity that
 * was never started.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.FentaVik.www.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiDispatcherTest {

    /** Keeps every answer of a channel, in order (errors as their code). */
    public static final class Reply implements MethodChannel.Result {
        public final List<Object> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            got.add(errorCode);
        }

        @Override
        public void notImplemented() {
            got.add("notImplemented");
        }
    }

    /** MainActivity's engine set-up registers the handler; getChannel answers the manifest's channel. */
    @Test
    public void getChannelAnswersDistributionChannel() {
        // setup runs the activity through create to resume, so the engine exists and the handler
        // is registered before any call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MethodChannel channel = new MethodChannel(activity.getFlutterEngine().getDartExecutor(), "com.FentaVik.www/channel");
        Reply reply = new Reply();
        // The assertions read replies by position, so each call must be answered before the next
        // is made.
        channel.invokeMethod("getChannel", null, reply);
        channel.invokeMethod("other", null, reply);
        assertEquals("official", reply.got.get(0));
        assertEquals("notImplemented", reply.got.get(1));
    }

    @Test
    public void unreadableChannelIsInvalidDistribution() {
        Reply reply = new Reply();
        // An activity made with new is never started, and the dispatcher is expected to answer
        // with an error code rather than throw; contains ignores where that code sits.
        new MultiDispatcher(0, new MainActivity()).onMethodCall(new io.flutter.plugin.common.MethodCall("getChannel", null), reply);
        assertTrue(reply.got.contains("invalid_distribution"));
    }
}
