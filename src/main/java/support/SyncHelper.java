/*
 * Queues a SyncTask built with 3 on the context's dispatcher, passing 0 as the second argument.
 */
package support;

import android.content.Context;

import app.push.util.Dispatcher;
import runner.SyncTask;

/** Starts the client's background sync. */
public final class SyncHelper {
    public static void start(Context context) {
        Dispatcher.getInstance(context).addTask(new SyncTask(3), 0);
    }
}
