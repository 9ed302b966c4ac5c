package app.push.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/** The push command worker's handler: takes each command intent on the worker thread, in order. */
public final class CommandHandler extends Handler {
    public final int kind;
    public final Object owner;
    public final ArrayList<Intent> handled = new ArrayList<>();

    public CommandHandler(int kind, Looper looper, Object owner) {
        super(looper);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Intent) {
            synchronized (handled) {
                handled.add((Intent) msg.obj);
            }
        }
    }
}
