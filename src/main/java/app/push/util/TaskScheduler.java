package app.push.util;

import android.content.Context;

/** The scheduler under the name the registration code uses; one instance with {@link Dispatcher}. */
public final class TaskScheduler extends Dispatcher {
    public TaskScheduler(Context context) {
        super(context);
    }

    public static TaskScheduler getInstance(Context context) {
        return (TaskScheduler) Dispatcher.getInstance(context);
    }
}
