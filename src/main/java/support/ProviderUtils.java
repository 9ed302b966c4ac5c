/*
 * Queries a content URI for all columns with no selection or sort order; args become selection
 * arguments, and the cursor may be null.
 */
package support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Queries on the push service's content provider. */
public final class ProviderUtils {
    public static final String[] projection = null;

    public static Cursor query(Uri uri, String[] args, Context context) {
        return context.getContentResolver().query(uri, projection, null, args, null);
    }
}
