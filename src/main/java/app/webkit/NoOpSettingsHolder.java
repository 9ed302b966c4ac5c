package app.webkit;

import app.settings.SettingsHolder;

/** Settings that can't be reached: applying a flag does nothing. */
public final class NoOpSettingsHolder extends SettingsHolder {
    public NoOpSettingsHolder(Object backing) {
        super(backing);
    }

    @Override
    public void applyFlag(Boolean flag) {
    }
}
