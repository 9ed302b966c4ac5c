// Stand-in for the Xiaomi push SDK's app registration info (closed SDK, no registry serves it).
package mipush;

import android.text.TextUtils;

public class AppInfo {
    public String token;

    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }
}
