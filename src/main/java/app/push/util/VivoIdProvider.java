/*
 * Reads an OAID from a system content provider. isSupported reports true only when a system
 * property is "1", with "0" as the default when it is unset. getOaid queries the provider URI and
 * returns the "value" column of the first row. It returns null when there is no cursor, no row or
 * any exception, and closes the cursor in every case. The context field must be set before
 * getOaid; a null context ends in the catch and yields null.
 */
package app.push.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import format.ErrorFormatter;

public final class VivoIdProvider implements IdProvider {
    public final static String supportedPropKey = "persist.sys.identifierid.supported";
    public final static String oaidUri = ErrorFormatter
            .concat("content://com.vivo.vms.IdProvider/IdentifierId/", "OAID");

    public Context context;

    @Override
    public final boolean isSupported() {
        return "1"
                .equals(Clock.getProperty(supportedPropKey, "0"));
    }

    @Override
    public final String getOaid() {
        Cursor cursor = null;
        String oaid = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(oaidUri), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception ignored) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return oaid;
    }
}
