package app.webkit;

import androidx.webkit.internal.WebViewGlueCommunicator;

import app.push.util.CallbackAdapter;

/** The WebView's converter from framework objects to its compat boundary objects, made on first use. */
public final class CompatConverters {
    public static final CallbackAdapter converter =
            new CallbackAdapter(WebViewGlueCommunicator.getFactory().getWebkitToCompatConverter());

    private CompatConverters() {
    }
}
