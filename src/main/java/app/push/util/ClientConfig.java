/*
 * Holds one config per process, created on first use and bound to a context.
 */
package app.push.util;

import android.content.Context;

/** The client's config, loaded once per process. */
public final class ClientConfig {
    public static ClientConfig instance;
    public final Context context;

    public ClientConfig(Context context) {
        this.context = context;
    }

    public static synchronized ClientConfig getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the singleton holds no
            // shorter-lived context; later calls ignore their argument.
            instance = new ClientConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
