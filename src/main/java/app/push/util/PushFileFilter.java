package app.push.util;

import java.io.File;
import java.io.FileFilter;

/** Kind 0: plain files other than the ".lock" files that guard them. */
public final class PushFileFilter implements FileFilter {
    public final int kind;

    public PushFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return file != null && file.isFile() && !file.getName().endsWith(".lock");
    }
}
