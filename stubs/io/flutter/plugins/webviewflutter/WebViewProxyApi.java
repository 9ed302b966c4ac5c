// Stand-in for the webview_flutter plugin's WebView proxy (the plugin is not served by any
// registry): the value its platform view's scroll-event reply finishes on.
package io.flutter.plugins.webviewflutter;

public final class WebViewProxyApi {
    public static final class WebViewPlatformView {
        public static final Object d = kotlin.Unit.INSTANCE;
    }
}
