/*
 * Checks that the parser factory maps message types 4117 and 4120 to parsers that read ids and
 * call type from intent extras. It also checks that the factory returns null for an unregistered
 * type and a parser returns null for an intent without the extras. The second test checks that a
 * DispatchTask on the receiving service starts the callback service with the message's extras.
 */
package app.push.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.heytap.msp.push.service.DataMessageCallbackService;
import com.heytap.msp.push.service.DataMessageReceivingService;

import model.CallkitMessage;
import model.EnhancedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {

    /** Enhanced (4117) and call-kit (4120) intents parse to their messages; other types have no parser. */
    @Test
    public void parsesRegisteredMessageTypes() {
        // The same intent serves both parsers; putExtra adds callType to it in place and returns
        // it.
        Intent intent = new Intent().putExtra("messageID", "m1").putExtra("taskID", "t1").putExtra("content", "hi");
        EnhancedMessage enhanced = (EnhancedMessage) ParserFactoryHolder.factory.getParser(4117).parse(intent);
        assertEquals("m1", enhanced.messageId);
        assertEquals("t1", enhanced.taskId);
        assertEquals(4117, enhanced.getType());
        CallkitMessage call = (CallkitMessage) ParserFactoryHolder.factory.getParser(4120).parse(intent.putExtra("callType", 2));
        assertEquals(2, call.callType);
        assertNull(ParserFactoryHolder.factory.getParser(4103));
        // An intent with none of the extras parses to null instead of to a message with empty ids.
        assertNull(ParserFactoryHolder.factory.getParser(4117).parse(new Intent()));
    }

    /** The receiving service forwards each message to the processing service (DispatchTask mode 0). */
    @Test
    public void receivedMessageIsForwardedToProcessingService() {
        DataMessageReceivingService service = Robolectric.setupService(DataMessageReceivingService.class);
        // The task runs inline, and the service's shadow records its startService call instead of
        // starting anything, so the next started intent can be inspected.
        new DispatchTask(service, new Intent("com.heytap.msp.push.RECEIVE").putExtra("messageID", "m2"), 1, 0).run();
        Intent started = Shadows.shadowOf(service).getNextStartedService();
        assertEquals(DataMessageCallbackService.class.getName(), started.getComponent().getClassName());
        // The messageID extra is copied onto the forwarded intent.
        assertEquals("m2", started.getStringExtra("messageID"));
    }
}
