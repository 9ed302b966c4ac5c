/*
 * A service whose static helpers check an intent, parse it with the parser that
 * ParserFactoryHolder's factory gives for the message type, and append the result to handled.
 */
package enhance;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import app.push.message.ParserFactoryHolder;
import app.push.parser.AnimationSourceType;
import model.CallkitMessage;
import model.EnhancedMessage;
import parsing.MessageTypes;

/**
 * Takes enhanced-data (4117) and call-kit (4120) intents, parses them with the registered parsers
 * and keeps the messages handled.
 */
public class EnhanceDataService extends Service {
    public static final String TAG = "EnhanceDataService";
    public final Object mProcessingLock = new Object();
    public final ArrayList handled = new ArrayList();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding gives no interface.
        return null;
    }

    /** An intent is processed only when it names a message type. */
    public static boolean _access$100(EnhanceDataService service, Intent intent) {
        // A type of -1 from MessageTypes is skipped, and so is a null intent.
        return intent != null && MessageTypes.getType(intent) != -1;
    }

    public static EnhancedMessage _access$200(EnhanceDataService service, Intent intent) {
        // Null passes through when no parser exists for 4117; a parser that returns another type
        // fails the cast.
        return (EnhancedMessage) parse(4117, intent);
    }

    public static void _access$300(EnhanceDataService service, EnhancedMessage message) {
        // A null parse result is added as it is.
        service.handled.add(message);
    }

    public static CallkitMessage _access$500(EnhanceDataService service, Intent intent, int type) {
        return (CallkitMessage) parse(type, intent);
    }

    public static void _access$600(EnhanceDataService service, CallkitMessage message) {
        service.handled.add(message);
    }

    static Object parse(int type, Intent intent) {
        AnimationSourceType parser = ParserFactoryHolder.factory.getParser(type);
        // Null when the factory has no parser for this type.
        return parser == null ? null : parser.parse(intent);
    }
}
