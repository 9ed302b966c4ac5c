package app.push.util;

import support.PreferenceCache;

/** The push client's preference store under the name the command tasks use; one instance. */
public final class PrefsHelper extends PreferenceCache {
    public static PrefsHelper getInstance() {
        return (PrefsHelper) PreferenceCache.getInstance();
    }
}
