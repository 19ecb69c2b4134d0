/*
 * Accepts file names that start with CacheFiles.filePrefix; pruneOldFiles passes the shared
 * INSTANCE to listFiles.
 */
package app.cpu;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {
    public final static PrefixFilter INSTANCE = new PrefixFilter();

    public PrefixFilter() {
    }

    @Override
    public final boolean accept(File candidate, String file) {
        return file.startsWith(CacheFiles.filePrefix);
    }
}
