package app.dispatch;

import app.text.StringDecoder;

/** Starts loading in the background. */
public interface AsyncLoader {
    void initialize(StringDecoder decoder);
}
