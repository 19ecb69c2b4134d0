/*
 * Writes an input stream's bytes to a file and builds a path under an app-private directory.
 * copyStreamToFile replaces any existing target and copies the stream in 4 KB chunks. It then
 * flushes, asks the file system to sync and closes, reporting the outcome as a boolean and logging
 * failures through Logger2. getDirPath asks the application context for a named private directory
 * and appends the caller's name plus a decoded suffix to its absolute path. Strings in this file
 * come from literal byte arrays XORed with a two-byte repeating key.
 */
package app.net4;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * function: file utilities
 */
public class FileUtils {

    /**
     * Passed as the mode argument of Context.getDir, where 0 is the value of Context.MODE_PRIVATE
     * on Android.
     */
    public static final int DEFAULT_MODE = 0;

    static {
        // XOR-decode with a repeating key; the result is not used
        byte[] data = {};
        byte[] key = {-82, -51};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Wrapping the key index makes the two-byte key repeat: data byte 0 uses key[0], byte
            // 1 uses key[1] and byte 2 uses key[0] again.
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public static boolean copyStreamToFile(InputStream ins, File targetFile) {
        try {
            // A delete that fails is ignored, because FileOutputStream without append truncates
            // the existing file anyway.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                final int bufferCapacity = 1024 * 4;
                byte[] buffer = new byte[bufferCapacity];

                int ch;
                // read returns -1 only at end of stream, and a count of 0 writes nothing and keeps
                // looping.
                while ((ch = ins.read(buffer)) >= 0) {
                    fos.write(buffer, 0, ch);
                }
                // The finally block runs before this value is returned, so an IOException from
                // flush or close is caught below and the method returns false instead.
                return true;
            } finally {
                fos.flush();
                try {
                    // sync forces written bytes to the storage device, and a failure here is
                    // swallowed so that close still runs.
                    fos.getFD().sync();
                } catch (IOException e) {
                }

                fos.close();
            }
        } catch (IOException e) {
            byte[] messageData = {};
            byte[] messageKey = {-105, 11};
            int i = 0;
            int k = 0;
            while (i < messageData.length) {
                if (k >= 2) {
                    k = 0;
                }
                messageData[i] ^= messageKey[k];
                i++;
                k++;
            }
            // The exception message is appended to the decoded prefix, and Logger2 writes it only
            // when logging is enabled and a logger is set.
            Logger2.log(new String(messageData, StandardCharsets.UTF_8) + e.getMessage());
            return false;
        }
    }

    public static String getDirPath(Context context, String dirName) {
        String dir = null;
        try {
            // A null context makes the method return null, but an exception inside returns an
            // empty string, so callers must handle both results.
            if (context != null) {
                Context appContext = context.getApplicationContext();
                byte[] dirNameData = {};
                byte[] dirNameKey = {-10, 7};
                int dirNameLength = dirNameData.length;
                int dirNameKeyLength = dirNameKey.length;
                int i = 0;
                int k = 0;
                while (i < dirNameLength) {
                    if (k >= dirNameKeyLength) {
                        k = 0;
                    }
                    dirNameData[i] ^= dirNameKey[k];
                    i++;
                    k++;
                }
                File baseDir = appContext.getDir(new String(dirNameData, StandardCharsets.UTF_8), DEFAULT_MODE);
                byte[] suffixData = {};
                byte[] suffixKey = {126, -15};
                int suffixLength = suffixData.length;
                int suffixKeyLength = suffixKey.length;
                int j = 0;
                int m = 0;
                while (j < suffixLength) {
                    if (m >= suffixKeyLength) {
                        m = 0;
                    }
                    suffixData[j] ^= suffixKey[m];
                    j++;
                    m++;
                }
                // For a base directory path B and dirName "logs", the result is B followed by
                // "/logs" and the decoded suffix.
                dir = baseDir.getAbsolutePath() + File.separator + dirName + new String(suffixData, StandardCharsets.UTF_8);
            }
            return dir;
        } catch (Exception e) {
            return "";
        }

    }
}
