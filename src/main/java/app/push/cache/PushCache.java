package app.push.cache;

import client.ClientManager;
import support.PreferenceCache;

/** The client's config cache: app id, tags, alias and tokens in the preference store. */
public class PushCache extends ClientManager {
    public final PreferenceCache store = this.cache;

    /** The app id from the manifest ("com.vivo.push.app_id", else "app_id"), else the stored one. */
    public String getAppId() {
        android.content.Context context = this.store.context;
        if (context != null) {
            Object value = app.push.util.ManifestUtility.getMetaValue(context, context.getPackageName(), "com.vivo.push.app_id");
            if (value == null) {
                value = app.push.util.ManifestUtility.getMetaValue(context, context.getPackageName(), "app_id");
            }
            if (value != null && !String.valueOf(value).isEmpty()) {
                return String.valueOf(value);
            }
        }
        return this.store.getString("APP_APPID", null);
    }

    public void clearTags() {
        this.store.remove("APP_TAGS");
    }
}
