package support;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A native library found in an APK: the open APK and its entry. */
public final class NativeLibraryEntry {
    public final int kind;
    public final boolean extracted;
    public ZipFile file;
    public ZipEntry entry;

    public NativeLibraryEntry(int kind, boolean extracted) {
        this.kind = kind;
        this.extracted = extracted;
    }
}
