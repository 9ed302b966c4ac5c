package app.push.core;

import androidx.appcompat.widget.e1_2;

/** The push client's runtime, as the push facade reaches it. */
public final class PushRuntime {
    public static final e1_2 core = e1_2.instance;
}
