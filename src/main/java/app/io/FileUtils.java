/*
 * Null-returning helpers for local files, plus a bounds-checked stream read. findFile and
 * openFileStream turn an empty path, a missing file or an open failure into null instead of an
 * exception. readInto reports bad arguments and I/O errors as negative codes.
 */
package app.io;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final public class FileUtils {

    public static final int DEFAULT_VALUE = 0;

    static {
        new HashMap<>();
    }

    /**
     * Missing paths and directories both give null, so a non-null result is an existing regular
     * file.
     */
    public static File findFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        return (f.isFile()) ? f : null;
    }

    /**
     * The caller owns the returned stream and must close it; a FileNotFoundException is printed
     * and yields null.
     */
    public static FileInputStream openFileStream(String filePath) {

        if(TextUtils.isEmpty(filePath)) {
            return null;
        }

        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fileInputStream;
    }

    /**
     * Reads into {@code dst}; returns the byte count, 0 at end of stream,
     * or a negative code for an invalid argument (-1 to -4) or an I/O error (-10).
     */
    public static int readInto(InputStream inputStream, byte[] dst, int offset, int length) {
        int result = 0;

        if(inputStream == null)
            return -1;

        if(dst.length <= 0)
            return -2;

        if(offset < 0 || offset >= dst.length)
            return -3;

        // Example: a dst of length 10 accepts offsets 0 to 9, but offset 8 with length 3 reaches
        // 11 and returns -4.
        if(length <= 0 || (offset + length) > dst.length)
            return -4;

        try {
            // Calls read again for as long as it returns 0, so the loop ends only on data, end of
            // stream or an exception.
            do
            {
                result = inputStream.read(dst, offset, length);

            } while(result == 0);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -10;
        }

        return (result >= 0) ? result : 0;
    }

}
