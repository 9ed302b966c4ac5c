// Stand-in for a flutter_secure_storage plugin internal under a renamed package (no registry serves Flutter plugins).
package storagecipher;

/** Where the native-library loader's log goes. */
public interface LogSink {
    void log(String message);
}
