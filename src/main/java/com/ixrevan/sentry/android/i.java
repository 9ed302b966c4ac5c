package com.ixrevan.sentry.android;

/**
 * The SDK's crash logger. It remembers whether a report it sent was about tampering with the
 * app (the backend's integrity answer), which the integrity check reads through {@link #b()}.
 */
public final class i {
    private volatile boolean tampered;

    /** True when a tampering report was recorded. */
    public boolean b() {
        return tampered;
    }

    public void a(boolean tampered) {
        this.tampered = tampered;
    }
}
