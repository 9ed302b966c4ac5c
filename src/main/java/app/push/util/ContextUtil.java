package app.push.util;

import android.content.Context;

/** The application context of a context, or the context itself when it has none. */
public final class ContextUtil {
    public static Context resolve(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
