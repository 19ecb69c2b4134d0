/*
 * Accepts a file name only when it starts with the given prefix, compared case-sensitively; a null
 * prefix throws NullPointerException.
 */
package app.crash;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;
    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
