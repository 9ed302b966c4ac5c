// Stand-in for the OPPO call kit's receiving service (closed SDK, no registry serves it): the push
// service starts it with a call-kit data message (type 4120), which the project's parser reads and
// the subclass receives.
package oppocallkit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.push.message.ParserFactoryHolder;
import model.CallkitMessage;
import oppomessage.CallkitDataMessage;

public abstract class CallkitMessageReceiver extends Service {

    public abstract void onCallkitMessageReceived(CallkitDataMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CallkitMessage parsed = intent == null ? null : (CallkitMessage) ParserFactoryHolder.factory.getParser(4120).parse(intent);
        if (parsed != null) {
            CallkitDataMessage message = new CallkitDataMessage();
            message.messageId = parsed.messageId;
            message.content = parsed.content;
            onCallkitMessageReceived(message);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
