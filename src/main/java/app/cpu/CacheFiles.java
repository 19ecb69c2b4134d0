/*
 * Finds an app-private folder for files that share a common name prefix, and trims that folder
 * down to one such file. getDir resolves dirName through resolveDir; pruneOldFiles lists the
 * folder through PrefixFilter and deletes every match but one. The three names are decoded once
 * when the class loads, and PrefixFilter reads filePrefix from this class.
 */
package app.cpu;

import android.content.Context;
import android.text.TextUtils;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.io.File;

public class CacheFiles {
    public static final String dirName;
    public static final String filePrefix;
    public static final String extraName;

    static {
        // Each name comes from the shared decoder; the first decode result is discarded.
        CrashPreferences decoder = DecoderHolder.crashPrefs;
        byte[] buf = new byte[0];
        decoder.decode(buf, new byte[0]);
        dirName = decoder.decode(new byte[0], new byte[0]);
        filePrefix = decoder.decode(new byte[0], new byte[0]);
        extraName = decoder.decode(new byte[0], new byte[0]);
    }

    public static File getDir(Context context) {
        return resolveDir(context, dirName);
    }

    /**
     * Returns null for a null context or an empty name, or when neither the external files folder
     * nor the cache-dir fallback exists; the fallback File is not created here.
     */
    public static File resolveDir(Context context, String name) {
        File dir = null;

        if (context != null && !TextUtils.isEmpty(name)) {
            dir = context.getExternalFilesDir(name);
            if (dir == null || !dir.exists()) {
                dir = new File(context.getCacheDir(), name);
            }

            if (dir.exists()) {
                return dir;
            }
        }

        return null;
    }

    public static void pruneOldFiles(Context context) {
        int limit;
        File[] filesToDelete = null;

        File dir = getDir(context);

        if (dir != null && dir.exists() && dir.isDirectory()) {
            filesToDelete = dir.listFiles(PrefixFilter.INSTANCE);
        }

        // Deletes every matching file except the last one listed.
        if (filesToDelete != null && (limit = filesToDelete.length) >= 2) {
            // With n matches, the loop runs for i from 0 to n-2. For 5 files, limit becomes 3, so
            // indices 0 to 3 are deleted and index 4 stays; one file or none leaves the folder
            // unchanged.
            limit = limit - 2;
            for (int i = 0; i < limit + 1; ++i) {
                File file = filesToDelete[i];
                file.delete();
            }
        }
    }
}
