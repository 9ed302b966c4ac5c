/*
 * Holds the two content URIs of the push service's config provider, one for client state and one
 * for the privacy agreement.
 */
package app.push.task;

import android.net.Uri;

/** The push service's content provider tables. */
public final class ProviderUris {
    public static final Uri clientStateUri = Uri.parse("content://com.vivo.push.sdk.service.SystemPushConfig/clientState");
    public static final Uri privacyUri = Uri.parse("content://com.vivo.push.sdk.service.SystemPushConfig/agreePrivacyStatement");
}
