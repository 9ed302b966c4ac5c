package app.concurrent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import app.dispatch.FontMetadataLoader;
import app.dispatch.MetadataLoader;
import app.push.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji font config: the loader of the font from the system's emoji font provider.
 * createFontConfig finds that provider.
 */
public final class PushSender {
    private static final String ACTION_LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT";
    private static final String FONT_QUERY = "emojicompat-emoji-font";

    public final MetadataLoader metadataLoader;

    public PushSender(MetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }

    /**
     * The config for the first system app that provides the emoji font, or null when the device
     * has none.
     */
    public static PushSender createFontConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(new Intent(ACTION_LOAD_EMOJI_FONT), 0);
        for (ResolveInfo resolveInfo : providers) {
            ProviderInfo provider = resolveInfo.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                if (signatures != null) {
                    for (Signature signature : signatures) {
                        certificates.add(signature.toByteArray());
                    }
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, FONT_QUERY, Collections.singletonList(certificates));
                return new PushSender(new FontMetadataLoader(context, request, new AppUtils()));
            } catch (PackageManager.NameNotFoundException e) {
                // The provider's package went away: try the next one.
            }
        }
        return null;
    }
}
