package app.push.holder;

import androidx.appcompat.widget.e1_2;

/** The push client's runtime, as the command tasks reach it. */
public final class PushHolder {
    public static final e1_2 provider = e1_2.instance;
}
