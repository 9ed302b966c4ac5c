package app.push.util;

import java.io.File;
import java.io.FileFilter;

/** What goes into a log archive: everything but the ".lock" files that guard the logs. */
public final class ZipFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return !file.getName().endsWith(".lock");
    }
}
