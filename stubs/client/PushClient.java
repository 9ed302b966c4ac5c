// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package client;

import android.content.Context;

/** The push client: its context and the cached engine SDK version. */
public class PushClient {
    private static final PushClient instance = new PushClient();
    public Context context;
    public Long engineSdkVersion;

    public static PushClient getInstance() {
        return instance;
    }
}
