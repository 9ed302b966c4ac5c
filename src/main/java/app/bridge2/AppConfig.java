package app.bridge2;

import android.text.TextUtils;

/** The stored registration: app id and token, the registration id and its state. */
public class AppConfig {
    public int envType = 1;
    public boolean valid;
    public String appId;
    public String appToken;
    public String regId;
    public String secret;
    public String versionName;
    public String deviceId;

    public boolean matches(String appId, String appToken) {
        return TextUtils.equals(this.appId, appId) && TextUtils.equals(this.appToken, appToken);
    }
}
