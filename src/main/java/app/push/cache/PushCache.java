package app.push.cache;

import client.ClientManager;
import support.PreferenceCache;

/** The client's config cache: app id, tags, alias and tokens in the preference store. */
public class PushCache extends ClientManager {
    public final PreferenceCache store = this.cache;

    public String getAppId() {
        return this.store.getString("APP_APPID", null);
    }

    public void clearTags() {
        this.store.remove("APP_TAGS");
    }
}
