package app.push.parser;

import android.content.Intent;

/** Turns a data-message intent of one message type into its message; null when it can't. */
public interface AnimationSourceType {
    Object parse(Intent intent);
}
