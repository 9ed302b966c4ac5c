package core;

import androidx.appcompat.widget.e1_2;

/** The push client's runtime, as the result tasks reach it. */
public final class PushCore {
    public static final e1_2 bridge = e1_2.instance;
}
