package app.push.util;

import android.content.Context;

/** Holds the application context of whatever context it is given. */
public final class ContextProvider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    public static ContextProvider wrap(Context context) {
        Context app = context.getApplicationContext();
        return new ContextProvider(app != null ? app : context);
    }
}
