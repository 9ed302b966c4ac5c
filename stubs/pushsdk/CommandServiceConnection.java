// Stand-in for the OPPO push SDK's command connection (closed SDK, no registry serves it): once
// bound to the push service it hands over the command's extras as a message, then unbinds.
package pushsdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import pushlog.PushLog;

public class CommandServiceConnection implements ServiceConnection {

    private final PushAdapter adapter;
    private final Intent intent;

    public CommandServiceConnection(PushAdapter adapter, Intent intent) {
        this.adapter = adapter;
        this.intent = intent;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            Message message = Message.obtain();
            message.setData(intent.getExtras());
            new Messenger(service).send(message);
        } catch (Exception e) {
            PushLog.logError("mcssdk---", "command not sent: " + e.getMessage());
        }
        adapter.context.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
