package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the closed push SDK's online config (no registry serves it): int and boolean
 * switches by numeric key, kept in "mipush_oc"; unset keys give the default. Merged with a
 * markdown renderer: e is the text it builds, H ends a line.
 */
public final class Y_2 implements app.markdown.MarkdownVisitor {
    static Y_2 instance;
    public final SharedPreferences prefs;
    /** The markdown renderer's side: the text it builds. */
    public Object e = new app.markdown.MarkdownBuilder();

    Y_2(Context context) {
        this.prefs = context.getSharedPreferences("mipush_oc", 0);
    }

    public static synchronized Y_2 f(Context context) {
        if (instance == null) {
            instance = new Y_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int b(int key, int def) {
        return this.prefs.getInt(String.valueOf(key), def);
    }

    public boolean t(int key, boolean def) {
        return this.prefs.getBoolean(String.valueOf(key), def);
    }

    /** Ends the line being built, unless the text is empty or already ends one. */
    public void H() {
        app.markdown.MarkdownBuilder builder = (app.markdown.MarkdownBuilder) e;
        if (builder.length() > 0 && builder.lastChar() != '\n') {
            builder.append('\n');
        }
    }
}
