package clienttask;

import android.content.Context;
import app.push.callback.PushCallback;

/** A client task that answers through the app's push callback in the client's context. */
public abstract class CallbackTask {
    public Context context;
    public PushCallback callback;
}
