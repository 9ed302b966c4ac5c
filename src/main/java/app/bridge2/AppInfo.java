package app.bridge2;

import android.content.Context;

/** A hybrid app's registration: ids, token, secret, version and state. */
public final class AppInfo {
    public String appId;
    public String appToken;
    public String regId;
    public String regSecret;
    public String versionName;
    public boolean valid;
    public boolean paused;
    public int envType = 1;
    public String regResource;
    public String checkToken;
    public Context context;
}
