package app.webkit;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

/** The WebView feature that the settings flag needs. */
public final class WebkitFeatures {
    public static final ApiFeature.NoFramework settingsFeature = WebViewFeatureInternal.PAYMENT_REQUEST;

    private WebkitFeatures() {
    }
}
