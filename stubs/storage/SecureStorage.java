// Stand-in for a flutter_secure_storage plugin internal under a renamed package (no registry serves Flutter plugins).
package storage;

import app.securestorage.AuthCallback;

/** The secure storage's options and its data: deleteAll clears it, finishMigration marks the migration done. */
public class SecureStorage {
    public static class Options {
        public boolean resetOnError;
    }

    public final Options options = new Options();
    public final java.util.HashMap<String, String> data = new java.util.HashMap<>();
    public static boolean migrated;

    public void deleteAll(Object owner, AuthCallback callback) {
        data.clear();
        callback.onSuccess(null);
    }

    public static void finishMigration(Object owner) {
        migrated = true;
    }
}
