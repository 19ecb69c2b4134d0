package utils;

import java.io.File;

/**
 * File checks of the support chat.
 */
public class FileUtils {

    /** True when the path names an existing regular file. */
    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }
}
