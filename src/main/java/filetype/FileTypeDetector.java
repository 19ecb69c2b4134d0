package filetype;

import java.util.Locale;

/**
 * Tells a file's type by its name: the extension after the last dot, in lower case ("" when there is none).
 */
public class FileTypeDetector {

    public static String detect(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
