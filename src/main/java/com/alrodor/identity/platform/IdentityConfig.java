/*
 * Holds process-wide settings as a lazily created singleton: the application context, a weakly
 * held start context and the current custom UI config. When no context has been set, getContext
 * falls back to the top activity tracked by IDActivityLifeCircle.
 */
package com.alrodor.identity.platform;

import android.content.Context;

import com.alrodor.identity.platform.config.CustomUIConfig;
import com.alrodor.identity.platform.utils.CustomConfigUtil;

import java.lang.ref.WeakReference;

public class IdentityConfig {
    public static IdentityConfig getInstance() {
        // The holder class is loaded, and the instance created, on the first call.
        return SConfigHolder.sConfig;
    }

    private Context context;
    private WeakReference<Context> startContext;
    private CustomUIConfig customUIConfig;

    /**
     * Replaces the current config only when the parsed one is valid, and returns its error message
     * either way.
     */
    public String buildCustomUIConfig(int spType, String customConfigJson) {
        CustomUIConfig tempConfig = CustomConfigUtil.setCustomConfig(spType, customConfigJson);
        if (tempConfig.isValid()){
            this.customUIConfig = tempConfig;
        }
        return tempConfig.getErrMsg();
    }
    public Context getContext() {
        // Stays null if no activity is tracked yet.
        if (context == null) {
            setContext(IDActivityLifeCircle.getInstance().getTopActivity());
        }

        return context;
    }

    public CustomUIConfig getCustomUIConfig() {
        return customUIConfig;
    }

    public Context getStartContext() {
        if (startContext != null) {
            return startContext.get();
        }
        return null;
    }

    public IdentityConfig setContext(Context context) {
        // Set at most once, and keeps the application context rather than the passed activity.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }

        return this;
    }

    public void setStartContext(Context startContext) {
        // Clears the previous weak reference before wrapping the new one; a null argument makes
        // getStartContext return null.
        if (this.startContext != null) {
            this.startContext.clear();
        }

        this.startContext = new WeakReference<>(startContext);
    }

    private IdentityConfig() {
    }

    public static final class SConfigHolder {
        static final IdentityConfig sConfig = new IdentityConfig();

        private SConfigHolder() {
        }
    }

}
