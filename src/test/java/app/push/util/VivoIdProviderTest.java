/*
 * Checks that VivoIdProvider reads the OAID through a content provider query, and that support is
 * reported as off when nothing sets it. The nested ContentProvider answers with a one-column
 * cursor. That cursor has a row only for paths ending in /OAID; any other path gets an empty
 * cursor.
 */
package app.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoIdProviderTest {

    /**
     * Registered below under the authority the provider queries. onCreate returns true to report a
     * successful load, and the write methods do nothing.
     */
    public static class IdProviderStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // Only the OAID path yields a row, so the test also pins the path suffix that getOaid
            // queries.
            if (uri.getPath().endsWith("/OAID")) {
                cursor.addRow(new Object[]{"oaid-123"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The OAID is read from the device id provider; support follows the system property. */
    @Test
    public void readsOaidFromProvider() {
        VivoIdProvider provider = new VivoIdProvider();
        // The context is set straight on the field, so getOaid resolves its ContentResolver from
        // the test application.
        provider.context = RuntimeEnvironment.getApplication();
        // Before registration the query finds no provider, and getOaid answers null rather than
        // throwing.
        assertNull(provider.getOaid());
        Robolectric.setupContentProvider(IdProviderStandIn.class, "com.vivo.vms.IdProvider");
        assertEquals("oaid-123", provider.getOaid());
        // The system property is not set up here, so isSupported is expected false even though the
        // OAID was read.
        assertFalse(provider.isSupported());
    }
}
