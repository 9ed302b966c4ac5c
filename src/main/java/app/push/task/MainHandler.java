package app.push.task;

import android.os.Handler;
import android.os.Looper;

/** A handler on the looper of the thread that polls for consent. */
public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }
}
