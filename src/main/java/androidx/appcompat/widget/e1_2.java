package androidx.appcompat.widget;

import android.content.Context;

import app.push.cache.ClientConfigCache;
import support.PreferenceCache;

/**
 * The push client's runtime: the application context (c()), the config cache (e()), and the
 * helpers the command worker and the token check take from it (b, c, g).
 */
public final class e1_2 {
    public static final e1_2 instance = new e1_2();
    public Context context;
    public ClientConfigCache configCache;
    public Object b;
    public Object c;
    public Object g = new com.xiaomi.push.service.O0_2();
    /** As a part of the transport runtime's graph (kind 0): the providers it is wired from. */
    public int kind;
    public Object a;
    public Object d;
    public Object e;
    public Object f;

    public e1_2() {
    }

    public e1_2(int kind) {
        this.kind = kind;
    }

    public synchronized void a(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            PreferenceCache.getInstance().init(this.context);
        }
    }

    public Context c() {
        return this.context;
    }

    public synchronized Object e() {
        if (this.configCache == null) {
            this.configCache = new ClientConfigCache();
        }
        return this.configCache;
    }
}
