package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /** The path of the named file in the app's files folder. */
    public static String getDirPath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    /** Writes the whole stream to the file, making its folder if needed; false if writing fails. */
    public static boolean copyStreamToFile(InputStream in, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
