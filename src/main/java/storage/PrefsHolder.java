package storage;

import app.prefs.PrefStore;

/** A holder of the share SDK's preferences; helper is the SharePrefrenceHelper. */
public final class PrefsHolder {
    public final Object helper;

    private PrefsHolder(Object helper) {
        this.helper = helper;
    }

    public static PrefsHolder create() {
        return new PrefsHolder(PrefStore.getInstance().helper);
    }
}
