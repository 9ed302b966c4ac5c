package app.push.task;

import android.os.Looper;
import android.os.Message;

/** The consent poll's handler (kind 1): message 1 means the poll is done and ends its looper. */
public final class LooperHandler extends MainHandler {
    public final int kind;
    public final Object owner;

    public LooperHandler(int kind, Looper looper, Object owner) {
        super(looper);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            getLooper().quit();
        }
    }
}
